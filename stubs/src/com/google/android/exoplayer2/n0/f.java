// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The data source and its factory type.
package com.google.android.exoplayer2.n0;

public interface f {
    interface a_2 { }
}
