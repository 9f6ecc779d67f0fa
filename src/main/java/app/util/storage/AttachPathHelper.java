/*
 * Builds attachment paths under a nim folder in the app's files directory. When AccountManager has
 * no context, the JVM temp directory is used instead.
 */
package app.util.storage;

import app.im.report.AccountManager;

import java.io.File;

/**
 * 附件路径: 应用文件目录/nim/类型子目录/键。
 */
public class AttachPathHelper {

    public static String getDirectory(AttachType type) {
        File base = AccountManager.getContext() == null ? new File(System.getProperty("java.io.tmpdir"))
                : AccountManager.getContext().getFilesDir();
        // The trailing slash lets getPath append a key directly. Example: TYPE_IMAGE gives
        // base/nim/image/, and key a.jpg then gives base/nim/image/a.jpg.
        return new File(new File(base, "nim"), type.getDir()).getPath() + "/";
    }

    /**
     * The directory is made when missing.
     */
    public static String getWritePath(AttachType type) {
        String dir = getDirectory(type);
        // Also creates missing parent folders. The string returned is the same one getDirectory
        // gives.
        new File(dir).mkdirs();
        return dir;
    }

    public static String getPath(String key, AttachType type) {
        return key == null ? null : getDirectory(type) + key;
    }
}
