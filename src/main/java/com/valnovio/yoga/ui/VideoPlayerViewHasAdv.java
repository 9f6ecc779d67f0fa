/*
 * Extends the base video player with three advert slots: one shown when playback is first started,
 * one laid over the player when the user pauses, and one shown in place of the preview image after
 * the main video has begun. The first startPlayback call asks AdvertManager for an advert and
 * shows it as a video on Wi-Fi when it has a video URL, or as an image otherwise. The base
 * startPlayback runs only once finishPauseAdv fires from completion, error or the countdown, and
 * that step also fetches the advert that showPreview later displays. The ready flags set by the
 * queries choose between a video with a remaining-time ticker and an image with a five-second
 * countdown. Network callbacks hold the view only weakly and pass UI work to post.
 */
package com.valnovio.yoga.ui;

import app.cache.Callback;
import app.action.AdvertManager;
import app.download.movement.DownloadManager;
import app.video.cache.VideoManager;
import app.fitness.model.Advert;
import app.fitness.model.DownloadTask;
import app.fitness.core.model.response.AdvertResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;
import app.share.AdClickHandler;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.CountDownTimer;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.mediaplayer.view.IVideoView;
import com.talrizo.mediaplayer.view.VideoView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.Navigator;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * While either advert is active, progress updates and the base visibility handling are suppressed,
 * and the advert owns the shared videoView listeners.
 */
public class VideoPlayerViewHasAdv extends VideoPlayerView {
    public VideoPlayerViewHasAdv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerViewHasAdv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The started callbacks are always sent from inside a posted runnable; the finished callbacks
     * are sent from whichever path ends the advert.
     */
    public interface AdvListener {
        void onPreAdvStarted(VideoPlayerViewHasAdv view) ;
        void onPreAdvFinished(VideoPlayerViewHasAdv view) ;
        void onPauseAdvStarted(VideoPlayerViewHasAdv view) ;
        void onPauseAdvFinished(VideoPlayerViewHasAdv view) ;
    }


    /**
     * True while the advert shown in place of the preview (afterAdv) is on screen; set before the
     * post so progress updates stop at once.
     */
    private boolean preAdvPlaying;
    /**
     * Set by queryAdvAfter: true picks the video path and remaining-time ticker for afterAdv,
     * false picks the image and five-second countdown.
     */
    private boolean preAdvVideoReady;
    /**
     * True while the opening advert shown by startPlayback is on screen.
     */
    private boolean pauseAdvPlaying;
    /**
     * Set by queryAdvPre and used for the opening advert shown by startPlayback, the same way
     * preAdvVideoReady is used for afterAdv.
     */
    private boolean pauseAdvVideoReady;
    /**
     * Gate for startPlayback: once set, later calls go straight to the base player until
     * resetAdvState clears it.
     */
    private boolean preAdvStarted;

    @BindView(R.id.advPauseContainer)
    View advPauseContainer;

    /**
     * Repeating task that shows the seconds left of an advert video; created afresh on each start
     * of the video path.
     */
    UiTimerTask preAdvTicker;
    /**
     * Created only when null, so restarting after a visibility change reuses the same object;
     * resetAdvState nulls it for the next source.
     */
    CountDownTimer preAdvCountdown;

    UiTimerTask pauseAdvTicker;
    CountDownTimer pauseAdvCountdown;

    /**
     * Shown or hidden only by resetAdvState here; the orientation code picks which of the two
     * paster images inside it is visible.
     */
    @BindView(R.id.pasterContaienr)
    View pasterContaienr;

    @BindView(R.id.pasterImageV)
    LazyLoadingImageView pasterImageV;

    @BindView(R.id.pasterImageH)
    LazyLoadingImageView pasterImageH;

    private AdvListener advListener;

    /**
     * Holds the views of the full-screen advert panel, which both the opening advert and the
     * preview advert use.
     */
    private AdvPreHolder advPreHolder;

    /**
     * Fields are filled by the BindView annotations when the holder is built in onInit.
     */
    public static class AdvPreHolder extends ItemViewHolder {
        @BindView(R.id.advPreContent)
        View advContent;

        @BindView(R.id.advPreImage)
        LazyLoadingImageView advImage;

        @BindView(R.id.advPreLeftTime)
        TextView leftTime;

        @BindView(R.id.advPreSkip)
        View advSkip;

        @BindView(R.id.advPreLeftTimeContainer)
        View advVip;

        public AdvPreHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the overlay shown after the user pauses; its mask and content are always shown and
     * hidden together.
     */
    private AdvPauseHolder advPauseHolder;

    public static class AdvPauseHolder extends ItemViewHolder {
        @BindView(R.id.advPauseClose)
        View advClose;

        @BindView(R.id.advPauseContent)
        View advContent;

        @BindView(R.id.advPauseImage)
        LazyLoadingImageView advImage;

        @BindView(R.id.advPauseVip)
        View advVip;

        @BindView(R.id.advPauseMask)
        View advPauseMask;

        public AdvPauseHolder(View view) {
            super(view);
        }
    }


    /**
     * Each notify method is a no-op until setAdvListener has been called.
     */
    private void notifyPreAdvFinished() {
        if (advListener!=null) {
            advListener.onPreAdvFinished(this);
        }
    }
    private void notifyPreAdvStarted() {
        if (advListener!=null) {
            advListener.onPreAdvStarted(this);
        }
    }
    private void notifyPauseAdvFinished() {
        if (advListener!=null) {
            advListener.onPauseAdvFinished(this);
        }
    }
    private void notifyPauseAdvStarted() {
        if (advListener!=null) {
            advListener.onPauseAdvStarted(this);
        }
    }

    private Advert preAdv;
    private Advert pauseAdv;
    private Advert afterAdv;

    /**
     * Ends the preview-slot advert: timers stop, and the preview image comes back with a fade only
     * if it was hidden.
     */
    private void finishPreAdv() {
        preAdvPlaying = false;
        stopPreAdvTimers();

        // A missing animation resource is ignored so the listener below is still notified.
        try {
            if (previewImage.getVisibility()!=View.VISIBLE) {
                previewImage.setVisibility(View.VISIBLE);
                previewImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            }
        }
        catch (Resources.NotFoundException e) {
        }

        notifyPreAdvFinished();
    }

    /**
     * Ends the opening advert and starts the real video; the flag is cleared at once so
     * updateProgress stops skipping, and again inside the post.
     */
    private void finishPauseAdv() {
        pauseAdvPlaying = false;

        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                stopPauseAdvTimers();
                pauseAdvPlaying = false;
                notifyPauseAdvFinished();

                // The opening advert is drawn in the pre-holder panel, so that panel is what gets
                // hidden here.
                advPreHolder.advContent.setVisibility(View.GONE);
                // Calls the base startPlayback directly, skipping this class's override and its
                // advert query.
                VideoPlayerViewHasAdv.super.startPlayback();
                // Passing null only caches the result in afterAdv and sets preAdvVideoReady, ready
                // for showPreview.
                queryAdvAfter(null);
            }
        });

    }

    /**
     * Needs the holders and bound views from onInit; in edit mode they are never created.
     */
    private void resetAdvState() {
        preAdv = null;
        afterAdv = null;
        pauseAdv = null;
        preAdvStarted = false;
        pauseAdvPlaying = false;
        preAdvPlaying = false;
        // Both panels and the pause mask are hidden so no advert from the previous source stays
        // visible.
        advPreHolder.advContent.setVisibility(View.GONE);
        advPauseHolder.advContent.setVisibility(View.GONE);
        advPauseHolder.advPauseMask.setVisibility(View.GONE);
        // Timers are cancelled and nulled, so the next start builds new ones instead of reusing a
        // finished countdown.
        if (preAdvTicker != null) {
            preAdvTicker.cancelTask();
            preAdvTicker = null;
        }
        if (preAdvCountdown != null) {
            preAdvCountdown.cancel();
            preAdvCountdown = null;
        }
        if(pauseAdvTicker!=null) {
            pauseAdvTicker.cancelTask();
            pauseAdvTicker = null;
        }
        if(pauseAdvCountdown!=null) {
            pauseAdvCountdown.cancel();
            pauseAdvCountdown = null;
        }

        pasterContaienr.setVisibility(View.GONE);
    }

    /**
     * Image path for afterAdv: the preview image is swapped for the advert picture and the
     * five-second countdown ends it.
     */
    private void showPreAdvImage(Advert advert){
        preAdvPlaying = true;
        post(new Runnable() {
            @Override
            public void run() {
                notifyPreAdvStarted();
                previewImage.setVisibility(View.GONE);

                advPreHolder.advContent.setVisibility(View.VISIBLE);
                advPreHolder.advImage.setVisibility(View.VISIBLE);
                // This path loads the picture with setImageIdOrig, while the pause paths use
                // setImageOrig.
                advPreHolder.advImage.setImageIdOrig(advert.getImageUrl());
                advPauseHolder.advContent.setVisibility(View.GONE);
                advPauseHolder.advPauseMask.setVisibility(View.GONE);
                hideBar(true);
                preAdvPlaying = true;

                startPreAdvTimer();
            }
        });
    }

    /**
     * Video path for afterAdv: it plays in the shared videoView, and completion or error calls
     * finishPreAdv.
     */
    private void showPreAdvVideo(Advert advert){
        preAdvPlaying = true;
        post(new Runnable() {
            @Override
            public void run() {
                notifyPreAdvStarted();

                advPreHolder.advContent.setVisibility(View.VISIBLE);
                advPreHolder.advImage.setVisibility(View.GONE);
                advPauseHolder.advContent.setVisibility(View.GONE);
                advPauseHolder.advPauseMask.setVisibility(View.GONE);
                hideBar(false);
                preAdvPlaying = true;
                // These listeners replace the ones already on videoView, so the advert's end is
                // routed here rather than to the base player.
                videoView.setOnCompleteListener(new IVideoView.CompleteListener<VideoView>() {
                    @Override
                    public void onComplete(VideoView instance) {
                        finishPreAdv();
                    }
                });
                videoView.setOnErrorListener(new IVideoView.ErrorListener<VideoView>() {
                    @Override
                    public void onError(VideoView instance) {
                        finishPreAdv();
                    }
                });
                // The preview image stays until the advert video reports ready, so nothing blank
                // shows while it loads.
                videoView.setOnReadyListener(new IVideoView.ReadyListener<VideoView>() {
                    @Override
                    public void onReady(VideoView videoView) {
                        try {
                            hideLoading();
                            previewImage.setVisibility(View.GONE);
                        }
                        catch (Exception e) {
                        }
                    }

                });
                // The loading indicator shows from here until onReady, which hides it.
                showLoading();
                videoView.setVideoURI(Uri.parse(advert.getVideoUrl()),null);
                videoView.start();
                startPreAdvTimer();
            }
        });
    }

    /**
     * Used for the opening advert when it has no video or there is no Wi-Fi; it shares the
     * pre-holder panel with the preview advert.
     */
    private void showPauseAdvImage(Advert advert){
        post(new Runnable() {
            @Override
            public void run() {
                notifyPauseAdvStarted();
                previewImage.setVisibility(View.GONE);

                advPreHolder.advContent.setVisibility(View.VISIBLE);
                advPreHolder.advImage.setVisibility(View.VISIBLE);
                advPreHolder.advImage.setImageOrig(advert.getImageUrl());
                advPauseHolder.advContent.setVisibility(View.GONE);
                advPauseHolder.advPauseMask.setVisibility(View.GONE);
                hideBar(true);
                pauseAdvPlaying = true;

                startPauseAdvTimer();
            }
        });
    }

    /**
     * Video path for the opening advert: completion or error calls finishPauseAdv, which then
     * starts the main video.
     */
    private void showPauseAdvVideo(Advert advert){
        post(new Runnable() {
            @Override
            public void run() {
                notifyPauseAdvStarted();
                advPreHolder.advContent.setVisibility(View.VISIBLE);
                advPreHolder.advImage.setVisibility(View.GONE);
                advPauseHolder.advContent.setVisibility(View.GONE);
                advPauseHolder.advPauseMask.setVisibility(View.GONE);
                hideBar(false);
                pauseAdvPlaying = true;

                videoView.setOnCompleteListener(new IVideoView.CompleteListener<VideoView>() {
                    @Override
                    public void onComplete(VideoView instance) {
                        finishPauseAdv();
                    }
                });
                videoView.setOnErrorListener(new IVideoView.ErrorListener<VideoView>() {
                    @Override
                    public void onError(VideoView instance) {
                        finishPauseAdv();
                    }
                });
                videoView.setOnReadyListener(new IVideoView.ReadyListener<VideoView>() {
                    @Override
                    public void onReady(VideoView videoView) {
                        try {
                            hideLoading();
                            previewImage.setVisibility(View.GONE);
                        }
                        catch (Exception e) {
                        }
                    }

                });
                showLoading();
                videoView.setVideoURI(Uri.parse(advert.getVideoUrl()),null);
                videoView.start();
                startPauseAdvTimer();
            }
        });
    }

    /**
     * Does nothing unless the advert is flagged as playing, so a visibility change after the
     * advert ends starts no timer.
     */
    private void startPreAdvTimer() {
        if (preAdvPlaying) {
            // Video path: every 800 ms the label shows whole seconds left, e.g. duration 30000 and
            // position 12500 give 17500/1000 = 17.
            if (preAdvVideoReady) {
                preAdvTicker = new UiTimerTask() {
                    @Override
                    public void onTick() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division drops the fraction, and when no full second is
                                // left the label is set to an empty string.
                                int leftSecond = (videoView.getDuration()-videoView.getCurrentPosition())/1000;
                                advPreHolder.leftTime.setText(leftSecond>0 ? ""+leftSecond : "");
                            }
                        });
                    }
                };
                TimerManager.scheduleRepeatTask(preAdvTicker, 0, 800);
            }
            else {
                // Image path: a countdown with a 5*1000 ms total; the tick where leftMillis
                // reaches zero or below ends the advert.
                if (preAdvCountdown==null) {
                    preAdvCountdown = new CountDownTimer(5*1000, 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished, long total, final long leftMillis) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    advPreHolder.leftTime.setText("" + leftMillis/1000);
                                    // The finish runs inside the posted runnable, after the label
                                    // is updated, so it happens on the UI thread.
                                    if (leftMillis<=0) {
                                        finishPreAdv();
                                    }
                                }
                            });
                        }
                    };
                }
                preAdvCountdown.start();
            }
        }
    }

    /**
     * Same logic as startPreAdvTimer, driven by pauseAdvPlaying and pauseAdvVideoReady and ending
     * in finishPauseAdv.
     */
    private void startPauseAdvTimer() {
        if (pauseAdvPlaying) {
            if (pauseAdvVideoReady) {
                pauseAdvTicker = new UiTimerTask() {
                    @Override
                    public void onTick() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                int leftSecond = (videoView.getDuration()-videoView.getCurrentPosition())/1000;
                                advPreHolder.leftTime.setText(leftSecond>0 ? ""+leftSecond : "");
                            }
                        });
                    }
                };
                TimerManager.scheduleRepeatTask(pauseAdvTicker, 0, 800);
            }
            else {
                // The label written below is the pre-holder's, because the opening advert is drawn
                // in that panel.
                if (pauseAdvCountdown==null) {
                    pauseAdvCountdown = new CountDownTimer(5*1000, 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished, long total, final long leftMillis) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    advPreHolder.leftTime.setText("" + leftMillis/1000);
                                    if (leftMillis<=0) {
                                        finishPauseAdv();
                                    }
                                }
                            });
                        }
                    };
                }
                pauseAdvCountdown.start();
            }
        }
    }


    /**
     * Fetches the advert that showPreview shows later and stores it in afterAdv. With Wi-Fi and a
     * video URL, the listener gets the advert at once. Otherwise the picture is downloaded first,
     * and the listener gets the advert only if a bitmap came back, or null if not.
     */
    private void queryAdvAfter(final Callback<Advert> listener) {
        // A weak reference keeps the pending request from holding the view; if it has been
        // collected, the result is dropped and the listener is never called.
        final WeakReference<VideoPlayerViewHasAdv> ref = new WeakReference<>(this);
        AdvertManager.getInstance().queryVideoFinish(getContext(), videoId, new ApiClient.ActionCallback<AdvertResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, AdvertResponse value) {
                if (BaseResponse2.isSuccess(value) && value.getAdvers()!=null && value.getAdvers().size()>0) {
                    final Advert advert = value.getAdvers().get(0);
                    VideoPlayerViewHasAdv actvity;
                    // Only the first advert in the list is used.
                    if ( (actvity = ref.get()) == null) {
                        return;
                    }
                    actvity.afterAdv = advert;

                    // This decides between video and image now, and the same choice later steers
                    // showPreview and startPreAdvTimer.
                    if (DeviceNetworkUtils.isWifiConnected(getContext()) && advert.getVideoUrl()!=null) {
                        actvity.preAdvVideoReady = true;
                        if (listener != null) {
                            listener.callback(advert);
                        }
                    }
                    else {
                        actvity.preAdvVideoReady = false;
                        PhotoUtil.downloadPhoto(getContext(), advert.getImageUrl(), new Callback<Bitmap>() {
                            @Override
                            public void callback(Bitmap value) {
                                if (listener != null) {
                                    listener.callback(value == null ? null : advert);
                                }
                            }
                        });
                    }
                    // Runs as soon as the advert is chosen, before any image download finishes.
                    AdvertManager.getInstance().uploadPrepares(advert);
                }
                else {
                    // A failed response or an empty list calls the listener with null, so the
                    // caller can go on without an advert.
                    if (listener != null) {
                        listener.callback(null);
                    }
                }

            }
        });
    }

    /**
     * Passes the raw response through; checking success and picking an advert is left to
     * onPauseClicked.
     */
    private void queryAdvPause(final ApiClient.ActionCallback<AdvertResponse> callback) {
        AdvertManager.getInstance().queryVideoPause(getContext(), videoId, new ApiClient.ActionCallback<AdvertResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, AdvertResponse value) {
                if (callback!=null) {
                    callback.actionFinished(request, response, value);
                }
            }
        });
    }

    /**
     * Fetches the opening advert for startPlayback. It follows the same rules as queryAdvAfter,
     * but stores preAdv and sets pauseAdvVideoReady.
     */
    private void queryAdvPre(final Callback<Advert> listener) {
        final WeakReference<VideoPlayerViewHasAdv> ref = new WeakReference<>(this);
        AdvertManager.getInstance().queryVideoPre(getContext(), videoId, new ApiClient.ActionCallback<AdvertResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, AdvertResponse value) {
                if (BaseResponse2.isSuccess(value) && value.getAdvers()!=null && value.getAdvers().size()>0) {
                    final Advert advert = value.getAdvers().get(0);
                    VideoPlayerViewHasAdv actvity;
                    if ( (actvity = ref.get()) == null) {
                        return;
                    }
                    actvity.preAdv = advert;
                    // The flag set here is later read by startPauseAdvTimer and
                    // onVisibilityChanged for the opening advert.
                    if (DeviceNetworkUtils.isWifiConnected(getContext()) && advert.getVideoUrl()!=null) {
                        actvity.pauseAdvVideoReady = true;
                        if (listener != null) {
                            listener.callback(advert);
                        }
                    }
                    else {
                        actvity.pauseAdvVideoReady = false;
                        PhotoUtil.downloadPhoto(getContext(), advert.getImageUrl(), new Callback<Bitmap>() {
                            @Override
                            public void callback(Bitmap value) {
                                if (listener != null) {
                                    listener.callback(value == null ? null : advert);
                                }
                            }
                        });
                    }
                    AdvertManager.getInstance().uploadPrepares(advert);
                }
                else {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Cancels without nulling, so onVisibilityChanged can restart the same countdown later.
     */
    private void stopPreAdvTimers() {
        if (preAdvTicker != null){
            preAdvTicker.cancelTask();
        }
        if (preAdvCountdown != null) {
            preAdvCountdown.cancel();
        }
    }

    private void stopPauseAdvTimers() {
        if (pauseAdvTicker != null){
            pauseAdvTicker.cancelTask();
        }
        if (pauseAdvCountdown != null) {
            pauseAdvCountdown.cancel();
        }
    }

    /**
     * Stops the base progress bar from tracking the advert video while either advert plays.
     */
    @Override
    protected void updateProgress() {
        if (pauseAdvPlaying) {
            return;
        }
        if (preAdvPlaying) {
            return;
        }
        super.updateProgress();

    }

    /**
     * Landscape shows the pause container and the horizontal paster image; portrait hides the
     * container and shows the vertical image.
     */
    @Override
    protected void updateOrientationLayout(int orientation) {
        super.updateOrientationLayout(orientation);

        boolean h = orientation == Configuration.ORIENTATION_LANDSCAPE;
        advPauseContainer.setVisibility(h ? VISIBLE : GONE);
        pasterImageV.setVisibility(h ? GONE : VISIBLE);
        pasterImageH.setVisibility(h ? VISIBLE : GONE);
    }

    public boolean isPreAdvPlaying() {
        return preAdvPlaying;
    }

    public boolean isPauseAdvPlaying() {
        return pauseAdvPlaying;
    }

    /**
     * Filled only by playVideoWithAdv and sent with every advert query; it is null until a source
     * has been set.
     */
    private String videoId;
    private int videoPosition;
    /**
     * Picks the data source: the downloaded file's absolute path when that file exists, otherwise
     * the URL from VideoManager. A null download leaves source, title and photo null. The task's
     * title goes in as videoId and dftSplit as articlePosition.
     */
    public void setVideoData(int articlePosition, DownloadTask download, int dftSplit, PlayMode playMode) {
        this.videoPosition = articlePosition;
        String dataSource = null;
        if (download!=null){
            File videoFile = null;
            if (download.getFile()!=null) {
                videoFile = DownloadManager.getInstance().videoFile(download.getFile());
            }

            // A known file name whose file is missing on disk falls back to the streaming URL
            // below.
            if (videoFile!=null && videoFile.exists()) {
                dataSource = videoFile.getAbsolutePath();
            }
            if (dataSource == null) {
                dataSource = VideoManager.getInstance().getVideoUrl(download);
            }
        }


        playVideoWithAdv(download == null ? null : download.getTitle(), dataSource, dftSplit, download == null ? null : download.getPhoto(), playMode);
    }

    /**
     * Inflates the advert layout into the advFront container, then binds fields and click handlers
     * from it.
     */
    @Override
    protected void onInit(Context context, AttributeSet attrs) {
        final ViewGroup advFront = (ViewGroup)root.findViewById(R.id.advFront);
        View advContentContainer = LayoutInflater.from(context).inflate(R.layout.video_player_thin_adv_content, advFront, false);

        // In the layout preview the views are added but nothing is bound, so the holders stay
        // null.
        if (isInEditMode()) {
            advFront.addView(advContentContainer);
            return;
        }

        // Binding must come before the holders are built, because the click methods below rely on
        // bindClick.
        AnnotationUtil.bindView(this, advContentContainer);
        AnnotationUtil.bindClick(this, advContentContainer);

        advPreHolder = new AdvPreHolder(advContentContainer.findViewById(R.id.advPreContent));
        advPauseHolder = new AdvPauseHolder(advContentContainer.findViewById(R.id.advPauseContainer));
        advFront.addView(advContentContainer);

    }

    /**
     * Clears every advert field, flag and timer before the base player takes the new source. This
     * also resets preAdvStarted, so the next startPlayback fetches a fresh opening advert. videoId
     * is assigned after super.getVideoByKey, so it is still the previous value while that call runs.
     */
    public void playVideoWithAdv(String videoId, String url, int articlePosition, String photo, PlayMode playMode) {
        resetAdvState();
        super.getVideoByKey(url, articlePosition, photo, playMode);
        this.videoId = videoId;
    }

    /**
     * Opens the pause advert through the top activity and records the click; does nothing before a
     * pause advert has loaded.
     */
    @BindClick(R.id.advPauseImage)
    public void onAdvPauseClicked(View view) {
        if (pauseAdv!=null) {
            AdClickHandler.handleAdvClicked((BaseActivity)AppManager.getInstance().getTopActivity(), pauseAdv, null);
            AdvertManager.getInstance().uploadClicks(pauseAdv);
        }
    }

    /**
     * Only hides the overlay; pauseAdv stays set, so the image can still be clicked if the overlay
     * is shown again.
     */
    @BindClick(R.id.advPauseClose)
    public void onAdvPauseCloseClicked(View view) {
        advPauseHolder.advContent.setVisibility(View.GONE);
        advPauseHolder.advPauseMask.setVisibility(View.GONE);
    }

    @BindClick(R.id.advPauseVip)
    public void onAdvPauseVipClicked(View view) {
        Navigator.openVipPay(AppUtil.toHost(view.getContext()));
    }

    /**
     * One panel serves both adverts, so the active flag picks which advert the tap opens: preAdv
     * during the opening advert, afterAdv during the preview advert.
     */
    @BindClick(R.id.advPreContent)
    public void onAdvPreContentClicked(View view) {
        if (pauseAdvPlaying) {
            if (preAdv!=null) {
                AdClickHandler.handleAdvClicked((BaseActivity)AppManager.getInstance().getTopActivity(), preAdv, null);
                AdvertManager.getInstance().uploadClicks(preAdv);
            }
        }
        else if (preAdvPlaying) {
            if (afterAdv!=null) {
                AdClickHandler.handleAdvClicked((BaseActivity)AppManager.getInstance().getTopActivity(), afterAdv, null);
                AdvertManager.getInstance().uploadClicks(afterAdv);
            }
        }
    }

    /**
     * Tapping skip opens the VIP payment screen, as the VIP button does, and the advert keeps
     * running.
     */
    @BindClick(R.id.advPreSkip)
    public void onAdvPreSkipClicked(View view) {
        Navigator.openVipPay(AppUtil.toHost(view.getContext()));
    }

    @BindClick(R.id.advPreVip)
    public void onAdvPreVipClicked(View view) {
        Navigator.openVipPay(AppUtil.toHost(view.getContext()));
    }

    /**
     * The base pause runs first, then a pause advert is fetched in the background.
     */
    @Override
    public void onPauseClicked(View view) {
        super.onPauseClicked(view);

        // The view is held weakly so a late response after the view is gone does nothing.
        final WeakReference<VideoPlayerViewHasAdv> ref = new WeakReference<>(this);
        queryAdvPause(new ApiClient.ActionCallback<AdvertResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, AdvertResponse value) {
                if (BaseResponse2.isSuccess(value) && value.getAdvers() != null && value.getAdvers().size()>0) {
                    VideoPlayerViewHasAdv activity = ref.get();
                    if (activity==null) {
                        return;
                    }
                    activity.pauseAdv = value.getAdvers().get(0);
                    activity.post(new Runnable() {
                        @Override
                        public void run() {
                            // The overlay appears only if the base player reports playback
                            // started, so a response that comes before that shows nothing.
                            if (activity.isPlaybackStarted()) {
                                activity.advPauseHolder.advContent.setVisibility(View.VISIBLE);
                                activity.advPauseHolder.advPauseMask.setVisibility(View.VISIBLE);
                                activity.advPauseHolder.advImage.setImageOrig(activity.pauseAdv.getImageUrl());

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * While an advert plays, hiding the view pauses its video and timers, and showing it again
     * restarts them; the base handler runs only when no advert is active.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (pauseAdvPlaying) {
            if (visibility != View.VISIBLE) {
                stopPauseAdvTimers();
                videoView.pause();
            } else {
                startPauseAdvTimer();
                // The image path has no video to resume, only the countdown restarted above.
                if (pauseAdvVideoReady) {
                    videoView.start();
                }
            }
        }
        else if (preAdvPlaying) {
            if (visibility != View.VISIBLE) {
                stopPreAdvTimers();
                videoView.pause();
            } else {
                startPreAdvTimer();
                if (preAdvVideoReady) {
                    videoView.start();
                }
            }
        }
        else {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setAdvListener(AdvListener advListener) {
        this.advListener = advListener;
    }

    /**
     * With no afterAdv cached, the base preview is shown. Otherwise the advert takes its place, as
     * video or image according to preAdvVideoReady, and the preview-shown notification still
     * fires.
     */
    @Override
    public void showPreview() {
        if (afterAdv == null) {
            super.showPreview();
            return;
        }

        if (preAdvVideoReady) {
            showPreAdvVideo(afterAdv);
        }
        else {
            showPreAdvImage(afterAdv);
        }
        notifyPreviewShown();
    }

    /**
     * On the first call for a source, it asks for an opening advert and shows loading until the
     * reply comes. The main video starts only through finishPauseAdv, either at once when there is
     * no advert or once the advert ends.
     */
    @Override
    public void startPlayback() {
        // Set inside the callback below, so further calls for the same source skip the advert
        // query.
        if (preAdvStarted) {
            super.startPlayback();
            return;
        }
        showLoading();
        final WeakReference<VideoPlayerViewHasAdv> ref = new WeakReference<>(this);
        queryAdvPre(new Callback<Advert>() {
            @Override
            public void callback(final Advert advert) {
                final VideoPlayerViewHasAdv activity = ref.get();
                if (activity!=null) {
                    activity.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();

                            // The reset clears preAdvStarted, so the flag is set again just after
                            // it, and then preAdv is set to the advert received.
                            activity.resetAdvState();
                            activity.preAdvStarted = true;

                            activity.preAdv = advert;
                            // Wi-Fi is checked again here, so the video or image choice is made
                            // when the reply arrives.
                            if (activity.preAdv!=null) {
                                if (DeviceNetworkUtils.isWifiConnected(getContext()) && advert.getVideoUrl()!=null) {
                                    activity.showPauseAdvVideo(advert);
                                }
                                else {
                                    activity.showPauseAdvImage(advert);
                                }
                            }
                            else {
                                // With no advert, or an image that failed to download, the main
                                // video starts at once and the preview advert is fetched.
                                activity.finishPauseAdv();
                            }
                        }
                    });

                }
            }
        });
    }
}
