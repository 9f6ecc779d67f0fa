// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The extractor media source and its factory.
package com.google.android.exoplayer2.k0;

import android.net.Uri;

public class d {
    public static class d_2 {
        public d_2(com.google.android.exoplayer2.n0.f.a_2 dataSourceFactory) { }

        public f a(Uri uri) { return new f(uri); }
    }
}
