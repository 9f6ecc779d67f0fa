/*
 * Wraps the platform VideoView so it keeps its own record of the playing state and position and
 * restores them when its window becomes visible again. The view registers itself as the player's
 * prepared, completion and error listener. The public setters only store outside listeners, which
 * are called after its own handling. While the window is visible, a repeating timer copies the
 * current position into playbackState; when it is hidden the timer stops, and on return the view
 * seeks to that position and restarts if it was playing. seekTo keeps targets at least 3000 ms
 * before the end, and onCompletion defers a completion that follows the last one within 400 ms.
 */
package com.talrizo.core.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import app.concurrent.MainThreadUtil;

import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;

public class VideoView extends android.widget.VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Last URI given to setVideoURI, kept even if the player rejected it.
     */
    Uri videoUri;
    MediaPlayer mediaPlayer;

    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;

    boolean looping = false;
    /**
     * Own flag kept by start, pause, stopPlayback and onCompletion, and returned by isPlaying in
     * place of the player's state.
     */
    boolean playing;
    PlaybackState playbackState = new PlaybackState();

    /**
     * Starts at construction time, so a completion within 400 ms of creating the view is also
     * deferred.
     */
    long lastCompletionTime = System.currentTimeMillis();

    UiTimerTask progressTimer;

    /**
     * Uses the super setters, because this class's overrides only store the outside listeners.
     */
    public void initListeners(Context context, AttributeSet attrs) {
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners(context, attrs);
    }

    public Uri getVideoUri() {
        return this.videoUri;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private void startProgressTimer() {
        // Cancels any earlier timer first, so only one copies the position at a time.
        if (this.progressTimer != null) {
            this.progressTimer.cancelTask();
        }

        this.progressTimer = new UiTimerTask() {
            @Override
            public void onTick() {
                WeakReference<VideoView> wr = new WeakReference<>(VideoView.this);
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. The position is copied only while playing and
                        // visible; otherwise the task cancels itself.
                        if (wr.get().playing && VideoView.this.getWindowVisibility() == VISIBLE) {
                            wr.get().playbackState.position = VideoView.this.getCurrentPosition();
                        } else {
                            cancelTask();
                        }
                    }
                });
            }
        };
        TimerManager.scheduleRepeatTask(this.progressTimer, 0, 100);
    }

    private void stopProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancelTask();
        }
    }

    @Override
    public void seekTo(int msec) {
        int duration = getDuration();
        // A duration of 0 or less leaves the target unchanged; with a 60000 ms video, seeking to
        // 59000 goes to 57000.
        if(duration > 0 ) {
            msec = Math.min(msec, duration - 3000);
        }
        super.seekTo(msec);
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        int duration = getDuration();

        // A completion that comes within 400 ms of the last handled one is reposted after the
        // remaining time and checked again; for example, a duration of 10000 ms at position 9800
        // retries 200 ms later.
        if (System.currentTimeMillis() - this.lastCompletionTime < 400) {
            WeakReference<VideoView> wr = new WeakReference<>(this);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoView v = wr.get();
                    if (v != null) {
                        v.onCompletion(mp);
                    }
                }
            }, duration - this.getCurrentPosition());
        } else {
            this.lastCompletionTime = System.currentTimeMillis();
            // A looping player keeps playing, so the flags are cleared only when looping is off.
            if (!looping) {
                this.playing = false;
                this.playbackState.playing = false;
            }
            if (this.completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.errorListener != null) {
            this.errorListener.onError(mp, what, extra);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the size the spec allows, with 0 when unspecified, instead of keeping the video's
        // aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        // Looping is applied here, when the player exists; a later setLoop takes effect at the
        // next prepare.
        mp.setLooping(looping);
        if (this.preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    public void syncSurfaceSize(){
        try {
            int width = getWidth();
            int height = getHeight();

            // The holder is resized to the layout only when the surface frame differs from the
            // view size; any exception is swallowed.
            Rect rect = getHolder().getSurfaceFrame();
            if (width != rect.right - rect.left || height != rect.bottom - rect.top) {
                getHolder().setSizeFromLayout();
            }
        }catch (Exception ex){ }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncSurfaceSize();
     }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 可见时恢复播放位置和播放状态，并开始记录播放进度
        if (visibility == VISIBLE) {
            // Goes through the overridden seekTo, so the saved position is clamped as well.
            this.seekTo(playbackState.position);
            if(playbackState.playing) {
                start();
            }
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
    }

    @Override
    public void pause() {
        super.pause();
        playing = false;
        playbackState.playing = false;
    }

    public void setLoop(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    @Override
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        try {
            super.setVideoURI(videoUri);
        }catch(Throwable e){
            try {
                // After a failure, stopPlayback (which also clears the saved state) runs and the
                // URI is tried once more; a second failure is only logged.
                this.stopPlayback();
                super.setVideoURI(videoUri);
            }catch(Throwable e1){
                ViewUtils.logError( "videoView", e1);
            }
        }
    }

    @Override
    public void start() {
        super.start();
        this.playing = true;
        playbackState.playing = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        this.playing = false;
        playbackState.playing = false;
        // The saved position goes back to 0, so the next time the window becomes visible playback
        // restarts from the beginning.
        playbackState.position = 0;
    }

    static class PlaybackState {
        boolean playing;
        int position;
    }
}
