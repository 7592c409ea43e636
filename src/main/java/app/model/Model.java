/*
 * Declares Model as a final subclass of BaseModel that adds no members of its own.
 */
package app.model;

public final class Model extends BaseModel {

}
