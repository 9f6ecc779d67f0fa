/*
 * Plays a bundled guide video and offers a button into the main app. init wires two player
 * listeners and starts playback: when the player is ready the cover mask fades out and the replay
 * button hides, when playback completes the replay button shows again, and tapping it rewinds and
 * restarts. onCreateView keeps the first inflated view in cacheView and returns that same instance
 * on later calls, so the bound views and the player are reused when the view is recreated.
 */
package com.valnovio.yoga.module.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.ui.animation.SimpleAnimationListener;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.EventLog;
import com.talrizo.mediaplayer.view.IVideoView;
import com.talrizo.mediaplayer.view.VideoView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;

@BindLayout(R.layout.guide_video)
public final class GuideVideoFragment extends BaseFragmentPh {
    /**
     * Holds the first inflated root; once it is set, onCreateView never inflates again.
     */
    private View cacheView;

    @BindView(R.id.mask)
    private View maskView;
    @BindView(R.id.videoPlay)
    private View playButton;
    @BindView(R.id.videoView)
    private VideoView videoView;

    public final View getCacheView() {
        return cacheView;
    }

    public final View getMaskView() {
        return maskView;
    }

    public final View getPlayButton() {
        return playButton;
    }

    public final VideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void init(Bundle b) {
        if (videoView != null) {
            // The mask fades only while it is still VISIBLE; after the fade it is GONE, so later
            // ready events skip the animation.
            videoView.setOnReadyListener((IVideoView.ReadyListener<VideoView>)(videoView -> {
                if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
                    Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500ms);
                    a.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A view animation alone leaves visibility unchanged, so setting GONE
                            // at the end stops the faded mask from taking space or touches.
                            if (maskView != null)
                                maskView.setVisibility(View.GONE);
                        }
                    });
                    maskView.startAnimation(a);
                }
                if (playButton != null)
                    playButton.setVisibility(View.GONE);
            }));
        }

        if (videoView != null) {
            videoView.setOnCompleteListener((IVideoView.CompleteListener<VideoView>)(videoView -> {
                if (playButton != null)
                    playButton.setVisibility(View.VISIBLE);
            }));
        }

        // Builds a URI string for the raw guide video resource so the player can load it like any
        // other URI.
        String url = AppUtil.getResourceUri(getContext(), R.raw.guide_video);

        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Only starts when the player has no attributes yet or they already point at this video
            if (this.videoView.getAttrs() != null && !uri.toString().equals(this.videoView.getAttrs().url)) {
                // Returning here leaves the player on whatever video it already holds and skips
                // start().
                return;
            }
            this.videoView.setVideoURI(uri, null);
            this.videoView.start();
        }
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cacheView != null) {
            // A View can have only one parent, and Android throws when a view that is still
            // attached is added again, so the cached root is detached from its old container
            // before it is returned.
            ViewParent parent = cacheView.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup)parent).removeView(cacheView);
            return cacheView;
        }
        cacheView = inflater.inflate(R.layout.guide_video, container, false);
        return cacheView;
    }

    @BindClick(R.id.startYoga)
    public final void onStartYogaClicked(View v) {
        // Opens the home screen on tab index 1, the second entry in HomeActivity's fragment list,
        // then logs the click.
        Navigator.openHomeTab(this, 1);
        EventLog.logAppEvent("click_start_yoga");
    }
    @BindClick(R.id.videoPlay)
    public final void onVideoPlayClicked(View v) {
        if (videoView != null) {
            // Rewinds to 0 so a replay starts from the beginning rather than from where playback
            // completed.
            videoView.seekTo(0);
            videoView.start();
        }
        if (playButton != null)
            playButton.setVisibility(View.GONE);
    }

    public final void setCacheView(View cacheView) {
        this.cacheView = cacheView;
    }

    public final void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    public final void setPlayButton(View playButton) {
        this.playButton = playButton;
    }

    public final void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }
}
