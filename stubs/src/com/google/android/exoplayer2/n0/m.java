// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The http data source factory with its request headers.
package com.google.android.exoplayer2.n0;

import java.util.HashMap;
import java.util.Map;

public class m implements f.a_2 {
    private final Props props = new Props();

    public m(String userAgent) { }

    public Props d() { return props; }

    public static class Props {
        final Map<String, String> headers = new HashMap<>();

        public void c(String name, String value) { headers.put(name, value); }
    }
}
