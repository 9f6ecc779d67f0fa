/*
 * Shows a preview of one training program: a video in a header, the program's client page in a web
 * fragment below it, and buttons to join, play or pause, and contact support. init reads the
 * program id from the saved-state bundle and takes the program from ProgramManager.getProgram, or
 * else queries the server for it. loadPreview starts the video and the web page once program is
 * set. adjustFakeLayoutHeight copies the header's height onto a FakeLayout spacer, and one
 * ExpandController is tied both to the header and to the web view. Joining first checks login,
 * then VIP status, free status or a purchase check, and only then sends the join request.
 */
package com.valnovio.yoga.module.program;

import app.fitness.model.Program;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ProgramsResponse;
import app.config.UserManager;
import app.config.SystemConfig;
import app.train.program.ProgramManager;
import app.purchase.PurchaseManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.layout.FakeLayout;
import com.talrizo.core.ui.webview.WebView;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.mediaplayer.view.IVideoView;
import com.talrizo.mediaplayer.view.VideoView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.webview.WebViewFragment;
import com.valnovio.yoga.ui.ExpandController;

import java.util.Arrays;

@BindLayout(R.layout.program_preview)
public final class ProgramPreviewActivity extends BaseActivityPh {
    /**
     * Static holder that exposes the program-id key to other classes through getKeyProgramId.
     */
    public static final Companion companion = new Companion(null);
    @BindView(R.id.content)
    private FakeLayout fakeLayout;
    @BindView(R.id.kefuButton)
    private ViewGroup kefu;
    /**
     * Null until it is found by getProgram or set by the server query; loadPreview, the join
     * button and the support message all read it.
     */
    private Program program;
    /**
     * Key under which init looks up the program id in the bundle.
     */
    private static String programIdKey = "keyProgramId";
    @BindView(R.id.playButton)
    private View playButton;
    @BindView(R.id.topContainer)
    private ViewGroup topContainer;
    @BindView(R.id.topRootContainer)
    private View topRootContainer;
    @BindView(R.id.mask)
    private View videoMask;
    @BindView(R.id.videoView)
    private VideoView videoView;
    /**
     * Shared by init, which attaches it to topContainer, and by the web fragment listener, which
     * attaches it to the web view and cancels its animation when that view is destroyed.
     */
    private final ExpandController cellingHelper = new ExpandController();

    public static final String getProgramIdKey() {
        return programIdKey;
    }

    /**
     * Does nothing while program is null, so init can call it before the query returns, and the
     * query callback calls it again once program is set.
     */
    public final void loadPreview() {
        if (this.program != null) {
            VideoView videoView = this.videoView;
            if (videoView == null) {
                Intrinsics.throwNpe();
            }
            Program program2 = this.program;
            if (program2 == null) {
                Intrinsics.throwNpe();
            }
            videoView.setVideoURI(Uri.parse(program2.getPreviewUrl()), null);
            VideoView videoView2 = this.videoView;
            if (videoView2 == null) {
                Intrinsics.throwNpe();
            }
            videoView2.start();
            SystemConfig instance = SystemConfig.getInstance();
            Program program3 = this.program;
            if (program3 == null) {
                Intrinsics.throwNpe();
            }
            // The web fragment loads the client page URL that SystemConfig builds for this
            // program; the false argument is passed to newInstance unchanged.
            WebViewFragment newInstance = WebViewFragment.newInstance(instance.getClientPageUrl(program3), false);
            newInstance.setLifecycleListener(new WebViewFragment.LifecycleListener() {
                @Override
                public void onWebViewCreate(WebViewFragment webViewFragment, WebView webView) {

                    ProgramPreviewActivity.this.getCellingHelper().attachToWebView(webView);
                }

                @Override
                public void onWebViewDestroy(WebViewFragment webViewFragment, WebView webView) {

                    ProgramPreviewActivity.this.getCellingHelper().cancelAnimation();
                }
            });
            // replace swaps out any fragment already in the content container, so calling
            // loadPreview twice still leaves one web fragment. commitAllowingStateLoss lets the
            // commit run even after the activity state has been saved, which can happen when the
            // server reply arrives late.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, newInstance).commitAllowingStateLoss();
        }
    }

    /**
     * Keeps the spacer exactly as tall as the header. Example: with the header laid out at 540 px
     * and the spacer at 0, the spacer height is set to 540 and a layout is requested; a later call
     * with both at 540 changes nothing.
     */
    public final void adjustFakeLayoutHeight() {
        View view = this.topRootContainer;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        if (view.getHeight() > 0) {
            View view2 = this.topRootContainer;
            if (view2 == null) {
                Intrinsics.throwNpe();
            }
            int height = view2.getHeight();
            FrameLayout fakeLayout = this.fakeLayout;
            if (fakeLayout == null) {
                Intrinsics.throwNpe();
            }
            if (height != fakeLayout.getLayoutParams().height) {
                FrameLayout fakeLayout2 = this.fakeLayout;
                if (fakeLayout2 == null) {
                    Intrinsics.throwNpe();
                }
                fakeLayout2.getLayoutParams().height = height;
                FrameLayout fakeLayout3 = this.fakeLayout;
                if (fakeLayout3 == null) {
                    Intrinsics.throwNpe();
                }
                fakeLayout3.requestLayout();
                return;
            }
            return;
        }
        // Retries every 250 ms, with no limit, until the header reports a positive height.
        FrameLayout fakeLayout4 = this.fakeLayout;
        if (fakeLayout4 == null) {
            Intrinsics.throwNpe();
        }
        // The header has no height yet; try again once it has been laid out.
        fakeLayout4.postDelayed(new Runnable() {
            @Override
            public final void run() {

                ProgramPreviewActivity.this.adjustFakeLayoutHeight();
            }
        }, 250);
    }

    public final ExpandController getCellingHelper() {
        return this.cellingHelper;
    }

    public final FakeLayout getFakeLayout() {
        return this.fakeLayout;
    }

    public final ViewGroup getKefu() {
        return this.kefu;
    }

    public final View getPlayButton() {
        return this.playButton;
    }

    public final Program getProgram() {
        return this.program;
    }

    public final ViewGroup getTopContainer() {
        return this.topContainer;
    }

    public final View getTopRootContainer() {
        return this.topRootContainer;
    }

    public final View getVideoMask() {
        return this.videoMask;
    }

    public final VideoView getVideoView() {
        return this.videoView;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The id comes from savedInstanceState, not from the intent; a stored 0 skips all setup
        // and finishes the activity at the end.
        Integer num = savedInstanceState != null ? Integer.valueOf(savedInstanceState.getInt(programIdKey, 0)) : null;
        if (num == null || num.intValue() != 0) {
            ProgramManager programManager = ProgramManager.getInstance();
            if (num == null) {
                Intrinsics.throwNpe();
            }
            this.program = programManager.getProgram(num);
            VideoView videoView = this.videoView;
            if (videoView != null) {
                // When the video is ready, the mask over it fades to fully transparent; each step
                // of the animator chain is null-checked.
                videoView.setOnReadyListener(new IVideoView.ReadyListener<VideoView>() {
                    @Override
                    public final void onReady(VideoView videoView2) {
                        ViewPropertyAnimator animate;
                        ViewPropertyAnimator alpha;
                        View videoMask = ProgramPreviewActivity.this.getVideoMask();
                        if (videoMask != null && (animate = videoMask.animate()) != null && (alpha = animate.alpha(0.0f)) != null) {
                            alpha.start();
                        }
                    }
                });
            }
            VideoView videoView2 = this.videoView;
            if (videoView2 != null) {
                // When playback completes, the play button is shown again so the user can restart
                // the video.
                videoView2.setOnCompleteListener(new IVideoView.CompleteListener<VideoView>() {
                    @Override
                    public final void onComplete(VideoView videoView3) {
                        View playButton = ProgramPreviewActivity.this.getPlayButton();
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // Runs before the query: with a known program the preview starts at once, and with
            // none it returns without doing anything.
            loadPreview();
            if (this.program == null) {
                showLoading();
                // The query asks for this single id. The first program in the reply becomes
                // program, and loadPreview is posted to the main thread because it touches views.
                ProgramManager.getInstance().queryPrograms(this, Arrays.asList(num), new ApiClient.ActionCallback<ProgramsResponse>() {
                    @Override
                    public final void actionFinished(AbstractRequest abstractRequest, Response response, ProgramsResponse programsResponse) {

                        ProgramPreviewActivity.this.goBack();
                        if (BaseResponse2.isSuccess(programsResponse)) {
                            Intrinsics.checkExpressionValueIsNotNull(programsResponse, "result");
                            if (programsResponse.getPrograms().size() > 0) {
                                ProgramPreviewActivity.this.setProgram(programsResponse.getPrograms().get(0));
                                MainThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public final void run() {

                                        ProgramPreviewActivity.this.loadPreview();
                                    }
                                });
                                return;
                            }
                        }
                        // Reached both when the request failed and when it succeeded with an empty
                        // list; in both cases program stays null and the preview stays empty.
                        ViewUtils.showErrorToast(ProgramPreviewActivity.this.getContext(), programsResponse);
                    }
                });
            }
            // Attaches the expand controller to the header with 0 and 100 dp converted to pixels,
            // for example 200 px at a density of 2.
            this.cellingHelper.attach(this.topContainer, null, 0, ViewUtils.dp2px(this, 100.0f));
            // Called after attach so the spacer matches the header; if the header is not laid out
            // yet, the method keeps retrying.
            adjustFakeLayoutHeight();
            return;
        }
        finish();
    }

    @BindClick(R.id.joinButton)
    public final void onJoinButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        // A user who is not logged in is sent to login and the method returns without logging the
        // event.
        if (!UserManager.getInstance().isLoggedIn()) {
            Navigator.openLogin(this);
            return;
        }
        if (this.program != null) {
            // The join request is wrapped in a Runnable held in a Ref, so it can run right away or
            // later from PurchaseCallback after the purchase check.
            Ref.ObjectRef objectRef = new Ref.ObjectRef<>();
            objectRef.element = new Runnable() {
                @Override
                public final void run() {
                    ProgramPreviewActivity.this.showLoading();
                    ProgramManager programManager = ProgramManager.getInstance();
                    Context context = ProgramPreviewActivity.this.getContext();
                    Program program2 = ProgramPreviewActivity.this.getProgram();
                    if (program2 == null) {
                        Intrinsics.throwNpe();
                    }
                    programManager.requestJoinProgram(context, program2.getId(), new ApiClient.ActionCallback<BaseResponse2>() {
                        @Override
                        public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {

                            ProgramPreviewActivity.this.goBack();
                            if (BaseResponse2.isSuccess(baseResponse2)) {
                                ControllerHost uiCallback = ProgramPreviewActivity.this.getUiCallback();
                                Program program3 = ProgramPreviewActivity.this.getProgram();
                                if (program3 == null) {
                                    Intrinsics.throwNpe();
                                }
                                // After a successful join the detail screen opens, and this screen
                                // finishes 500 ms later; a failed join only calls goBack and stays
                                // on this screen.
                                Navigator.openProgramDetail(uiCallback, program3.getId());
                                MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public final void run() {

                                        ProgramPreviewActivity.this.finish();
                                    }
                                }, 500L);
                            }
                        }
                    });
                }
            };
            UserManager contextManager = UserManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(contextManager, "ContextManager.getInstance()");
            // VIP users and free programs join directly. All others first get a purchase check,
            // and PurchaseCallback then chooses between joining and the VIP payment screen.
            if (contextManager.isVip() || Program.isFree(this.program)) {
                ((Runnable) objectRef.element).run();
            } else {
                showLoading();
                PurchaseManager purchaseManager = PurchaseManager.getInstance();
                Context context = getContext();
                Program program = this.program;
                if (program == null) {
                    Intrinsics.throwNpe();
                }
                purchaseManager.checkProgramPurchase(context, program.getId(), new PurchaseCallback<>(objectRef, this));
            }
            // Logged on each click that passes the login and program checks, before the join or
            // purchase request has finished, so it counts attempts rather than successful joins.
            EventLog.logAppEvent("CLICK_PROGRAM_DETAIL_JOIN");
        }
    }

    @BindClick(R.id.kefuButton)
    public final void onKefuButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        ControllerHost uiCallback = getUiCallback();
        StringBuilder sb = new StringBuilder();
        // The support message is the fixed prefix 咨询课程 followed by the program title; the other
        // strings and the VIP chat group id from SystemConfig are passed to openCustomService as
        // shown.
        sb.append("咨询课程");
        Program program = this.program;
        sb.append(program != null ? program.getTitle() : null);
        String sb2 = sb.toString();
        SystemConfig instance = SystemConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "SystemConfigManager.getInstance()");
        Navigator.openCustomService(uiCallback, "咨询客服", "fitapp.example", sb2, "来自课程预览页面", instance.getVipImGroupId(), 0L);
    }

    @BindClick(R.id.playButton)
    public final void onPlayButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        VideoView videoView = this.videoView;
        if (videoView == null) {
            Intrinsics.throwNpe();
        }
        View playButton;
        int i;
        // Toggles playback: pausing shows the play button (0 is View.VISIBLE) and starting hides
        // it (8 is View.GONE). With no play button bound, playback still toggles but visibility is
        // left alone.
        if (videoView.isPlaying()) {
            VideoView videoView2 = this.videoView;
            if (videoView2 == null) {
                Intrinsics.throwNpe();
            }
            videoView2.pause();
            playButton = this.playButton;
            if (playButton == null) {
                return;
            }
            i = 0;
        } else {
            VideoView videoView3 = this.videoView;
            if (videoView3 == null) {
                Intrinsics.throwNpe();
            }
            videoView3.start();
            playButton = this.playButton;
            if (playButton == null) {
                return;
            }
            i = 8;
        }
        playButton.setVisibility(i);
    }

    /**
     * Empty: this screen is set up in init, loadPreview and the click handlers, not in response to
     * model changes.
     */
    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
    }

    public final void setFakeLayout(FakeLayout fakeLayout) {
        this.fakeLayout = fakeLayout;
    }

    public final void setKefu(ViewGroup viewGroup) {
        this.kefu = viewGroup;
    }

    public final void setPlayButton(View view) {
        this.playButton = view;
    }

    /**
     * Called by the query callback before it posts loadPreview.
     */
    public final void setProgram(Program program) {
        this.program = program;
    }

    public final void setTopContainer(ViewGroup viewGroup) {
        this.topContainer = viewGroup;
    }

    public final void setTopRootContainer(View view) {
        this.topRootContainer = view;
    }

    public final void setVideoMask(View view) {
        this.videoMask = view;
    }

    public final void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Static companion; the constructor that takes a DefaultConstructorMarker just calls the
     * private one, and getKeyProgramId returns the same key that init reads.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getKeyProgramId() {
            return ProgramPreviewActivity.getProgramIdKey();
        }
    }

}
