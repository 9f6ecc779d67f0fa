/*
 * Callbacks for upload progress, the uploaded token and client key, and the success, failure or
 * cancel result.
 */
package app.upload.model;

public interface UploadListener{
	
	void onProgress(Object data, long current, long length);

  void onUploaded(Object data, String token, String clientkey);

	void onSuccess(UploadResult res);
	void onFailure(UploadResult res);
	void onCancel(UploadResult res);
}
