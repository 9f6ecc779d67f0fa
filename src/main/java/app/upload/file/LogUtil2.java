package app.upload.file;

import app.upload.error.UploadStateException;

/**
 * 上传模块的日志标签与参数检查
 */
public class LogUtil2 {

    public static String getTag(Class<?> clazz) {
        return "NosUpload/" + clazz.getSimpleName();
    }

    /**
     * 上传前检查参数，缺一即抛出
     */
    public static void checkParams(Object context, java.io.File file, Object data, Object uploadRequest, Object listener) throws UploadStateException {
        if (context == null || file == null || uploadRequest == null || listener == null) {
            throw new UploadStateException("upload params missing");
        }
        if (!file.exists()) {
            throw new UploadStateException("file not exists: " + file);
        }
    }
}
