/*
 * Routes URLs from QR scans and in-app links to pages and actions. handleScanUrl splits scanned
 * codes by their t parameter into QR login, program or video recording, poster check-in and plain
 * link opening. openUrlWithTitle sends local URLs to handleAppUrl, which dispatches on the path,
 * and sends web URLs to a web view. The record helpers share one pattern: report QR status, make
 * sure the program, video or training is cached by querying it when absent, then open the
 * training-finish page, calling hideLoading before each request and goBack when it answers.
 */
package com.valnovio.yoga.module;

import app.fitness.model.DownloadTask;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;
import app.fitness.model.ShareObject;
import app.fitness.model.TrainRecord;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.HistoryResponse;
import app.fitness.model.r2.LoginResult;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.fitness.model.response.VideoStatsResponse;
import app.fitness.base.model.training.Training;
import app.fitness.base.model.training.result.StructuredTrainingResult;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.train.program.ProgramManager;
import app.video.cache.VideoManager;
import app.config.UserManager;
import app.training.syllabus.TrainingManager;
import app.account.login.LoginManager;
import app.share.ShareHelper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.RouteUtil;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.util.OutSideUrlParserActivity;
import com.valnovio.yoga.module.webview.WebViewActivity;
import com.valnovio.yoga.wxapi.WeChatManager;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class UrlRouter extends RouteUtil {

    /**
     * 处理二维码扫描得到的URL
     *
     * @return 0:成功识别 -1:识别错误 2：还待其他处理
     */
    public static int handleScanUrl(final BaseActivity activity, String url) {
        if (url != null && url.trim().length() != 0 && (url.contains("http://") || url.contains("fit-time"))) {

            final Uri uri = Uri.parse(url);
            // The t parameter picks the branch; a missing t falls to the last branch, which opens
            // the link the same way as type 3.
            String qrType = uri.getQueryParameter("t");
            if ("1".equals(qrType)) { // 电视登录
                // Type 1 needs only the uuid i; loginWithQrCode shows the login result, so 0 means
                // the request was started, not that login succeeded.
                final String qrUuid = uri.getQueryParameter("i");
                // 扫码登录
                if (TextUtils.isEmpty(qrUuid)) {
                    return -1;
                } else {
                    loginWithQrCode(activity, qrUuid);
                    return 0;
                }
            } else if ("2".equals(qrType)) { // 运动记录项目
                try {
                    final String qrUuid = uri.getQueryParameter("i");
                    // Integer.parseInt throws NumberFormatException on a missing or non-numeric p
                    // or d, for example d=abc, and the catch turns that into -1; u may be absent
                    // and is checked later by ProgramQrLoginRunnable.
                    final int programId = Integer.parseInt(uri.getQueryParameter("p"));
                    final String source = uri.getQueryParameter("f");
                    final int dailyId = Integer.parseInt(uri.getQueryParameter("d"));
                    final String userId = uri.getQueryParameter("u");
                    if (TextUtils.isEmpty(qrUuid)) {
                        return -1;
                    } else {
                        // The account check and the record page follow asynchronously; 0 only
                        // means the sync requests were started.
                        syncThenRecordProgram(activity, qrUuid, programId, source, dailyId, userId);
                        return 0;
                    }
                } catch (Exception e) {
                    return -1;
                }
            } else if ("3".equals(qrType)) {
                // Only plain http links go to the web view here; https and app schemes go through
                // openUrl, whose false becomes 2.
                if (url.startsWith("http://")) {
                    Navigator.openWebView(activity, url);
                    return 0;
                } else {
                    return openUrl(activity, url) ? 0 : 2;
                }
            } else if ("4".equals(qrType)) { // 电视登录后搜索一个视频
                // Type 4 checks the uuid before parsing v, so a missing uuid gives -1 even when v
                // is valid, and a bad v gives -1 through the catch.
                final String qrUuid = uri.getQueryParameter("i");
                final String userId = uri.getQueryParameter("u");
                // 扫码登录
                if (TextUtils.isEmpty(qrUuid)) {
                    return -1;
                } else {
                    try {
                        final int videoId = Integer.parseInt(uri.getQueryParameter("v"));
                        // 0 means syncing started; the account check and opening the page come
                        // later in VideoQrLoginRunnable.
                        syncThenLoginProgram(activity, qrUuid, videoId, userId);
                        return 0;
                    } catch (Exception e) {
                        return -1;
                    }
                }
            } else if ("5".equals(qrType)) { // 电视扫描分享二维码进行打卡
                final String qrUuid = uri.getQueryParameter("i");
                final String userId = uri.getQueryParameter("u");
                final long uthId;
                final Integer posterId;
                try {
                    // uthid must parse as a long; poster is optional and stays null when absent,
                    // but a non-numeric poster also returns -1.
                    uthId = Long.parseLong(uri.getQueryParameter("uthid"));
                    final String posterStr = uri.getQueryParameter("poster");
                    posterId = posterStr != null ? Integer.parseInt(posterStr) : null;
                } catch (NumberFormatException e) {
                    return -1;
                }

                // From here the flow is asynchronous: TvPosterCallback receives the poster answer
                // and carries posterId, uthId and qrUuid onward.
                activity.hideLoading();
                ShareHelper.getInstance().queryTvCurrentShownPoster(activity, new TvPosterCallback(posterId, activity, uthId, qrUuid));

                return 0;
            } else {
                // Same handling as type 3, for any other or missing t.
                if (url.startsWith("http://")) {
                    Navigator.openWebView(activity, url);
                    return 0;
                } else {
                    return openUrl(activity, url) ? 0 : 2;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * 打开一个module内的url
     *
     * @return false : 表示不处理
     */
    public static final boolean handleAppUrl(final ControllerHost host, final String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }

        // Links with the ext prefix, with or without http or https, go to AppActionUtil.openUrl
        // before any login or local check.
        if (url.startsWith("http://ext") || url.startsWith("https://ext") || url.startsWith("ext")) {
            AppActionUtil.openUrl(host.getContext(), url);
            return true;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // RouteUtil.isLocalUrl decides whether the path dispatch below applies at all.
        boolean isLocalUrl = RouteUtil.isLocalUrl(url);
        if (!isLocalUrl) {
            if (url.contains("://") && !url.startsWith("http")) {
                // other action
                try {
                    // The URI is offered to the system through an ACTION_VIEW intent;
                    // startActivity throws when no installed app handles it.
                    Intent udpIntent = new Intent();
                    udpIntent.setAction(Intent.ACTION_VIEW);
                    udpIntent.setData(uri);
                    host.getActivity().startActivity(udpIntent);
                    return true;
                } catch (Throwable err) {
                    if (url.startsWith("alipays://") || url.startsWith("weixin://")) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Every local path needs a logged-in user; without one the login page opens and the URL
        // counts as handled.
        if (!UserManager.getInstance().isLoggedIn()) {
            Navigator.openLogin(host);
            return true;
        }

        // Any exception in the path dispatch, such as a missing numeric parameter or a decoding
        // failure, is caught at the end and reported as handled.
        try {
            String path = uri.getPath();
            if (path != null) {
                if (path.equals("/appstore")) {
                    AppActionUtil.openAppMarket(host.getContext());
                    return true;
                } else if (path.equals("/appstoreSelect")) {
                    Navigator.rateApp(host.getContext());
                    return true;
                } else if (path.equals("/newWebPage")) {
                    // /newWebPage builds a web url from its url parameter, adding the token, plan
                    // ids and style before opening it with a title.
                    String webUrl = uri.getQueryParameter("url");
                    if (webUrl != null && webUrl.length() > 0) {
                        // A url ending in "token=" gets the current token appended, so the page
                        // receives it as that parameter's value.
                        if (webUrl.endsWith("token=")) {
                            webUrl += UserManager.getInstance().getToken();
                        }
                        try {
                            int planId = Integer.parseInt(uri.getQueryParameter("planId"));
                            int itemId = Integer.parseInt(uri.getQueryParameter("itemId"));
                            boolean hasP = webUrl.contains("planId");
                            if (!hasP) {
                                webUrl += (webUrl.contains("?") ? "&" : "?") + "planId=" + planId;
                            }
                            if (!webUrl.contains("itemId")) {
                                webUrl += (webUrl.contains("?") ? "&" : "?") + "itemId=" + itemId;
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (webUrl.startsWith("http")) {
                                // FTRFStyle is copied only onto urls starting with http, only when
                                // it parses to a non-zero number and the url has no FTRFStyle yet;
                                // 0, a missing value or a bad one leaves the url unchanged.
                                int t = Integer.parseInt(uri.getQueryParameter("FTRFStyle"));
                                if (t != 0) {
                                    if (!webUrl.contains("FTRFStyle")) {
                                        if (!webUrl.contains("?")) {
                                            webUrl = webUrl + "?" + "FTRFStyle=" + t;
                                        } else {
                                            webUrl = webUrl + "&" + "FTRFStyle=" + t;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // A blank title falls back to FTRFTitle, which may also be null;
                        // openUrlWithTitle also receives null titles from openUrl.
                        String title = uri.getQueryParameter("title");
                        if (title == null || title.trim().length() == 0) {
                            title = uri.getQueryParameter("FTRFTitle");
                        }
                        // Routing starts again on the built url, so a local url lands back in
                        // handleAppUrl and a web one opens in the web view.
                        openUrlWithTitle(host, webUrl, title);
                    }
                    // Returns true even when the url parameter is missing or empty and nothing
                    // opened.
                    return true;
                } else if (path.equals("/exitAppFtFtFt")) {
                    AppManager.getInstance().finishActivities();
                    return true;
                } else if (path.equals("/closeWebView")) {
                    // /closeWebView and /back only finish the host when it is a WebViewActivity,
                    // yet report the URL as handled either way.
                    if (host.getActivity() instanceof WebViewActivity) {
                        host.getActivity().finish();
                    }
                    return true;
                } else if (path.equals("/webBrowser")) {
                    String webUrl = uri.getQueryParameter("url");
                    // A missing url opens nothing but still counts as handled.
                    if (webUrl != null) {
                        AppActionUtil.openUrl(host.getContext(), webUrl);
                    }
                    return true;
                } else if (path.equals("/back")) {
                    if (host.getActivity() instanceof WebViewActivity) {
                        host.getActivity().finish();
                    }
                    return true;
                } else if (path.equals("/program")) {
                    // A missing or non-numeric id throws here and ends at the outer catch, which
                    // returns true.
                    final int programId = Integer.parseInt(uri.getQueryParameter("id"));
                    // Only the exact value "1" turns autoAdd on.
                    final boolean autoAdd = "1".equals(uri.getQueryParameter("autoAdd"));

                    // Opens the program page by id, from the cache when present, otherwise after
                    // querying it.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Program p2 = ProgramManager.getInstance().getProgram(programId);
                            if (p2 != null) {
                                Navigator.openProgram(host, p2.getId());
                            } else {
                                // hideLoading before the query pairs with goBack in its callback.
                                host.hideLoading();
                                ProgramManager.getInstance().queryPrograms(host.getActivity(), Arrays.asList(programId), new ApiClient.ActionCallback<ProgramsResponse>() {
                                    @Override
                                    public void actionFinished(AbstractRequest request, Response response, ProgramsResponse resp) {
                                        host.goBack();
                                        if (BaseResponse2.isSuccess(resp)) {
                                            // A success with a null or empty list, or a failed
                                            // query, opens nothing.
                                            if (resp.getPrograms() != null && resp.getPrograms().size() > 0) {
                                                Program p2 = resp.getPrograms().get(0);
                                                Navigator.openProgram(host, p2.getId());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    };

                    // With autoAdd=1 and no history for the program, joining is requested first;
                    // the join result is not checked, so the page opens after a failed join too.
                    if (autoAdd && !ProgramManager.getInstance().hasProgramHistory(programId)) {
                        host.hideLoading();
                        ProgramManager.getInstance().requestJoinProgram(host.getContext(), programId, new ApiClient.ActionCallback<BaseResponse2>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                                host.goBack();
                                r.run();
                            }
                        });
                    } else {
                        r.run();
                    }
                    return true;
                } else if (path.equals("/webShare")) {
                    // Each share field comes straight from the query; an absent parameter sets
                    // null.
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(uri.getQueryParameter("title"));
                    shareObject.setUrl(uri.getQueryParameter("url"));
                    shareObject.setContent(uri.getQueryParameter("content"));
                    shareObject.setImage(uri.getQueryParameter("image"));
                    shareObject.setSinaDesc(uri.getQueryParameter("sinaDesc"));
                    shareObject.setSinaTitle(uri.getQueryParameter("sinaTitle"));
                    shareObject.setWeixinTimelineDesc(uri.getQueryParameter("weixinTimelineDesc"));
                    shareObject.setTag("h5");

                    // Numbers other than 22, 23, 1, 24 and 6 share nothing but still return true;
                    // a missing or non-numeric type throws into the outer catch, which also
                    // returns true.
                    int type = Integer.parseInt(uri.getQueryParameter("type"));
                    switch (type) {
                        case 22: {
                            ShareHelper.getInstance().shareWechat(host, shareObject, true, null, null);
                        }
                        break;
                        case 23: {
                            ShareHelper.getInstance().shareWechatFeed(host, shareObject, true, null, null);
                        }
                        break;
                        case 1: {
                            ShareHelper.getInstance().shareWeibo(host, shareObject, true, null, null);
                        }
                        break;
                        case 24: {
                            ShareHelper.getInstance().shareQQ(host, shareObject, true, null, null, null);
                        }
                        break;
                        case 6: {
                            ShareHelper.getInstance().shareQQZone(host, shareObject, true, null, null, null);
                        }
                        break;
                    }
                    return true;
                } else if (path.equals("/webSMS")) {
                    String mobile = uri.getQueryParameter("mobile");
                    String message = uri.getQueryParameter("message");
                    // mobile and message are passed on even when absent, as null.
                    AppActionUtil.sendSms(host, mobile, message);
                    return true;
                } else if (path.equals("/memberPayHome")) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        Navigator.openLogin(host);
                    } else {
                        Navigator.openVipPay(host);
                    }
                    return true;
                } else if (path.equals("/imagePreview")) {
                    String id = uri.getQueryParameter("id");
                    String url2 = uri.getQueryParameter("url");
                    // id takes precedence over url. An id without "/" is treated as URL-encoded
                    // and decoded, so "a%2Fb" becomes "a/b"; an id already holding "/" is used as
                    // is.
                    if (id != null && id.trim().length() > 0) {
                        String id2 = id;
                        if (!id2.contains("/")) {
                            id2 = URLDecoder.decode(id, "utf-8");
                        }
                        Navigator.openPhotoById(host.getActivity(), id2);
                    } else {
                        if (url2 != null && url2.trim().length() > 0) {
                            Navigator.openPhotoByUrl(host.getActivity(), url2);
                        }
                    }
                    return true;
                } else if (path.equals("/home")) {
                    int tabIndex = 0;
                    // A missing or non-numeric tabIndex keeps tab 0.
                    try {
                        tabIndex = Integer.parseInt(uri.getQueryParameter("tabIndex"));
                    } catch (Exception err) {
                    }

                    Navigator.openHomeTab(host, tabIndex);

                    return true;
                } else if (path.equals("/refreshPayMember")) {


                    ((UserManager) null).getInstance().checkVip(host.getContext(), null);

                    return true;
                } else if (path.equals("/refreshUserState")) {
                    UserManager.getInstance().updateUserState(host.getContext(), null);
                    return true;
                } else if (path.equals("/messageCenter")) {
                    Navigator.openMessage(host);
                    return true;
                } else if (path.equals("/customerService")) {
                    // Handled with no action.
                    return true;
                } else if (path.equals("/programVip")) {
                    // /programVip and /programAll both open home tab 1.
                    Navigator.openHomeTab(host, 1);
                    return true;
                } else if (path.equals("/programAll")) {
                    Navigator.openHomeTab(host, 1);
                    return true;
                } else if (path.equals("/bindWechat")) {
                    UserProfile user = UserManager.getInstance().getCurrentUserOrFake();
                    // Nothing happens when the user is already bound; otherwise WeChatManager is
                    // registered before the login flow starts, and only a failed login shows an
                    // error.
                    if (!UserProfile.isWeixinBind(user)) {
                        host.hideLoading();
                        WeChatManager.getDefaultInstance().ensureRegistered(AppManager.getInstance().getAppContext());
                        WeChatManager.getDefaultInstance().startLogin(host.getActivity(), new WeChatManager.WeChatLoginListener() {
                            @Override
                            public void onWeChatLoginFinish(boolean ok, LoginResult result) {
                                host.goBack();
                                if (!ok) {
                                    ViewUtils.showErrorToast(host.getActivity(), result);
                                }
                            }
                        });
                    }
                    return true;
                } else if (path.equals("/redeem")) {
                    Navigator.openExchangeCode(host);
                    return true;
                } else if (path.equals("/copyText")) {
                    String str = uri.getQueryParameter("text");
                    // Blank text is not copied, but the URL still counts as handled.
                    if (str != null && str.trim().length() > 0) {
                        AppUtil.copyToClipboard(host.getContext(), str);
                    }
                    return true;
                }
            }

            // Unknown or null paths count as handled, except inside OutSideUrlParserActivity,
            // where false reports them as not handled.
            return !(host.getActivity() instanceof OutSideUrlParserActivity);
        } catch (Exception err) {
            return true;
        }
    }

    /**
     * 打开一个url
     *
     * @return false : 表示不处理
     */
    public static final boolean openUrl(final ControllerHost activity, String url) {
        // Same as openUrlWithTitle with no title.
        return openUrlWithTitle(activity, url, null);
    }

    /**
     * Picks the handler by prefix in a fixed order: token check, local URL, app-store links, web
     * links, ext links. Returns false for blank URLs and for those no branch takes; ext links are
     * opened but still return false.
     */
    public static final boolean openUrlWithTitle(final ControllerHost activity, String url, String title) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        // A url expecting a token is not opened without a login; the login page opens instead.
        if (url.endsWith("token=") && !UserManager.getInstance().isLoggedIn()) {
            Navigator.openLogin(activity);
            return true;
        }
        // Local URLs go to handleAppUrl, which may call back here for /newWebPage.
        if (RouteUtil.isLocalUrl(url)) {
            return handleAppUrl(activity, url);
        } else if (url.startsWith("itms-appss") || url.startsWith("http://itunes.apple.com/cn/app/") || url.startsWith("https://itunes.apple.com/cn/app/")) {
            AppActionUtil.openAppMarket(activity.getContext());
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Navigator.openWebViewWithOptions(activity, url, title, false, false);
            return true;
        } else if (url.startsWith("http://ext") || url.startsWith("https://ext") || url.startsWith("ext")) {
            AppActionUtil.openUrl(activity.getContext(), url);
            return false;
        }
        // For a URL no branch took, an OutSideUrlParserActivity host calls
        // AppUtil.startCurrentActivity before false is returned.
        if (activity.getActivity() instanceof OutSideUrlParserActivity) {
            AppUtil.startCurrentActivity(activity.getContext());
        }
        return false;
    }

    /**
     * Logs in with the scanned uuid for a t=1 code: success shows a toast, failure the error, and
     * the scanning activity finishes in both cases.
     */
    private static void loginWithQrCode(final BaseActivity activity, final String qrUuid) {
        activity.hideLoading();
        LoginManager.getInstance().sendQrCodeLogin(activity, qrUuid, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                activity.goBack();
                if (BaseResponse2.isSuccess(resp)) {
                    ViewUtils.showToast(activity, "登录成功(*ﾟ▽ﾟ*)");
                } else {
                    ViewUtils.showErrorToast(activity, resp);
                }
                activity.finish();
            }
        });
    }

    /**
     * Waits for both the video-stat recovery and the program-history query to answer, then runs
     * VideoQrLoginRunnable, whatever their results.
     */
    private static void syncThenLoginProgram(final BaseActivity activity, final String qrUuid, final int videoId, final String userId) {
        activity.hideLoading();
        final Runnable r = new VideoQrLoginRunnable(activity, qrUuid, videoId, userId);
        // The counter holds one extra guard count so the runnable cannot run while requests are
        // still being issued, even if a callback answers at once.
        final AtomicInteger count = new AtomicInteger();

        // Guard plus the first request gives 2; after the second request it is 3; the guard drop
        // below leaves 2, and the two callbacks bring it to 0, which runs r.
        count.incrementAndGet();
        count.incrementAndGet();
        ProgramManager.getInstance().recoverUserVideoStats(activity, new ApiClient.ActionCallback<VideoStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, VideoStatsResponse resp) {
                if (count.decrementAndGet() == 0) {
                    r.run();
                }
            }
        });

        count.incrementAndGet();
        ProgramManager.getInstance().queryProgramHistory(activity, new ApiClient.ActionCallback<HistoryResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, HistoryResponse resp) {
                if (count.decrementAndGet() == 0) {
                    r.run();
                }
            }
        });
        // Dropping the guard last means r runs here only if every callback already answered.
        if (count.decrementAndGet() == 0) {
            r.run();
        }
    }

    /**
     * Same wait-then-run scheme for a t=2 code with three requests: program history, video stats
     * and program history again, after which ProgramQrLoginRunnable runs.
     */
    private static void syncThenRecordProgram(final BaseActivity activity, final String qrUuid, final int programId, final String source,
                                              final int dailyId, final String userId) {
        final Runnable r = new ProgramQrLoginRunnable(activity, qrUuid, programId, dailyId, userId);

        activity.hideLoading();
        final AtomicInteger count = new AtomicInteger();
        // Guard count 1; each request adds one, giving 4 before the guard drops to 3, and the
        // third callback to answer brings it to 0.
        count.incrementAndGet();

        count.incrementAndGet();
        ProgramManager.getInstance().queryProgramHistory(activity, new ApiClient.ActionCallback<HistoryResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, HistoryResponse resp) {
                if (count.decrementAndGet() == 0) {
                    r.run();
                }
            }
        });

        count.incrementAndGet();
        ProgramManager.getInstance().recoverUserVideoStats(activity, new ApiClient.ActionCallback<VideoStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, VideoStatsResponse resp) {
                if (count.decrementAndGet() == 0) {
                    r.run();
                }
            }
        });

        count.incrementAndGet();
        ProgramManager.getInstance().queryProgramHistory(activity, new ApiClient.ActionCallback<HistoryResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, HistoryResponse resp) {
                if (count.decrementAndGet() == 0) {
                    r.run();
                }
            }
        });
        if (count.decrementAndGet() == 0) {
            r.run();
        }
    }

    /**
     * Opens the training-finish page for a program-day record. Control runs backwards through the
     * runnables: the method makes sure the program is cached, r2 makes sure the day's video is
     * cached, and r builds the page.
     */
    static void recordProgramDaily(final BaseActivity activity, final String qrUuid, TrainRecord trainRecord, final Integer posterId) {
        // QR status 1 is reported before any lookup, even when the page later fails to open.
        AppUtil.tvUpdateQrStatus(activity, qrUuid, 1, null);
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // If the program or day is still missing, or the video is not cached, r opens
                // nothing.
                Program program = ProgramManager.getInstance().getProgram(trainRecord.getProgramId());
                ProgramBreak daily = null;
                if (program != null) {
                    daily = Program.getDailyBean(program, trainRecord.getProgramDailyId());
                }
                DownloadTask video = null;
                if (daily != null) {
                    video = VideoManager.getInstance().getVideo(daily.getVideoId());
                    if (video != null) {
                        WorkoutItem wo = new WorkoutItem();
                        wo.setProgramId(program.getId());
                        wo.setDailyId(daily.getId());
                        wo.setType(1);
                        wo.setPlanId(trainRecord.getPlanId());
                        wo.setPlanItemId(trainRecord.getPlanItemId());
                        wo.setUuid(qrUuid);
                        wo.setTitle(program.getTitle());
                        wo.setSubTitle(video.getTitle());
                        // Record values win when positive: kcal null or 0 takes the video's kcal,
                        // kcal 150 stays 150; cost time falls back to the video's time the same
                        // way.
                        wo.setKcal(trainRecord.getKcal() != null && trainRecord.getKcal() > 0 ? trainRecord.getKcal() : video.getKcal());
                        wo.setTime(trainRecord.getCostTime() != null && trainRecord.getCostTime() > 0 ? trainRecord.getCostTime() : video.getTime());
                        wo.setPosterId(posterId);
                        Navigator.openTrainFinish(activity, wo);
                    }
                }
            }
        };

        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                Program program = ProgramManager.getInstance().getProgram(trainRecord.getProgramId());
                ProgramBreak daily = null;
                if (program != null) {
                    daily = Program.getDailyBean(program, trainRecord.getProgramDailyId());

                }
                // A missing program or day makes r2 stop without a message.
                if (daily != null) {
                    DownloadTask task = VideoManager.getInstance().getVideo(daily.getVideoId());
                    if (task != null) {
                        r.run();
                    } else {
                        activity.hideLoading();
                        // r runs only on a successful video query; a failure shows the error.
                        VideoManager.getInstance().queryVideos(activity, Arrays.asList(daily.getVideoId()), new ApiClient.ActionCallback<VideoListResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
                                activity.goBack();
                                if (BaseResponse2.isSuccess(resp)) {
                                    r.run();
                                } else {
                                    ViewUtils.showErrorToast(activity, resp);
                                }
                            }
                        });
                    }
                }
            }
        };

        Program program = ProgramManager.getInstance().getProgram(trainRecord.getProgramId());
        // An uncached program is queried first; a failed query shows the error and neither
        // runnable runs.
        if (program == null) {
            activity.hideLoading();
            ProgramManager.getInstance().queryPrograms(activity, Arrays.asList(trainRecord.getProgramId()), new ApiClient.ActionCallback<ProgramsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, ProgramsResponse resp) {
                    activity.goBack();
                    if (BaseResponse2.isSuccess(resp)) {
                        r2.run();
                    } else {
                        ViewUtils.showErrorToast(activity, resp);
                    }
                }
            });
        } else {
            r2.run();
        }
    }

    /**
     * Type 3 records only report QR status 2 and open no page.
     */
    static void markQrStatusDone(final BaseActivity activity, String qrUuid, TrainRecord trainRecord, final Integer posterId) {
        AppUtil.tvUpdateQrStatus(activity, qrUuid, 2, null);
    }

    /**
     * Opens the training-finish page for a structured-training record, querying the training first
     * when it is not cached; status 1 is reported up front.
     */
    static void recordStructuredTraining(final BaseActivity activity, final String qrUuid, final TrainRecord trainRecord,
                                                final Integer posterId) {
        AppUtil.tvUpdateQrStatus(activity, qrUuid, 1, null);
        final Runnable r = new Runnable() {
            @Override
            public void run() {

                Training psTraining = TrainingManager.getInstance().getTrain(trainRecord.getStId());
                // Only a known training opens the page; the record's kcal and cost time are used
                // without fallback, and the activity is finished here.
                if (psTraining != null) {
                    {
                        WorkoutItem wo = new WorkoutItem();
                        wo.setStId(psTraining.getId());
                        wo.setUthId(trainRecord.getId());
                        wo.setType(1);
                        wo.setKcal(trainRecord.getKcal());
                        wo.setTime(trainRecord.getCostTime());
                        wo.setPlanId(trainRecord.getPlanId());
                        wo.setPlanItemId(trainRecord.getPlanItemId());
                        wo.setUuid(qrUuid);
                        wo.setPosterId(posterId);
                        Navigator.openTrainFinish(activity, wo);
                        activity.finish();
                    }
                }
            }
        };

        Training training = TrainingManager.getInstance().getTrain(trainRecord.getStId());
        if (training == null) {
            activity.hideLoading();
            // A failed query shows the error and r does not run.
            TrainingManager.getInstance().queryStructedTrainings(activity, Arrays.asList(trainRecord.getStId()), new ApiClient.ActionCallback<StructuredTrainingResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult resp) {
                    activity.goBack();
                    if (BaseResponse2.isSuccess(resp)) {
                        r.run();
                    } else {
                        ViewUtils.showErrorToast(activity, resp);
                    }
                }
            });
        } else {
            r.run();
        }
    }

    /**
     * Opens the training-finish page for a single-video record, querying the video first when it
     * is not cached; status 1 is reported up front.
     */
    static void recordVideoTraining(final BaseActivity activity, final String qrUuid, final TrainRecord trainRecord,
                                           final Integer posterId) {
        AppUtil.tvUpdateQrStatus(activity, qrUuid, 1, null);
        final Runnable r = new Runnable() {
            @Override
            public void run() {

                DownloadTask video = VideoManager.getInstance().getVideo(trainRecord.getVideoId());
                if (video != null) {
                    {
                        WorkoutItem wo = new WorkoutItem();
                        wo.setVideoId(video.getId());
                        wo.setUthId(trainRecord.getId());
                        wo.setType(1);
                        wo.setKcal(trainRecord.getKcal());
                        wo.setTime(trainRecord.getCostTime());
                        wo.setPlanId(trainRecord.getPlanId());
                        wo.setPlanItemId(trainRecord.getPlanItemId());
                        wo.setUuid(qrUuid);
                        wo.setTitle(video.getTitle());
                        // These calls replace the kcal and time set above: record values when
                        // positive, otherwise the video's, so a cost time of 0 takes the video's
                        // time.
                        wo.setKcal(trainRecord.getKcal() != null && trainRecord.getKcal() > 0 ? trainRecord.getKcal() : video.getKcal());
                        wo.setTime(trainRecord.getCostTime() != null && trainRecord.getCostTime() > 0 ? trainRecord.getCostTime() : video.getTime());
                        wo.setPosterId(posterId);
                        Navigator.openTrainFinish(activity, wo);
                        activity.finish();
                    }
                }
            }
        };

        DownloadTask video = VideoManager.getInstance().getVideo(trainRecord.getVideoId());
        if (video == null) {
            activity.hideLoading();
            // r runs only after a successful query; a failure shows the error and leaves the
            // activity open.
            VideoManager.getInstance().queryVideos(activity, Arrays.asList(trainRecord.getVideoId()), new ApiClient.ActionCallback<VideoListResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
                    activity.goBack();
                    if (BaseResponse2.isSuccess(resp)) {
                        r.run();
                    } else {
                        ViewUtils.showErrorToast(activity, resp);
                    }
                }
            });
        } else {
            r.run();
        }
    }

}
