/*
 * Checked exception type with an optional detail message.
 */
package app.upload.error;

public class UploadException extends Exception {
	public UploadException() {
	}

	public UploadException(String detailMessage) {
		super(detailMessage);
	}
}
