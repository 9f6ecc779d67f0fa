/*
 * A video player frame that inflates its own layout, binds views and clicks by annotation, and
 * wraps a VideoView with play and pause buttons, a seek bar, a bottom bar and center seek buttons
 * that fade in and can hide themselves after 3.5 s. getVideoByKey stores the url, resume position,
 * preview image and play mode, then either starts playback or pauses, depending on the mode.
 * startPlayback installs the completion, ready and buffering listeners, and hands the url to the
 * player only when it is not the one already loaded. While the view is attached and visible, a 250
 * ms timer moves the seek bar, records the resume position and marks urls as finished in a static
 * map that all instances share; on completion, a url not marked finished is reported once as bad.
 * The counters centerToken, barToken and ratioToken let each new call cancel pending delayed hides
 * or re-measures, and orientation changes update the aspect ratio, button margins, fullscreen flag
 * and CDN button.
 */
package com.valnovio.yoga.ui;

import app.concurrent.MainThreadUtil;
import app.cache.Callback;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.fitness.model.Cdn;
import app.dialog.DialogUtil;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.view.PullFooterView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.layout.RatioLayout;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.mediaplayer.view.IVideoView;
import com.talrizo.mediaplayer.view.VideoView;
import com.valnovio.yoga.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPlayerView extends FrameLayout{

    // Incremented on every show/hide so that stale delayed hides are ignored
    int centerToken;
    /**
     * Set when the view stops being visible, to whether it was playing then; when it becomes
     * visible again, playback restarts only if this is true.
     */
    boolean resumeOnVisible;

    /**
     * manual pauses without loading the url; auto starts playback at once; wifiAuto starts only on
     * a wifi connection and otherwise acts like manual.
     */
    public enum PlayMode {
        manual, auto, wifiAuto;
    }

    /**
     * Shared by every instance: maps a url to whether playback reached 95% of its duration. The
     * entry is removed while seeking or while the duration is unknown, and the completion listener
     * treats a missing entry as a normal end.
     */
    static Map<String, Boolean> finishedUrls = new HashMap<>();
    /**
     * Keeps each url from being reported as bad more than once while the class stays loaded.
     */
    static Set<String> reportedUrls = new HashSet<String>();

    @BindView(R.id.root)
    RatioLayout root;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.pause) View pauseButton;
    @BindView(R.id.play) View playButton;

    @BindView(R.id.previewImageView)
    LazyLoadingImageView previewImage;

    private PlayMode playMode = PlayMode.auto;
    private String videoUrl;
    /**
     * Resume position in ms. The timer updates it while the player is playing, and the end of a
     * seek-bar drag sets it; startPlayback seeks to it and then zeroes it.
     */
    private int suggestFromPosition;
    protected String previewImageId;
    private UiTimerTask progressTimer;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    /**
     * True from the start to the end of a user's drag on the seek bar, so that the timer neither
     * moves the thumb nor writes the finished state during the drag.
     */
    private boolean seeking;
    /**
     * Playing state as this view tracks it, set by startPlayback, pauseVideo and the completion
     * listener; it is not read back from videoView.
     */
    private boolean playing;
    private long lastFullScreenTime;
    /**
     * When true, changing the video shows the loading indicator until the preview image reports
     * its load result.
     */
    private boolean showImageLoading;
    @BindView(R.id.videoLoadingProgressBarContainer)
    View loadingView;

    @BindView(R.id.cdn)
    TextView cdnButton;

    /**
     * Bumped by each updateOrientationLayout call so that a delayed re-measure from an earlier
     * call does nothing.
     */
    int ratioToken;

    /**
     * Url last handed to videoView; null means nothing is loaded, so the position and duration
     * getters return 0 and the next startPlayback loads videoUrl.
     */
    private String loadedUrl;

    @BindView(R.id.centerFrame)
    View centerButtons;

    @BindView(R.id.fastforward)
    View fastforward;
    @BindView(R.id.fastbackward)
    View fastbackward;

    @BindView(R.id.playCenter)
    View playCenter;

    @BindView(R.id.bottomFrame)
    View bar;
    /**
     * Bumped by each showBar and hideBar call; delayed hides and animation ends act only if their
     * token is still current.
     */
    int barToken = 0;

    public interface VideoStateListener {
        void onPreviewShown(VideoPlayerView vpv);
        void onPaused(VideoPlayerView vpv);
        void onPlaying(VideoPlayerView vpv);
    }
    public interface LoadingListener {
        void onLoadingStarted(VideoPlayerView vpv);
        void onLoadingFinished(VideoPlayerView vpv);
    }
    public interface PlayClickListener {
        void onPlayClicked(View v);
    }
    private VideoStateListener stateListener;
    private LoadingListener loadingListener;
    private PlayClickListener playClickListener;

    /**
     * False from a url change until the player's ready callback; while false, the fast-forward and
     * fast-backward buttons stay hidden.
     */
    private boolean ready;

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Cancels any earlier task first, so only one timer runs. Each tick, scheduled with no delay
     * and then every 250 ms, posts updateProgress to this view's message queue if the view is
     * still reachable.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancelTask();
        }
        final WeakReference<View> viewRef = new WeakReference<View>(this);
        progressTimer = new UiTimerTask() {
            @Override
            public void onTick() {
                View v = viewRef.get();
                if (v != null) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            }


        };
        TimerManager.scheduleRepeatTask(progressTimer, 0, 250);
    }
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancelTask();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the timer only if the view is visible; onVisibilityChanged starts and stops it on
        // later visibility changes.
        if (getVisibility() == VISIBLE) {
            startProgressTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgressTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Prefers the CDN that VideoManager currently has selected. Otherwise it matches the host and
     * port of the current url against each known CDN's host and takes the first match; an empty
     * host or any exception gives null.
     */
    private Cdn getSelectCdn() {
        Cdn cdn = VideoManager.getInstance().getCurrentCdn();
        if (cdn == null) {
            try {
                String host = CryptoUtils.getHostAndPort(getUrl());
                if (host!=null&&host.trim().length()>0) {
                    for (Cdn cdn2 : VideoManager.getInstance().getAllCDNs()) {
                        if (host.equals(cdn2.getHost())) {
                            cdn = cdn2;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return cdn;
    }

    /**
     * A new token makes any auto-hide still pending from an earlier show do nothing, because that
     * hide compares its own token with centerToken.
     */
    public void showCenterButtons(final boolean animated, final boolean autoHide) {
        final int token = ++centerToken;

        centerButtons.setVisibility(VISIBLE);
        if (animated) {
            centerButtons.setAlpha(0f);
            centerButtons.animate().setDuration(150).alpha(1f).setListener(new PullFooterView()).start();
        }
        else {
            centerButtons.setAlpha(1f);
        }

        // The seek buttons show only once the player is ready and the position lies strictly
        // inside the video: with a 60000 ms duration they hide at 0 and at 60000 but show at
        // 20000.
        if (ready && videoView.getCurrentPosition() != 0 && videoView.getCurrentPosition() != videoView.getDuration()) {
            fastbackward.setVisibility(VISIBLE);
        } else {
            fastbackward.setVisibility(GONE);
        }
        if (ready && videoView.getCurrentPosition() != 0 && videoView.getCurrentPosition() != videoView.getDuration()) {
            fastforward.setVisibility(VISIBLE);
        } else {
            fastforward.setVisibility(GONE);
        }

        // The hide runs 3500 ms later, only if no show or hide has changed centerToken in between.
        if (autoHide) {
            MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == centerToken) {
                        hideCenterButtons(animated);
                    }
                }
            }, 3500);
        }
    }

    /**
     * The center buttons and bar are hidden at once, without animation, so they do not sit over
     * the loading indicator.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        if (loadingListener != null) {
            loadingListener.onLoadingStarted(this);
        }

        hideCenterButtons(false);
        hideBar(false);
    }

    /**
     * Flips the requested orientation of the top activity based on the current configuration; the
     * resulting configuration change reaches updateOrientationLayout through
     * onConfigurationChanged. Exceptions such as a missing top activity are ignored, and playback
     * starts if it was not already running.
     */
    public void toggleFullScreen() {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppManager.getInstance().getTopActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else {
                AppManager.getInstance().getTopActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
        }
        lastFullScreenTime = System.currentTimeMillis();

        if (!playing) {
            startPlayback();
        }
    }

    /**
     * Runs on each timer tick. The seek bar follows the position only when the duration is known
     * and no drag is under way.
     */
    protected void updateProgress() {
        int total = videoView.getDuration();
        int pos = videoView.getCurrentPosition();
        if (!seeking && total>0) {
            seekBar.setProgress(pos);
        }
        if (videoView.isPlaying()) {
            // Written only while the player is playing, so pausing keeps the last played position
            // for a later resume.
            suggestFromPosition = pos;
        }
        if (videoUrl != null) {
            if (total>0 && !seeking) {
                // Counted as finished once 95% of the video has been played
                finishedUrls.put(videoUrl, pos>=total*0.95d);
            }
            else {
                // Without a known duration, or during a drag, the entry is removed; the completion
                // listener then treats the end as normal.
                finishedUrls.remove(videoUrl);
            }
        }

    }
    /**
     * Hides the button for a url that is not a CDN url. Otherwise the button shows only in
     * landscape, and a click opens a single-choice menu with the selected CDN's index preselected,
     * or index 0 when none is selected.
     */
    protected void updateCdnButton() {
        boolean isCdn = VideoManager.getInstance().isCdnUrl(videoUrl);
        if (!isCdn) {
            cdnButton.setVisibility(GONE);
            return;
        }
        final List<Cdn> allCdns = VideoManager.getInstance().getAllCDNs();
        final Cdn selectedCdn = getSelectCdn();

        cdnButton.setVisibility(isLandscape() ? VISIBLE : GONE);
        cdnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> cdnNames = new ArrayList<>();
                for (Cdn cdn : allCdns) {
                    cdnNames.add(cdn.getName());
                }
                DialogUtil.showContextMenuSingleChoice(AppUtil.toHost(v.getContext()), "无法播放时，可尝试更换线路", cdnNames, selectedCdn==null ? 0 : CryptoUtils.findFirstIndex(cdnNames, selectedCdn.getName()), new Callback<Integer>() {
                    @Override
                    public void callback(Integer newIdx) {
                        // The range check keeps an out-of-range index from the menu from being
                        // used.
                        if (newIdx >= 0 && newIdx < allCdns.size()) {
                            Cdn newCdn = allCdns.get(newIdx);
                            // Compared by identity, so choosing the entry that is already selected
                            // does nothing. Another choice stores the new CDN, relabels the button
                            // and reloads the url with the host replaced, from the resume
                            // position, in auto mode.
                            if (newCdn != selectedCdn) {
                                VideoManager.getInstance().setCurrentCdn(newCdn);
                                updateCdnButton();
                                getVideoByKey(VideoManager.getInstance().replaceHost(videoUrl), getSuggestFromPosition(), previewImageId, PlayMode.auto);
                            }
                        }
                    }
                });
            }
        });
        cdnButton.setText(selectedCdn!=null ? selectedCdn.getName() : "默认线路");
    }
    /**
     * In landscape the ratio is the long side over the short side of the content view, e.g.
     * 2340x1080 gives about 2.17. If the content is not yet wider than tall, the display size is
     * used at once and the content is measured again 250 ms later, unless a newer call has bumped
     * ratioToken.
     */
    protected void updateOrientationLayout(int orientation) {
        final int token = ++ratioToken;

        boolean full = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (full) {
            View rootContent = null;
            if (getRootView()!=null) {
                rootContent = getRootView().findViewById(android.R.id.content);
            }
            if (rootContent!=null) {
                if (rootContent.getWidth()>0 && rootContent.getHeight()>0 && rootContent.getWidth() > rootContent.getHeight()) {
                    root.setWhRatio((float)Math.max(rootContent.getWidth(), rootContent.getHeight()) / Math.min(rootContent.getWidth(), rootContent.getHeight()));
                }
                else {
                    // Content not laid out in landscape yet: use the display size now and re-measure shortly
                    int w = getResources().getDisplayMetrics().widthPixels;
                    int h = getResources().getDisplayMetrics().heightPixels;
                    if (w>0&&h>0) {
                        root.setWhRatio((float)Math.max(w, h) / Math.min(w, h));
                    }
                    final View finalRootContent = rootContent;
                    MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (VideoPlayerView.this.ratioToken == token) {
                                if (finalRootContent.getWidth() > 0 && finalRootContent.getHeight() > 0) {
                                    root.setWhRatio((float) Math.max(finalRootContent.getWidth(), finalRootContent.getHeight()) / Math.min(finalRootContent.getWidth(), finalRootContent.getHeight()));
                                }
                            }
                        }
                    }, 250);
                }
            }
        }
        else {
            // Portrait always uses a fixed 16:9 ratio, about 1.78.
            root.setWhRatio(16f/9f);
        }

        String url = getUrl();
        // Same visibility rule as updateCdnButton: visible only in landscape and for a CDN url.
        cdnButton.setVisibility(full && VideoManager.getInstance().isCdnUrl(url) ? VISIBLE : GONE);

        // Seek buttons sit 60 dp from the center in landscape and 30 dp in portrait; if their
        // layout params are not margin params, the cast fails and the catch leaves the layout as
        // it was.
        try {
            ((MarginLayoutParams)fastforward.getLayoutParams()).leftMargin = ViewUtils.dp2px(getContext(), full ? 60 : 30);
            fastforward.requestLayout();
            ((MarginLayoutParams)fastbackward.getLayoutParams()).rightMargin = ViewUtils.dp2px(getContext(), full ? 60 : 30);
            fastbackward.requestLayout();
        } catch (Exception e) {
        }

        // Landscape also hides the status bar by setting the fullscreen flag on the top activity's
        // window; any failure here is ignored.
        try {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppManager.getInstance().getTopActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                AppManager.getInstance().getTopActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When animated, the bar becomes INVISIBLE only at the end of the fade, and only if no newer
     * show or hide has bumped barToken. INVISIBLE keeps the bar's layout space.
     */
    public void hideBar(final boolean animated) {
        final int token = ++barToken;
        if (animated) {
            bar.animate().setDuration(200).alpha(0f).setListener(new PullFooterView() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (token == barToken) {
                        bar.setVisibility(INVISIBLE);
                    }
                }
            }).start();
        }
        else {
            bar.setVisibility(INVISIBLE);
            bar.setAlpha(0f);
        }
    }

    public int getConfigurationOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Returns 0 until a url has been handed to the player; the same holds for getDuration and
     * getPlayedPercent.
     */
    public int getCurrentPosition() {
        if (loadedUrl == null) {
            return 0;
        }
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        if (loadedUrl == null) {
            return 0;
        }
        return videoView.getDuration();
    }

    /**
     * Integer percentage, truncated: position 30000 of 120000 gives 25, and an unknown or zero
     * duration gives 0.
     */
    public int getPlayedPercent() {
        if (loadedUrl == null) {
            return 0;
        }
        int percent = 0;
        if (videoView.getDuration() > 0) {
            percent = (int) (videoView.getCurrentPosition() * 100f / videoView.getDuration());
        }
        return percent;
    }

    public int getRequestedOrientation() {
        return AppManager.getInstance().getTopActivity().getRequestedOrientation();
    }

    public int getSuggestFromPosition() {
        return suggestFromPosition;
    }

    public String getUrl() {
        return videoUrl;
    }

    /**
     * Bumping centerToken cancels any auto-hide still pending from showCenterButtons. The animated
     * path sets GONE when the fade ends, without a token check.
     */
    public void hideCenterButtons(final boolean animated) {
        centerToken++;
        if (animated) {
            centerButtons.animate().setDuration(200).alpha(0f).setListener(new PullFooterView() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    centerButtons.setVisibility(GONE);
                }
            }).start();
        }
        else {
            centerButtons.setVisibility(GONE);
            centerButtons.setAlpha(0f);
        }
    }
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        if (loadingListener != null) {
            loadingListener.onLoadingFinished(this);
        }
    }

    /**
     * Inflates the layout into this frame. In edit mode it stops before binding, so the layout
     * preview renders without listeners. Binding must come before the seek-bar listener is set,
     * because the annotated fields are filled in by that step.
     */
    protected final void initView(Context context, AttributeSet attrs) {

        int resId = R.layout.video_player_thin;

        View root = LayoutInflater.from(context).inflate(resId, this, false);
        addView(root);

        if (isInEditMode()) {
            return;
        }

        AnnotationUtil.bindView(this, root);
        AnnotationUtil.bindClick(this, root);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar v) {
                // Keeps the bar up with no auto-hide during the drag, and drops the finished mark
                // because the position is about to change.
                seeking = true;
                showBar(false, false);
                if (videoUrl!=null) {
                    finishedUrls.remove(videoUrl);
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar v) {
                // Seeks to the thumb position and stores it as the resume point. The bar shows
                // again with auto-hide, and playback starts if it was paused.
                showBar(true, true);
                suggestFromPosition = v.getProgress();
                videoView.seekTo(v.getProgress());
                seeking = false;
                if (!playing) {
                    startPlayback();
                }
            }
        });

        // Hook for subclasses, called after binding and before the first orientation layout.
        onInit(context, attrs);

        updateOrientationLayout(getConfigurationOrientation());
    }

    protected void onInit(Context context, AttributeSet attrs) {
    }

    public boolean isReady() {
        return ready;
    }

    protected boolean isLandscape() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only when paused with the position past 0.
     */
    public boolean isPlaybackStarted() {
        return !playing && videoView.getCurrentPosition()>0;
    }
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout(newConfig.orientation);
    }

    /**
     * A tap on the content area toggles between pause and play.
     */
    @BindClick(R.id.content)
    public void onContentClicked(View v) {
        if (isPlaying()) {
            onPauseClicked(v);
        }
        else {
            onPlayClicked(v);
        }
    }

    @BindClick(R.id.fastbackward)
    public void onFastBackwardClicked(View v) {
        // Jumps back 15000 ms. When paused, zeroing the resume position keeps startPlayback from
        // seeking back to an older point before it starts.
        videoView.seekTo(videoView.getCurrentPosition()-15000);
        if (!playing) {
            suggestFromPosition = 0;
            startPlayback();
        }
    }

    @BindClick(R.id.fastforward)
    public void onFastForwardClicked(View v) {
        // Jumps forward 15000 ms, with the same handling of the resume position as the backward
        // button.
        videoView.seekTo(videoView.getCurrentPosition()+15000);
        if (!playing) {
            suggestFromPosition = 0;
            startPlayback();
        }
    }

    @BindClick(R.id.fullSize)
    public void onFullScreenClicked(View v) {
        toggleFullScreen();
    }

    @BindClick(R.id.pause)
    public void onPauseClicked(View v) {
        pauseVideo(true);
    }

    /**
     * A set PlayClickListener replaces the default startPlayback and receives this player view,
     * not the button that was clicked.
     */
    @BindClick({R.id.playCenter, R.id.play})
    public void onPlayClicked(View v) {
        if (playClickListener != null) {
            playClickListener.onPlayClicked(this);
        }
        else {
            startPlayback();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // On hide, a playing video pauses without the bar and remembers to resume, and the timer
        // stops. On show, playback resumes if it was playing before the hide, and the timer
        // restarts.
        if (visibility != VISIBLE) {
            resumeOnVisible = playing;
            if (resumeOnVisible) {
                pauseVideo(false);
            }
            stopProgressTimer();
        }
        else {
            if (resumeOnVisible) {
                startPlayback();
            }
            startProgressTimer();
        }
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    /**
     * Exceptions thrown by the listener are swallowed so they cannot break playback handling;
     * notifyPaused and notifyPlaying do the same.
     */
    protected void notifyPreviewShown() {
        if (stateListener != null) {
            try {
                stateListener.onPreviewShown(this);
            } catch (Exception e) {
            }
        }
    }

    protected void notifyPaused() {
        if (stateListener != null) {
            try {
                stateListener.onPaused(this);
            } catch (Exception e) {
            }
        }
    }
    protected void notifyPlaying() {
        if (stateListener != null) {
            try {
                stateListener.onPlaying(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the given listener so that it may be null; stateListener itself is non-null once this
     * has been called.
     */
    public void setListener(final VideoStateListener listener) {
        stateListener = new VideoStateListener() {
            @Override
            public void onPreviewShown(VideoPlayerView vpv) {
                if (listener!=null) {
                    listener.onPreviewShown(vpv);
                }
            }

            @Override
            public void onPaused(VideoPlayerView vpv) {
                if (listener!=null) {
                    listener.onPaused(vpv);
                }
            }

            @Override
            public void onPlaying(VideoPlayerView vpv) {
                if (listener!=null) {
                    listener.onPlaying(vpv);
                }
            }
        };
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setOnErrorListener(IVideoView.ErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public void setOnPlayClickListener(PlayClickListener listener) {
        playClickListener = listener;
    }

    public void setRequestedOrientation(int requestedOrientation) {
        AppManager.getInstance().getTopActivity().setRequestedOrientation(requestedOrientation);
    }

    public void setShowImageLoading(boolean showImageLoading) {
        this.showImageLoading = showImageLoading;
    }

    /**
     * Fades the preview in only if it was hidden; the listener is notified either way.
     */
    public void showPreview() {
        if (previewImage.getVisibility() != VISIBLE) {
            previewImage.setVisibility(VISIBLE);
            previewImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }
        notifyPreviewShown();
    }

    public void dispatchPaused() {
        notifyPaused();
    }
    public void dispatchPlaying() {
        notifyPlaying();
    }

    /**
     * showCenter true keeps the bar visible with no auto-hide, and false hides it at once; in both
     * cases the center buttons fade in and stay until the next show or hide.
     */
    public void pauseVideo(boolean showCenter) {
        try {
            playing = false;
            videoView.pause();
        } catch (Exception e1) {
        }
        playButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
        if (showCenter) {
            showBar(true, false);
        }
        else {
            hideBar(false);
        }
        showCenterButtons(true, false);
        dispatchPaused();
    }

    /**
     * The listeners are set again on each call. A url is given to the player only when it is not
     * the same object as loadedUrl, and a null or blank url is still recorded as loaded and leaves
     * the player paused.
     */
    public void startPlayback() {
        try {
            videoView.setOnCompleteListener(new IVideoView.CompleteListener<VideoView>() {
                @Override
                public void onComplete(VideoView mp) {
                    // A missing entry counts as a normal end, so the preview shows; an entry of
                    // false means playback stopped before 95%.
                    Boolean finished = videoUrl==null?null:finishedUrls.get(videoUrl);
                    if (finished == null || finished) {
                        playing = false;
                        showPreview();
                    }
                    else {
                        // Playback ended well before the end: report the url once as bad
                        try {
                            if (videoUrl != null && !reportedUrls.contains(videoUrl)) {
                                reportedUrls.add(videoUrl);
                                UserManager.getInstance().requestReportBadVideoUrl(AppManager.getInstance().getAppContext(), Arrays.asList(videoUrl), null);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
            videoView.setOnReadyListener(new IVideoView.ReadyListener<VideoView>() {
                @Override
                public void onReady(VideoView mp) {
                    int duration = mp.getDuration();
                    if (duration > 0) {
                        seekBar.setMax(duration);
                    }

                    hideLoading();
                    // The preview is hidden only while playing, so a preview in a paused state
                    // stays on screen.
                    if (playing && previewImage.getVisibility() != GONE) {
                        previewImage.setVisibility(GONE);
                        previewImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                    }

                    ready = true;
                }
            });
            videoView.setOnUpdateScheduledListener(new VideoView.UpdateListener() {
                @Override
                public void onUpdate(VideoView v) {
                    // Buffered share mapped onto the bar's range: max 200000 and 40% buffered give
                    // a secondary progress of 80000.
                    seekBar.setSecondaryProgress((int)(seekBar.getMax() * v.getBufferPercentage() / 100f));
                }
            });
            if (loadedUrl != videoUrl) {
                if (videoUrl!=null&&videoUrl.trim().length()>0) {
                    showLoading();
                    videoView.setVideoURI(Uri.parse(videoUrl), null);
                }

                loadedUrl = videoUrl;
            }

            if (loadedUrl == null || loadedUrl.trim().length() == 0) {
                playing = false;
                videoView.pause();
            }
            else {
                // Seeks only if the resume point is more than 1 s from the current position:
                // current 10000 with a resume point of 10500 does not seek, and a resume point of
                // 30000 does. The resume point is then cleared.
                if (suggestFromPosition > 0 && Math.abs(videoView.getCurrentPosition() - suggestFromPosition) > 1000) {
                    videoView.seekTo(suggestFromPosition);
                }
                suggestFromPosition = 0;

                playing = true;
                videoView.start();

                // While loading, the bar stays hidden behind the indicator that showLoading put
                // up.
                if (!isLoading()) {
                    showBar(true, true);
                }
                showCenterButtons(true, true);
            }

        } catch (Exception e) {
        }

        // These lines run after the try block whether or not playback started, so the pause button
        // and the playing notification appear even for an empty url.
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(VISIBLE);

        dispatchPlaying();
    }

    /**
     * The video counts as changed when either url is null or the two differ, so null followed by
     * null still resets. A change clears ready and the player's uri, optionally shows loading, and
     * loads the preview image, whose result hides the loading indicator if playback has not
     * started.
     */
    public void getVideoByKey(String videoUrl, final int suggestFromPosition, String previewImageId, PlayMode playMode) {
        boolean videoChanged = this.videoUrl == null || videoUrl == null || !this.videoUrl.equals(videoUrl);

        this.videoUrl = videoUrl;
        this.suggestFromPosition = suggestFromPosition;
        this.previewImageId = previewImageId;
        this.playMode = playMode;

        if (videoChanged) {
            ready = false;
            videoView.setVideoURI(null, null);

            if (showImageLoading) {
                showLoading();
            }

            previewImage.setImageGotListener(new LazyLoadingImageView.ImageLoadListener() {
                @Override
                public void onLoadResult(LazyLoadingImageView liv, boolean success) {
                    if (!isPlaying()) {
                        hideLoading();
                    }
                }
            });
            previewImage.setImageIdLarge(previewImageId);
            previewImage.setVisibility(VISIBLE);
        }

        switch (playMode) {
            case manual:
                // Clearing loadedUrl makes the next startPlayback hand the url to the player even
                // when it has not changed.
                loadedUrl = null;
                pauseVideo(false);
                break;
            case auto:
                startPlayback();
                break;
            case wifiAuto:
                boolean wifi = DeviceNetworkUtils.isWifiConnected(getContext());
                if (wifi) {
                    startPlayback();
                }
                else {
                    loadedUrl = null;
                    pauseVideo(false);
                }
                break;
        }

        updateOrientationLayout(getConfigurationOrientation());

        updateCdnButton();
    }

    /**
     * Bumps barToken like hideBar. With autoHide, the bar hides after 3500 ms with the same
     * animation choice, unless a newer show or hide has come first.
     */
    public void showBar(final boolean animated, boolean autoHide) {
        final int token = ++barToken;
        bar.setVisibility(VISIBLE);
        if (animated) {
            bar.animate().setDuration(150).alpha(1f).setListener(new PullFooterView()).start();
        }
        else {
            bar.setAlpha(1f);
        }
        if (autoHide) {
            MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == barToken) {
                        hideBar(animated);
                    }
                }
            }, 3500);
        }
    }
}
