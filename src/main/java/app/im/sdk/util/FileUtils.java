package app.im.sdk.util;

import java.util.UUID;

public class FileUtils {
    public static String generateUuid() {
        // A random UUID with its four hyphens removed, 36 characters becoming 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The text after the last dot, or "" when there is none.
     */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // For example, "a.tar.gz" gives "gz" and "a." gives "".
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
