/*
 * Declares a single contract for objects that report a name string.
 */
package app.types;

public interface Named {
    String getName();
}
