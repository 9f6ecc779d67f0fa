package app.util;

import android.net.Uri;

public class UrlUtils {
    /**
     * The key of a url is its last path segment, or null when it has none.
     */
    public static String getKey(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }
}
