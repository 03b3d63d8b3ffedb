/*
 * Scoped two-argument factory that creates an object from two values and exposes a named binding.
 */
package app.types;

import functions.BinaryFunction;

public interface PairFactory extends Scoped, BinaryFunction {
    Binding getBinding();
    Object create(final Object paramA, final Object paramB);

    interface Binding extends NamedValue, BinaryFunction { }
}
