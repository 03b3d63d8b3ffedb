/*
 * Scoped one-argument factory that returns an object for a parameter and exposes a named binding.
 */
package app.types;

import functions.UnaryFunction;

public interface ParamFactory extends Scoped, UnaryFunction {
    Object get(final Object param);
    Binding getBinding();

    interface Binding extends NamedValue, UnaryFunction { }
}
