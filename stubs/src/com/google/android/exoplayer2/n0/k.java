// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The default (local) data source factory.
package com.google.android.exoplayer2.n0;

import android.content.Context;

public class k implements f.a_2 {
    public k(Context context, String userAgent) { }
}
