/*
 * Checked exception with an optional detail message, declared by UploadManager.startUpload.
 */
package app.upload.error;

public class UploadStateException extends Exception {
	public UploadStateException() {
	}

	public UploadStateException(String detailMessage) {
		super(detailMessage);
	}
}
