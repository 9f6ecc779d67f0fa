// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The track selector.
package com.google.android.exoplayer2.m0;

public class b_2 { }
