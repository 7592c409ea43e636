/*
 * Declares Record as a final subclass of BaseRecord that adds no members of its own.
 */
package app.record;

public final class Record extends BaseRecord {
}
