// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The player view: a plain frame (nothing is rendered here).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.i;

public class PlayerView extends FrameLayout {
    public PlayerView(Context context) { super(context); }

    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setUseController(boolean use) { }

    /**
     * Ignored, while ExoPlayer's PlayerView renders the player's video.
     */
    public void setPlayer(i player) { }

    public void setResizeMode(int mode) { }
}
