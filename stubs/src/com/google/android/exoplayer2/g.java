// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The renderers factory.
package com.google.android.exoplayer2;

import android.content.Context;

public class g {
    public g(Context context) { }
}
