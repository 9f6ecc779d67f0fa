/*
 * Builds log tags for the upload code and rejects missing upload arguments before an upload
 * starts.
 */
package app.upload.file;

import app.upload.error.UploadStateException;
import app.upload.model.UploadListener;
import app.upload.model.UploadRequest;

import android.content.Context;

import java.io.File;

/**
 * 上传模块的日志标签与参数检查
 */
public class LogUtil2 {

    public static String getTag(Class<?> clazz) {
        // Example: a class with simple name Uploader gives the tag NosUpload/Uploader.
        return "NosUpload/" + clazz.getSimpleName();
    }

    /**
     * 上传前检查参数：缺一或文件不存在即抛出
     */
    public static void checkParams(Context context, File file, Object data, UploadRequest uploadRequest, UploadListener listener) throws UploadStateException {
        // data is not checked and may be null. The null test runs first, so a null file never
        // reaches file.exists.
        if (context == null || file == null || uploadRequest == null || listener == null) {
            throw new UploadStateException("upload params missing");
        }
        if (!file.exists()) {
            throw new UploadStateException("file not exists: " + file);
        }
    }
}
