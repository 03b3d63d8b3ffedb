/*
 * Scoped producer whose get returns an object without taking any arguments.
 */
package app.types;

import functions.Producer;

public interface Supplier extends Scoped, Producer {
    Object get();
}
