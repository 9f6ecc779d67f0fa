/*
 * An IjkVideoView subclass implementing IVideoView. It stores requests in a VideoAttrs object, and
 * openVideo applies them through the parent's setVideoURI, start and seekTo. Each openVideo call
 * takes a number from updateSession, and the prepared callback does nothing when checkSesstion
 * rejects the number captured at that call. Once prepared, it installs error and completion
 * handlers on the player, applies looping, keeps the player and fires the ready listener.
 * Attaching to a window reopens the stored video, and detaching releases it.
 */
package com.talrizo.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IJKVideoView extends IjkVideoView implements IVideoView<IJKVideoView> {

    private IMediaPlayer player;

    /**
     * attrs.position tracks the last seekTo or prepare value and is reset to 0 on completion, so
     * reattaching reopens at that point.
     */
    private VideoAttrs attrs = new VideoAttrs();

    public IJKVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public IJKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IJKVideoView(Context context, Type type) {
        super(context, type);
    }

    @Override
    public VideoAttrs getAttrs() {
        return attrs;
    }

    @Override
    public boolean isPlaying(Uri uri) {
        return uri != null && attrs.url != null && uri.toString().equals(attrs.url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }


    Boolean lastVisible = null;
    private boolean wasPlaying = false;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == VISIBLE;
        try {
            // Repeated notifications with the same visibility are skipped. INVISIBLE and GONE both
            // count as hidden, so a switch between them is ignored.
            if (lastVisible != null && !(lastVisible ^ visible)) {
                return;
            }
            lastVisible = visible;
            if (visibility == VISIBLE) {
                if (wasPlaying) {
                    super.start();
                }
            } else {
                // wasPlaying is captured before pausing, so the view resumes only if it was
                // playing when it was hidden.
                wasPlaying = isPlaying();
                super.pause();
            }
        } catch (Exception ex) {
        }
    }

    private void openVideo() {
        // This is the parent's IMediaPlayer overload, not the IVideoView one. It is set before the
        // URL check, so errors are forwarded even when there is nothing to open.
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("IJKVideoView", "onError:" + what + ":" + extra);
                if (errorListener != null) {
                    errorListener.onError(IJKVideoView.this);
                }
                return true;

            }
        });
        final int sessionId = updateSession();
        // A null or blank URL stops playback and returns without loading anything.
        if (attrs.url == null || attrs.url.trim().length() <= 0) {
            stopPlayback();
            return;
        }
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.e("IJKVideoView", "onPrepared");
                // The sessionId captured when this openVideo ran must still pass checkSesstion;
                // otherwise the callback returns before touching any state.
                if (!checkSesstion(sessionId)) {
                    return;
                }
                // Error handling is registered again, this time directly on the prepared player.
                mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        Log.e("IJKVideoView", "onError:" + what + ":" + extra);
                        if (errorListener != null) {
                            errorListener.onError(IJKVideoView.this);
                        }
                        return true;
                    }
                });
                mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        Log.e("IJKVideoView", "onCompletion");
                        // Position is reset so that reopening after completion starts at the
                        // beginning.
                        attrs.position = 0;
                        if (completeListener != null) {
                            completeListener.onComplete(IJKVideoView.this);
                        }
                    }
                });
                mp.setLooping(attrs.looping);
                player = mp;
                if (readyListener != null) {
                    readyListener.onReady(IJKVideoView.this);
                }


            }
        });
        // start and seekTo are requested right after the parent receives the URI, before
        // onPrepared. A position of 0 skips the seek.
        super.setVideoURI(Uri.parse(attrs.url), attrs.headers);
        if (attrs.autoStart) {
            start();
        }
        if (attrs.position > 0) {
            seekTo(attrs.position);
        }
    }

    @Override
    public void prepare(String uri, boolean autoStart, boolean loop, int position, Map<String, String> headers) {
        this.attrs.url = uri;
        this.attrs.autoStart = autoStart;
        this.attrs.looping = loop;
        this.attrs.position = position;
        // New headers are merged into the existing ones, whereas setVideoURI clears them first.
        if (headers != null)
            attrs.headers.putAll(headers);
        openVideo();
    }

    @Override
    public void release() {
        try {
            // The player reference is dropped before super.release(true), and attrs are left
            // untouched. Any throwable is swallowed.
            player = null;
            super.release(true);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void seekTo(int millis) {
        // The target is recorded so that a reopen after reattaching seeks back to it.
        attrs.position = millis;
        super.seekTo(millis);
    }

    private ReadyListener<IJKVideoView> readyListener;
    private ErrorListener<IJKVideoView> errorListener;
    private CompleteListener<IJKVideoView> completeListener;

    @Override
    public void setOnCompleteListener(CompleteListener<IJKVideoView> completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void setOnErrorListener(ErrorListener<IJKVideoView> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnReadyListener(ReadyListener<IJKVideoView> readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setVideoPath(String path) {
        this.attrs.url = path;
        // Keeps the stored headers and autoStart; only the URL and position change.
        this.attrs.position = 0;
        openVideo();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.attrs.url = uri != null ? uri.toString() : null;
        this.attrs.position = 0;
        this.attrs.headers.clear();
        if (headers != null)
            this.attrs.headers.putAll(headers);
        openVideo();
    }

    @Override
    public void stop() {
        // Leaves attrs unchanged, so reattaching reopens the same URL at the stored position and
        // with the stored autoStart.
        super.stopPlayback();
    }


}
