// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// A media source (the uri it plays).
package com.google.android.exoplayer2.k0;

import android.net.Uri;

public class f {
    public final Uri uri;

    public f(Uri uri) { this.uri = uri; }
}
