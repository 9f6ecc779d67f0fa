// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The load control.
package com.google.android.exoplayer2;

public class e { }
