/*
 * Callback that reports progress as a current value against a total.
 */
package app.media.file;

public interface ProgressListener {

    void onProgress(int progress, int totalProgress);
}
