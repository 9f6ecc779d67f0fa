// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The timeline.
package com.google.android.exoplayer2;

public class f0 { }
