/*
 * Hosts one swappable player backend as a child view and presents it as a single player. Calls go
 * to the current child, and the child's ready, error and complete callbacks are sent on with the
 * wrapper as their source. On error, it first rebuilds the same backend after a delay through
 * ErrorRetryTask and ReapplyTask. After that it walks the ordered backend list, carrying url,
 * position and headers across each swap through the child's attrs. setVideoId resolves ids through
 * a UrlProvider and keeps only the newest answer. While the window is visible, a shared timer
 * drives the update listener.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class VideoView extends FrameLayout implements IVideoView<VideoView>,
        IVideoView.ReadyListener, IVideoView.ErrorListener, IVideoView.CompleteListener {
    public interface UpdateListener {
        void onUpdate(VideoView videoView);
    }

    /**
     * These defaults are read only when a view is constructed, through the field initializers
     * below; changing them later does not affect existing views.
     */
    static HeaderProvider defaultHeaderProvider;
    static UrlProvider defaultUrlProvider;
    static PlayerType defaultType = PlayerType.Exo;
    private IVideoView player;
    private PlayerType currentType = defaultType;
    /**
     * True from the first error until prepare or setVideoURI. While it is set, later errors switch
     * backends instead of retrying.
     */
    private boolean retrying;
    /**
     * Each first error takes the current value as its attempt id and then increments it.
     */
    private int retryCount;
    /**
     * Counts backend switches since the last first error; it is capped at the number of types
     * minus one.
     */
    private int typeSwitches;
    private IVideoView.ReadyListener<VideoView> readyListener;
    private IVideoView.ErrorListener<VideoView> errorListener;
    private IVideoView.CompleteListener<VideoView> completeListener;
    private HeaderProvider headerProvider = defaultHeaderProvider;
    private UrlProvider urlProvider = defaultUrlProvider;
    /**
     * Holds the state copied from the last replaced child. It is used as it is when no child
     * exists yet.
     */
    private VideoAttrs attrs = new VideoAttrs();
    private boolean autoChangeOnFail = true;
    private UpdateListener updateListener;
    private ScheduledFuture updateTask;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the shared scheduler thread about every 900 ms while visible and posts the listener
     * call to the UI thread. Listener exceptions are printed, not rethrown.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateListener != null && player != null) {
                WeakReference<VideoView> viewRef = new WeakReference(VideoView.this);
                post(new Runnable() {
                    @Override
                    public void run() {
                        VideoView vv = viewRef.get();
                        if (vv != null) {
                            try {
                                vv.updateListener.onUpdate(vv);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Moves one step along the ordered list and wraps to the start. Example: Ijk_Soft is at index
     * 1, so System comes next. Ijk_Hardware at index 3 wraps to Exo. A null or unlisted type runs
     * the loop out to 4, then goes to 5, and also lands on Exo.
     */
    private void switchToNextType() {
        PlayerType[] values = PlayerType.orderedValues();
        int i = 0;
        for (i = 0; i < values.length; i++) {
            if (currentType != null && values[i].equals(currentType)) {
                break;
            }
        }
        i++;
        if (i >= values.length) {
            i = 0;
        }
        changeType(values[i]);
    }


    final boolean isCurrent(int id) {
        // only the latest scheduled retry attempt is accepted
        return id == retryCount - 1;
    }

    /**
     * Each type constant gets a new child; the two IJK types differ only in the IjkVideoView type
     * they pass.
     */
    private IVideoView createPlayer(PlayerType playerType) {
        IVideoView player = null;
        switch (playerType) {
            case System:
                player = new SystemVideoView(getContext());
                break;
            case Exo:
                player = new ExoVideoView(getContext());
                break;
            case Ijk_Hardware:
                player = new IJKVideoView(getContext(), IjkVideoView.Type.HD_TEXTURE);
                break;

            case Ijk_Soft:
                player = new IJKVideoView(getContext(), IjkVideoView.Type.SOFT_TEXTURE);
                break;
        }
        return player;
    }

    /**
     * Rebuilds the child with the same type; it also creates the first child when none exists.
     */
    final void reapplyType() {
        changeType(currentType);
    }

    public static void setDefaultHeaderProvider(HeaderProvider headerProvider) {
        defaultHeaderProvider = headerProvider;
    }

    public static void setDefaultType(PlayerType playerType) {
        defaultType = playerType;
    }

    public static void setDefaultUrlProvider(UrlProvider urlProvider) {
        defaultUrlProvider = urlProvider;
    }

    @Override
    public boolean canPause() {
        return player != null && player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player != null && player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player != null && player.canSeekForward();
    }

    public void changeType(PlayerType playerType) {
        changeType(playerType, false);
    }

    /**
     * The old player's attrs are copied before release so url, position and headers carry over.
     * forceAutoStart forces autoStart to true.
     */
    public void changeType(PlayerType playerType, boolean forceAutoStart) {
        Log.e("VideoView", "change type from: " + (currentType != null ? currentType.name() : "")
                + " to:" + playerType.name());
        // Recorded before building, so switchToNextType and reapplyType see the new type.
        currentType = playerType;
        if (player != null) {
            attrs = player.getAttrs().copy();
            player.release();
        }
        player = createPlayer(playerType);
        // Only the new child stays in the layout, filling the wrapper and centred.
        removeAllViews();
        addView((View) player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Listeners are attached before prepare, so callbacks raised during prepare reach the
        // wrapper.
        player.setOnErrorListener(this);
        player.setOnCompleteListener(this);
        player.setOnReadyListener(this);
        player.prepare(attrs.url, forceAutoStart ? true: attrs.autoStart, attrs.looping, attrs.position, attrs.headers);
    }

    @Override
    public VideoAttrs getAttrs() {
        return player != null ? player.getAttrs() : null;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Durations of 100 ms or less are reported as 0. Example: 80 gives 0, and 101 gives 101.
        return player != null && player.getDuration() > 100 ? player.getDuration() : 0;
    }

    public PlayerType getType() {
        return currentType;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isPlaying(Uri uri) {
        return player != null && player.isPlaying(uri);
    }

    /**
     * Sent on with the wrapper as the source, so callers never see the child.
     */
    @Override
    public void onComplete(IVideoView videoView) {
        if (this.completeListener != null) {
            this.completeListener.onComplete(this);
        }
    }

    /**
     * First error schedules one retry with the same type after 500 ms; an error while retrying
     * switches to the next type, or reports to the listener once every type has failed or when
     * auto change is off.
     */
    @Override
    public void onError(IVideoView videoView) {
        // Example with auto change on, starting on Exo: error 1 retries Exo, then later errors
        // switch to Ijk_Soft, System and Ijk_Hardware (typeSwitches 1 to 3). The next error fails
        // the cap of 3 and is reported. changeType does not reset retrying, so later errors skip
        // the retry until a new source is set.
        if (retrying) {
            if (autoChangeOnFail && typeSwitches < PlayerType.orderedValues().length - 1) {
                typeSwitches++;
                switchToNextType();
            }
            else {
                if (this.errorListener != null) {
                    this.errorListener.onError(this);
                }
            }
        }
        else {
            retrying = true;
            typeSwitches = 0;
            // The attempt id is the value before the increment, so isCurrent accepts it until
            // another first error raises retryCount.
            int id = retryCount++;
            WeakReference<VideoView> viewRef = new WeakReference(this);
            // Posted to the UI thread after 500 ms; the task releases the player and rebuilds it
            // 500 ms later, so the retry starts about a second after the error.
            postDelayed(new ErrorRetryTask(this, viewRef, id), 500);
        }
    }

    @Override
    public void onReady(IVideoView videoView) {
        if (this.readyListener != null) {
            this.readyListener.onReady(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Cancels any running timer before starting a new one, so only one timer runs per view;
        // the first run happens at once.
        if (visibility == View.VISIBLE) {
            if (updateTask != null) {
                updateTask.cancel(true);
            }
            updateTask = VideoScheduler.scheduleWithFixedDelay(updateRunnable, 0, 900, TimeUnit.MILLISECONDS);
        }
        else {
            if (updateTask == null) return;
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    @Override

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void prepare(String url, boolean autoStart, boolean looping, int position, Map<String, String> headers) {
        // A source whose string starts with android forces the System backend; any other child is
        // released so a new one is built below.
        if (url != null && url.startsWith("android")) {
            if (player != null && currentType != PlayerType.System) {
                player.release();
                player = null;
            }
            currentType = PlayerType.System;
        }
        // With no child, this builds one of currentType, which prepares it from the stored attrs
        // before the real prepare below.
        if (player == null) {
            reapplyType();
        }
        // A new source ends the retry cycle, so the next error gets a fresh delayed retry.
        retrying = false;
        if (player != null) {
            player.prepare(url, autoStart, looping, position, headers);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setAutoChangePlayerWhenFail(boolean autoChange) {
        this.autoChangeOnFail = autoChange;
    }

    @Override
    public void setOnCompleteListener(CompleteListener<VideoView> listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListener<VideoView> listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnReadyListener(ReadyListener<VideoView> listener) {
        this.readyListener = listener;
    }

    public void setOnUpdateScheduledListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void setUrlProvider(UrlProvider provider) {
        this.urlProvider = provider;
    }

    /**
     * Goes up with each setVideoId call; only the answer for the latest request is applied.
     */
    AtomicInteger requestId = new AtomicInteger();

    public void setVideoId(final String videoId, Map<String, String> headers) {
        // Uses the provider captured at construction unless setUrlProvider replaced it; with no
        // provider, this throws a runtime exception.
        if (urlProvider == null) {
            throw new RuntimeException("must setUrlProvider first");
        }
        final int id = this.requestId.incrementAndGet();
        final WeakReference<VideoView> viewRef = new WeakReference(this);
        urlProvider.onProviderUrl(videoId, new Consumer<Uri>() {
            @Override
            public void accept(final Uri uri) {
                // to sure main thread
                FrameLayout thiz = viewRef.get();
                if (thiz == null) {
                    return;
                }
                thiz.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoView vv = viewRef.get();
                        if (vv != null) {
                            // Drops late answers. For example, if ids A then B were requested, A's
                            // uri arriving after B's request is ignored.
                            if (id == vv.requestId.get()) {
                                // Headers passed here are merged in setVideoURI, the same as for a
                                // direct call.
                                vv.setVideoURI(uri, headers);
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (uri != null && uri.toString().startsWith("android")) {
            if (player != null && currentType != PlayerType.System) {
                player.release();
                player = null;
            }
            currentType = PlayerType.System;
        }
        if (player == null) {
            reapplyType();
        }
        retrying = false;
        if (player != null) {
            // Provider headers go in first, so per-call headers replace them on matching keys;
            // either map may be null.
            Map<String, String> finalHeaders = new HashMap<>();
            Map<String, String> defaultHeaders = headerProvider != null ? headerProvider.onProvideHeaders() : null;
            if (defaultHeaders != null) {
                finalHeaders.putAll(defaultHeaders);
            }
            if (headers != null) {
                finalHeaders.putAll(headers);
            }
            // The child gets a new map on each call, never the caller's map.
            player.setVideoURI(uri, finalHeaders);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable t) {

        }
    }
}
