package app.util;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UrlUtils {
    /**
     * The key of a url is its last path segment, or null when it has none.
     */
    public static String getKey(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    /**
     * The MD5 of a file's bytes in hex, or null when it can't be read.
     */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads in 4096-byte chunks, so a large file is never held whole in memory.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lower-case hex digits per byte, so a result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
