// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The playback parameters.
package com.google.android.exoplayer2;

public class v { }
