// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The track group array.
package com.google.android.exoplayer2.k0;

public class n { }
