/*
 * Maps a source file to its thumbnail or to a variant with a given suffix, with progress
 * callbacks.
 */
package app.media.file;

import java.io.File;

public interface ThumbFileHandler extends ProgressListener{
     File getThumbFile(File originFile);

     File getFileWithSuffix(File originFile, String suffix);
}
