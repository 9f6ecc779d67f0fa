/*
 * Creates a directory and an empty file inside it; the boolean results of mkdirs and createNewFile
 * are ignored, so an existing file stays as is.
 */
package app.im.sdk.log;

import java.io.File;
import java.io.IOException;

/**
 * 日志文件工具
 */
public class LogFileUtils {

    /**
     * 建好目录与空文件（已有时不动）
     */
    public static File createFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }
}
