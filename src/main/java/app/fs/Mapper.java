package app.fs;

import fileio.Callback;
import fileio.Source;
import async.Listener;

/** Creates, writes and reads values. */
public interface Mapper {

  /** Creates a value. */
  Object create();

  /** Passes a value to the callback. */
  Object apply(Object source, Callback callback, Listener listener);

  /** Reads a value from the source. */
  Object convert(Source source, Listener listener);
}
