/*
 * Finds, and on request creates, the SDK log file, and deletes the files in the log directory.
 */
package app.im.sdk.log;

import app.util.storage.AttachPathHelper;
import app.util.storage.AttachType;

import java.io.File;
import java.io.IOException;

/**
 * SDK 日志目录下的日志文件
 */
public class LogFileManager {

    private static final String LOG_FILE = "nim_sdk.log";

    /**
     * 日志文件路径；create 为 true 时文件不存在就建一个空的
     */
    public static String getLogFilePath(boolean create) {
        String dir = AttachPathHelper.getWritePath(AttachType.TYPE_LOG);
        if (create) {
            try {
                // A creation failure is only printed; the path is returned anyway, so the file may
                // not exist.
                LogFileUtils.createFile(dir, LOG_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new File(dir, LOG_FILE).getPath();
    }

    /**
     * 删除日志目录下的全部文件（上报成功后）
     */
    public static void clearLogs() {
        File[] files = new File(AttachPathHelper.getDirectory(AttachType.TYPE_LOG)).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only direct children are deleted; a subdirectory that still holds files is not
                // removed, and failed deletes are ignored.
                f.delete();
            }
        }
    }
}
