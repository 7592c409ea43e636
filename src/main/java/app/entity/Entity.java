/*
 * Declares Entity as a final subclass of BaseEntity that adds no members of its own.
 */
package app.entity;

public final class Entity extends BaseEntity {
}
