// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The player: it holds the play state; no decoder runs here, so a prepared source reports an error
// to the listeners (VideoView then moves on to the next player type).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.k0.f;

import java.util.ArrayList;
import java.util.List;

public class i {
    private final List<x.b_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean released;
    private int state = 1;
    private long position;
    private int window;

    public void n(x.b_2 listener) { listeners.add(listener); }

    /**
     * Never plays; listeners get an error instead.
     */
    public void a(f mediaSource, boolean resetPosition, boolean resetState) {
        state = 2;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) return;
            state = 1;
            for (x.b_2 l : new ArrayList<>(listeners)) l.h(new h("no renderer for " + mediaSource.uri));
        });
    }

    public void c(boolean play) { playWhenReady = play; }

    public boolean i() { return playWhenReady; }

    public void f(int windowIndex, long positionMs) { window = windowIndex; position = positionMs; }

    public void seekTo(long positionMs) { position = positionMs; }

    public int w() { return window; }

    public int getPlaybackState() { return state; }

    public long getCurrentPosition() { return position; }

    /**
     * Always 0, while ExoPlayer reports an unknown duration as C.TIME_UNSET.
     */
    public long getDuration() { return 0; }

    public int k() { return 0; }

    public void setRepeatMode(int mode) { }

    public void stop() { state = 1; }

    public void release() { released = true; listeners.clear(); }
}
