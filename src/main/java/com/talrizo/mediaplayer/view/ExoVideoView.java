/*
 * A PlayerView implementation of IVideoView that keeps every requested setting in a VideoAttrs
 * object and rebuilds the player from it. setupPlayer creates the player on first use and applies
 * looping. When a URL is set, it also applies the saved window and position and loads a source
 * built from that URL. prepare and setVideoURI update attrs before calling setupPlayer, and
 * attaching to a window calls it as well. Detaching runs saveState and then releases the player,
 * so a later attach resumes from the saved values. One listener turns state changes into ready and
 * completion callbacks, and the ready and completed flags limit how often each one fires.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.exoplayer2.e;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.g;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.k0.n;
import com.google.android.exoplayer2.m0.f;
import com.google.android.exoplayer2.n0.k;
import com.google.android.exoplayer2.n0.m;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.x;

import java.util.Map;

public class ExoVideoView extends PlayerView implements IVideoView<ExoVideoView> {

    /**
     * Null until setupPlayer runs, and null again after release.
     */
    private i player;

    /**
     * attrs outlives the player: a player re-created after release reads its URL, headers,
     * position and flags from here.
     */
    private VideoAttrs attrs = new VideoAttrs();

    /**
     * Set when the listener sees state 3. Cleared by pause, seekTo, stop, setVideoURI and by
     * prepare with a different URL. It gates both the ready callback and completion.
     */
    private boolean ready;

    /**
     * Set once a completion has been reported, so further state-4 events do not report it again.
     */
    private boolean completed;

    public ExoVideoView(Context context) {
        super(context);
        // Every constructor turns the controller off, so playback is driven only through the
        // IVideoView methods.
        setUseController(false);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUseController(false);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUseController(false);
    }

    private com.google.android.exoplayer2.k0.f buildMediaSource(String uri) {
        com.google.android.exoplayer2.n0.f.a_2 mediaDataSourceFactory;
        // Only a prefix check: "https" and any other string starting with "http" take this branch,
        // which is the only one that applies attrs.headers. All other strings take the second
        // branch.
        if (uri.startsWith("http")) {
            mediaDataSourceFactory = new m("TALRIZO");
            if (this.attrs != null) {
                for (Map.Entry<String, String> entry : this.attrs.headers.entrySet()) {
                    ((m) mediaDataSourceFactory).d().c(entry.getKey(), entry.getValue());
                }
            }
        } else {
            mediaDataSourceFactory = new k(getContext(), "TALRIZO");
        }
        return new com.google.android.exoplayer2.k0.d.d_2(mediaDataSourceFactory).a(Uri.parse(uri));

    }

    private void saveState() {
        if (player != null) {
            // playback state 4: ended
            attrs.position = (player.getPlaybackState() == 4) ? 0 : (int) player.getCurrentPosition();
            attrs.windowIndex = player.w();
            attrs.autoStart = player.i();
        }
    }

    /**
     * Can be called repeatedly. The player is created only while it is null, but resize mode,
     * repeat mode, start values and source are applied again on every call. With a null or blank
     * URL it returns right after the repeat mode, leaving a player with no source.
     */
    public void setupPlayer() {
        if (player == null) {
            player = j.a(
                    new g(getContext()),
                    new com.google.android.exoplayer2.m0.b_2(),
                    new e()
            );
            player.n(playerListener);
            setPlayer(player);
        }
        setResizeMode(3);
        // Looping maps to 1 and non-looping to 0, the same mapping setLoop uses.
        player.setRepeatMode(attrs.looping ? 1 : 0);
        if (attrs.url == null || attrs.url.trim().length() <= 0) {
            return;
        }
        // The saved window and position are given to the player first, then attrs.autoStart, and
        // only then the media source built from attrs.url.
        player.f(attrs.windowIndex, attrs.position);
        player.c(attrs.autoStart);
        com.google.android.exoplayer2.k0.f mediaSource = buildMediaSource(attrs.url);
        player.a(mediaSource, false, false);
    }

    /**
     * The flag is stored in attrs so a re-created player keeps it. player is used without a null
     * check, so setupPlayer must have run first.
     */
    public void setLoop(boolean loop) {
        attrs.looping = loop;
        player.setRepeatMode(loop ? 1 : 0);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public VideoAttrs getAttrs() {
        return attrs;
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 when there is no player. getCurrentPosition and getDuration below do the same.
        return player != null ? player.k() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? (int)player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? (int)player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.i();
    }

    @Override
    public boolean isPlaying(Uri uri) {
        // Compares the URI's string form with attrs.url exactly. It tells whether this URI is the
        // loaded one, not whether playback is running.
        return uri != null && attrs.url != null && uri.toString().equals(attrs.url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Null until the first visibility change, so that first change is always handled.
     */
    Boolean lastVisible = null;
    private boolean wasPlaying = false;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (player == null) {
            return;
        }
        boolean visible = visibility == VISIBLE;
        try {
            // lastVisible ^ visible is false when the two match, so repeated notifications are
            // skipped. INVISIBLE and GONE both count as not visible, so a switch between them is
            // ignored.
            if (lastVisible != null && !(lastVisible ^ visible)) {
                return;
            }
            lastVisible = visible;
            if (visibility == VISIBLE) {
                if (wasPlaying) {
                    start();
                }
                // Seeks one millisecond before the saved position; a saved 5000 becomes 4999.
                // seekTo also clears ready, so the ready listener fires again when state 3
                // arrives.
                seekTo(attrs.position - 1);
            } else {
                // A player at state 4 is recorded as not playing, so becoming visible after the
                // end does not restart playback.
                wasPlaying = player.getPlaybackState() == 4 ? false : isPlaying();

                // saveState records position and window before pausing. pause then sets
                // attrs.autoStart to false, overriding the value saveState stored.
                saveState();
                pause();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void pause() {
        // With autoStart false, a later setupPlayer passes false to the player. Clearing ready
        // lets the ready callback fire again.
        attrs.autoStart = false;
        ready = false;
        if (player != null) {
            if (!player.i()) {
                return;
            }
            player.c(false);
        }
    }

    @Override
    public void prepare(String uri, boolean autoStart, boolean loop, int position, Map<String, String> headers) {
        // The flags are reset only for a null URL or one different from the current URL. Preparing
        // the same URL again keeps ready and completed as they were.
        if (uri == null || !isPlaying(Uri.parse(uri))) {
            ready = false;
            completed = false;
        }
        attrs.url = uri;
        attrs.autoStart = autoStart;
        attrs.looping = loop;
        attrs.position = position;
        // New headers are merged into the existing ones, whereas setVideoURI clears them first.
        if (headers != null)
            attrs.headers.putAll(headers);
        setupPlayer();
    }

    @Override
    public void release() {
        try {
            // State is saved before the player is released, so the next attach resumes from this
            // position. Any throwable is swallowed.
            saveState();
            if(player != null) {
                player.release();
                player =null;
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void seekTo(int millis) {
        // Clears both flags so that ready and completion can fire again after the seek. The
        // position is stored even without a player, and setupPlayer applies it later.
        completed = false;
        ready = false;
        attrs.position = millis;
        if (player != null) {
            player.seekTo(millis);
        }
    }

    private ReadyListener<ExoVideoView> readyListener;
    private ErrorListener<ExoVideoView> errorListener;
    private CompleteListener<ExoVideoView> completeListener;

    @Override
    public void setOnCompleteListener(CompleteListener<ExoVideoView> completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void setOnErrorListener(ErrorListener<ExoVideoView> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnReadyListener(ReadyListener<ExoVideoView> readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Unlike prepare, this always resets the flags, sets position to 0 and replaces the
        // headers. autoStart and looping keep their earlier values.
        ready = false;
        completed = false;
        attrs.position = 0;
        attrs.url = uri != null ? uri.toString() : null;
        attrs.headers.clear();
        if (headers != null)
            attrs.headers.putAll(headers);
        setupPlayer();
    }

    @Override
    public void start() {
        // Recorded even when there is no player, so setupPlayer passes true once the player is
        // created.
        attrs.autoStart = true;
        completed = false;
        if (player != null) {
            player.c(true);
        }
    }


    /**
     * Of these callbacks, only c and h do more than log: c reacts to state values 4 and 3, and h
     * forwards errors to errorListener.
     */
    private x.b_2 playerListener = new x.b_2() {
        @Override
        public void b(v parameters) {
            Log.e("ExoVideoView", "onPlaybackParametersChanged:" + parameters);
        }

        @Override
        public void c(boolean playWhenReady, int playbackState) {
            Log.e("ExoVideoView", "onPlayerStateChanged:" + playWhenReady + ":" + playbackState);

            switch (playbackState) {
                case 4: // ended
                    // Completion is reported only after ready has been seen, only once per load,
                    // and only while autoStart is true. pause and stop clear ready and autoStart,
                    // so they suppress it.
                    if (ready && !completed && attrs.autoStart) {
                        int currentPosition = getCurrentPosition();
                        int duration = getDuration();
                        // Durations from 1 to 99 ms return without reporting completion.
                        if (duration > 0 && duration < 100) return;
                        // Counts as complete when the position has reached the duration or lies
                        // within 1000 ms of it. For example, with a duration of 60000, position
                        // 59200 (gap 800) completes but 58000 (gap 2000) does not.
                        if (!(currentPosition < duration) || Math.abs(currentPosition - duration) <= 1000) {
                            // Position is reset to 0 so that a later setupPlayer starts from the
                            // beginning.
                            attrs.position = 0;
                            completed = true;
                            if (completeListener != null) {
                                completeListener.onComplete(ExoVideoView.this);
                            }
                        }
                    }
                    break;
                case 3: // ready
                    // Repeated state-3 events are ignored until something clears ready, so onReady
                    // fires once per load or seek.
                    if (ready) return;
                    ready = true;
                    completed = false;
                    if (readyListener != null) {
                        readyListener.onReady(ExoVideoView.this);
                    }
                    break;

            }
        }

        @Override
        public void d(boolean isLoading) {
            Log.e("ExoVideoView", "onLoadingChanged:" + isLoading);
        }

        @Override
        public void e(int reason) {
            Log.e("ExoVideoView", "onPositionDiscontinuity:" + reason);
        }

        @Override
        public void g(f0 timeline, Object manifest, int reason) {
            Log.e("ExoVideoView", "onTimelineChanged");
        }

        @Override
        public void h(h error) {
            Log.e("ExoVideoView", "onPlayerError:" + error);
            // Every player error reaches errorListener, and the ready and completed flags are left
            // as they were.
            if (errorListener != null) {
                errorListener.onError(ExoVideoView.this);
            }
        }

        @Override
        public void j() {
            Log.e("ExoVideoView", "onSeekProcessed");
        }

        @Override
        public void m(n trackGroups, f trackSelections) {
            Log.e("ExoVideoView", "onTracksChanged");
        }

        @Override
        public void n(boolean shuffleModeEnabled) {
            Log.e("ExoVideoView", "onShuffleModeEnabledChanged:" + shuffleModeEnabled);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.e("ExoVideoView", "onRepeatModeChanged:" + repeatMode);
        }

    };

    @Override
    public void stop() {
        // Resets position and autoStart in attrs, so a re-created player starts at 0 with
        // autoStart false.
        ready = false;
        attrs.autoStart = false;
        attrs.position = 0;
        if (player != null) {
            // When the state is 4 and player.i() is false, the method returns without calling
            // player.stop; attrs have already been reset above.
            if (player.getPlaybackState() == 4 && !this.player.i()) {
                return;
            }
            player.stop();
        }
    }

}
