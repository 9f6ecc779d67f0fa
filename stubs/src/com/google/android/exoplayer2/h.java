// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The playback error.
package com.google.android.exoplayer2;

public class h extends Exception {
    public h(String message) { super(message); }
}
