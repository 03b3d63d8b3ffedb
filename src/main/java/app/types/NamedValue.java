package app.types;

import runtime.FunctionMarker;

/**
 * Combines a name with FunctionMarker and adds no members of its own.
 */
public interface NamedValue extends Named, FunctionMarker { }
