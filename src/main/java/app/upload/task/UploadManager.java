/*
 * Validates upload arguments, wraps them in a job and runnable, and queues that runnable on a
 * shared executor that is created lazily. startUpload returns the runnable so callers can cancel
 * it later. shutdown stops the executor and clears the field, so the next startUpload builds a
 * fresh one.
 */
package app.upload.task;

import app.thread.PriorityTaskExecutor;
import app.im.report.transfer.nos.upload.UploadJob;
import app.upload.error.UploadStateException;
import app.upload.file.LogUtil2;
import app.upload.model.UploadListener;
import app.upload.model.UploadRequest;

import android.content.Context;

import java.io.File;

/**
 * 上传管理器
 */
public class UploadManager {

	private static PriorityTaskExecutor executor = null;

	public static UploadRunnable startUpload(Context context, File file, Object data, String mimeType,
											 UploadRequest uploadRequest, UploadListener listener) throws UploadStateException {

		// The arguments are checked before any job is built, so a failed check queues nothing.
		LogUtil2.checkParams(context, file, data, uploadRequest, listener);

		UploadJob job = new UploadJob(context,
				uploadRequest.getBucket(), uploadRequest.getKey(), uploadRequest.getToken(),
				file, data, mimeType, uploadRequest);

		UploadRunnable uploadRunnable = new UploadRunnable(job, listener);
		getExecutor().execute(uploadRunnable);
		return uploadRunnable;
	}

	public static void shutdown() {
		// Reading the field once means the null check and the shutdown call act on the same
		// executor.
		PriorityTaskExecutor currentExecutor = executor;

		if (currentExecutor != null) {
			currentExecutor.shutdown();
			executor = null;
		}
	}

	/**
	 * Creates the executor on first use, and again after shutdown has set the field back to null.
	 */
	private static PriorityTaskExecutor getExecutor() {
		if (executor == null) {
			executor = new PriorityTaskExecutor("NosUploadManager", PriorityTaskExecutor.defaultConfig, true);
		}
		return executor;
	}
}
