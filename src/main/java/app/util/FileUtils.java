package app.util;

import java.io.File;

public class FileUtils {
    /**
     * The key of a local file is its name.
     */
    public static String getKey(String path) {
        // Only the last name is kept: "/a/b/c.jpg" gives "c.jpg".
        return path == null ? null : new File(path).getName();
    }
}
