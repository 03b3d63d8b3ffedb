package app.types;

import kotlin.Function;

/**
 * Combines a name with Function and adds no members of its own.
 */
public interface NamedValue extends Named, Function { }
