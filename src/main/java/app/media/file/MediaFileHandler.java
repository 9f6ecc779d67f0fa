/*
 * Hooks for preparing and compressing media files and filtering message lists, with progress
 * reported through the inherited callback.
 */
package app.media.file;

import model.ChatMessage2;

import java.io.File;
import java.util.ArrayList;

public interface MediaFileHandler extends ProgressListener{
    File prepareFile(File originFile);

    String getFileSuffix();

    File getCompressedFile(File sourceImage);

    ArrayList<ChatMessage2> filterMsg(ArrayList<ChatMessage2> requestMessages);
}
