/*
 * Runs one upload job on an executor thread. The constructor attaches the listener to the job, run
 * performs the upload, and cancel logs the request and then forwards it to the job.
 */
package app.upload.task;

import app.log.Logger;
import app.im.report.transfer.nos.upload.UploadJob;
import app.upload.file.LogUtil2;
import app.upload.model.UploadListener;

/**
 * 文件上传执行线程
 */
public class UploadRunnable implements Runnable {

    private final static String logTag = LogUtil2.getTag(UploadRunnable.class);

    private UploadJob job;

    public UploadRunnable(UploadJob job, UploadListener listener) {
        this.job = job;
        this.job.setListener(listener);
    }

    public void cancel() {
        Logger.log(logTag, "uploading is canceling");
        job.cancel();
    }

    @Override
    public void run() {
        this.job.upload();
    }
}
