// Stand-in for ExoPlayer's obfuscated classes (no served artifact has these names), used by mediaplayer/view/ExoVideoView.
// The player's event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.k0.n;
import com.google.android.exoplayer2.m0.f;

public interface x {
    interface b_2 {
        void b(v parameters);
        void c(boolean playWhenReady, int playbackState);
        void d(boolean isLoading);
        void e(int reason);
        void g(f0 timeline, Object manifest, int reason);
        void h(h error);
        void j();
        void m(n trackGroups, f trackSelections);
        void n(boolean shuffleModeEnabled);
        void onRepeatModeChanged(int repeatMode);
    }
}
