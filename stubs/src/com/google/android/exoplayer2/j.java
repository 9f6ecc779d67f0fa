// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The player factory.
package com.google.android.exoplayer2;

public class j {
    public static i a(g renderersFactory, com.google.android.exoplayer2.m0.b_2 trackSelector, e loadControl) {
        return new i();
    }
}
