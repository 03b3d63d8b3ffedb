package app.fs;

import fileio.FsPath;

import filehandle.FileHandle;
import filehandle.FileHandles;

import checks.Preconditions;

/** Helpers for file paths. */
public abstract class FileUtils {

  /** Creates file handle from path. */
  public static final FileHandle fromPath(FsPath path) {
    // Checked before canonical() runs, so a null path is reported under the name "path".
    Preconditions.checkNotNull(path, "path");
    return FileHandles.forPath(path.canonical().toString());
  }
}
