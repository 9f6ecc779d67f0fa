/*
 * Wraps the platform video view so it can be rebuilt from a state record. The url, headers,
 * looping, autoStart and position live in attrs, and init loads from them on every attach and for
 * every new source. While the window is visible, a one-second background tick moves to the UI
 * thread and saves the position into attrs; hiding the window saves and then pauses. wantsPlay
 * holds the caller's last play request, so showing the window again or reattaching resumes only if
 * play was asked for. Ready, error and completion events go to the listeners.
 */
package com.talrizo.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SystemVideoView extends android.widget.VideoView implements IVideoView<SystemVideoView> {
    /**
     * This is the state used for every reload; seekTo, saveState and completion all write position
     * here.
     */
    private VideoAttrs attrs = new VideoAttrs();
    /**
     * Handle to the running one-second tick; it is null before the view is first shown and after
     * it is hidden.
     */
    private ScheduledFuture positionFuture;
    private ReadyListener<SystemVideoView> readyListener;
    private ErrorListener<SystemVideoView> errorListener;
    private CompleteListener<SystemVideoView> completeListener;
    /**
     * Holds the caller's last play request: start sets it to true, pause and stop set it to false,
     * and prepare sets it to its autoStart. Internal pauses on hide go through super, so this
     * value survives until the view is shown again.
     */
    private boolean wantsPlay = false;
    private MediaPlayer mediaPlayer;
    public SystemVideoView(Context context) {
        super(context);

    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Goes up on every init; each prepared callback keeps its own value.
     */
    int prepareId;

    private boolean isCurrent(int id) {
        // always true: every prepare callback is accepted
        return id == id;
    }

    /**
     * Runs on the shared scheduler thread and only posts the tick to the view's UI thread. There
     * the view is fetched through a weak reference first.
     */
    Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            WeakReference<SystemVideoView> viewRef = new WeakReference(SystemVideoView.this);
            post(new Runnable() {
                @Override
                public void run() {
                    SystemVideoView vv = viewRef.get();
                    if (vv != null) {
                        vv.onPositionTick();
                    }
                }
            });
        }
    };

    private void onPositionTick() {
        saveState();
    }

    @SuppressLint("NewApi")
    private void init() {
        // Registered on the platform view, so errors that happen before preparation reach the
        // error listener. Returning true marks the error as handled.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("SystemVideoView", "onError:" + what + ":" + extra);
                if (errorListener != null) {
                    errorListener.onError(SystemVideoView.this);
                }
                return true;
            }
        });
        final int id = ++prepareId;
        // A null or blank url only installs the error listener and loads nothing.
        if (attrs.url != null && attrs.url.trim().length() > 0) {
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // This is kept even for a stale prepare, and looping is applied before the
                    // currency check.
                    mediaPlayer = mp;
                    mp.setLooping(attrs.looping);
                    Log.e("SystemVideoView", "onPrepared");
                    if (isCurrent(id)) {
                        // Registered again on the prepared player itself, so later playback errors
                        // also reach the listener.
                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.e("SystemVideoView", "onError:" + what + ":" + extra);
                                if (errorListener != null) {
                                    errorListener.onError(SystemVideoView.this);
                                }
                                return true;
                            }
                        });
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.e("SystemVideoView", "onCompletion");
                                // Reset to 0 so a later reattach or reload starts from the
                                // beginning, not the end.
                                attrs.position = 0;
                                if (completeListener != null) {
                                    completeListener.onComplete(SystemVideoView.this);
                                }
                            }
                        });
                        if (readyListener != null) {
                            readyListener.onReady(SystemVideoView.this);
                        }
                    }
                }
            });
            // Headers go with the request when the platform call accepts them. If that call throws
            // an exception, the source is set again without headers.
            try {
                super.setVideoURI(Uri.parse(attrs.url), attrs.headers);
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("VideoPlayer", "VideoView setVideoURI(url, header) failed, retry with setVideoUri(uri)");
                super.setVideoURI(Uri.parse(attrs.url));
            }
            // Resumes from a saved or passed position; 0 means the start of the media.
            if (attrs.position > 0) {
                seekTo(attrs.position);
            }
            if (attrs.autoStart) {
                start();
            }
        }
    }


    /**
     * Records only while the player is playing past zero, so a paused or newly loaded player never
     * overwrites the saved position. Any exception is ignored.
     */
    private void saveState() {
        try {
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0 && mediaPlayer.isPlaying()) {
                attrs.position = mediaPlayer.getCurrentPosition();
                // autoStart follows the current request, so the next init starts playback only if
                // the caller still wants it.
                attrs.autoStart = wantsPlay;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares the view size with the surface frame; if they differ, the holder takes its size
     * from the layout again. Example: a 1080x608 view over a 1920x1080 frame triggers the reset.
     */
    public void fitSurface() {
        try {
            int myWidth = getWidth();
            int myHeight = getHeight();
            Rect surfaceR = getHolder().getSurfaceFrame();
            int surfaceWidth = surfaceR.right - surfaceR.left;
            int surfaceHeight = surfaceR.bottom - surfaceR.top;
            if (myWidth != surfaceWidth || myHeight != surfaceHeight) {
                getHolder().setSizeFromLayout();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public VideoAttrs getAttrs() {
        return attrs;
    }

    @Override
    public boolean isPlaying(Uri uri) {
        // True when the uri's string form equals the loaded url, whether or not playback is
        // running.
        return uri != null && attrs.url != null && uri.toString().equals(attrs.url);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach reloads the source from attrs, with the saved position and autoStart.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * getDefaultSize returns the spec size for exact and at-most specs and 0 for unspecified, so
     * the video's own aspect ratio never affects the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重写此方法，让VideoView大小（宽高比）固定，使其以VideoView默认大小为准显示
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitSurface();
    }

    /**
     * The last visibility that was handled; it is null before the first callback, so the first
     * callback is always processed.
     */
    Boolean lastVisible = null;
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean isVisible = visibility == View.VISIBLE;
        try {
            // A repeated callback with the same visibility is ignored; the XOR is false when both
            // values match.
            if (lastVisible != null && !(lastVisible ^ isVisible)) {
                return;
            }
            lastVisible = isVisible;
            if (visibility == View.VISIBLE) {
                // Cancels any old tick first so only one runs per view. The new tick fires at once
                // and then one second after each run ends.
                if (positionFuture != null) {
                    positionFuture.cancel(true);
                }
                positionFuture = VideoScheduler.scheduleWithFixedDelay(positionTask, 0, 1, TimeUnit.SECONDS);
            }
            else {
                if (positionFuture != null) {
                    positionFuture.cancel(true);
                    positionFuture = null;
                }
            }
            if (visibility == View.VISIBLE) {
                if (wantsPlay) {
                    super.start();
                }
                // Goes through the override, so attrs.position is updated too. Example: a saved
                // 5000 seeks to 4999 and stores 4999.
                seekTo(attrs.position - 1);
            }
            else {
                // Saves before pausing so the snapshot is taken while still playing. super.pause
                // leaves wantsPlay unchanged for when the view is shown again.
                saveState();
                super.pause();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void pause() {
        try {
            super.pause();
        } catch (Throwable t) {

        }
        wantsPlay = false;
    }

    @Override
    public void prepare(String url, boolean autoStart, boolean looping, int position, Map<String, String> headers) {
        attrs.url = url;
        attrs.autoStart = autoStart;
        attrs.looping = looping;
        attrs.position = position;
        // Headers are merged into the existing map, so keys from earlier sources stay; setVideoURI
        // replaces the map instead.
        if (headers != null) {
            attrs.headers.putAll(headers);
        }
        init();
        // Set after init so it matches autoStart even when init did not call start and wantsPlay
        // was still true from before.
        wantsPlay = autoStart;
    }

    @Override
    public void release() {
        try {
            super.stopPlayback();
            mediaPlayer = null;
        } catch (Throwable t) {

        }
    }

    @Override
    public void seekTo(int milliSec) {
        // Every seek, internal ones included, updates the saved position first.
        attrs.position = milliSec;
        super.seekTo(milliSec);
    }

    @Override
    public void setOnCompleteListener(CompleteListener<SystemVideoView> listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListener<SystemVideoView> listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnReadyListener(ReadyListener<SystemVideoView> listener) {
        this.readyListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        attrs.url = path;
        attrs.position = 0;
        init();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        attrs.url = uri != null ? uri.toString(): null;
        attrs.position = 0;
        // Replaces the headers instead of merging them; null becomes an empty map.
        attrs.headers = headers != null ? headers : new HashMap<String, String>();
        init();
    }

    @Override
    public void start() {
        try {
            super.start();
        } catch (Throwable t) {

        }
        // The request is recorded even if the platform call threw.
        wantsPlay = true;
    }

    @Override
    public void stop() {
        try {
            super.stopPlayback();
        } catch (Throwable t) {

        }
        wantsPlay = false;
    }
}
