// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The track selection array.
package com.google.android.exoplayer2.m0;

public class f { }
