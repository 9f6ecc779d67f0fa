/*
 * Wraps the WeChat SDK for login, payment and sharing across three independent singleton
 * instances, each holding its own lazily registered API handle, login listener and weakly held
 * callbacks. Login starts with startLogin sending an auth request. WeChat's reply arrives through
 * handleWxIntent, and its auth code is traded for an access token, then for the user profile, and
 * finally sent to the app's backend to bind or log in, ending at the login listener. Payment
 * stores a weak pay listener and sends a PayReq whose reply handleWxIntent routes to
 * handlePayResponse. Sharing runs inside a scheduled task, bracketed by optional start and finish
 * callbacks.
 */
package com.valnovio.yoga.wxapi;

import app.fitness.model.BaseModel;
import app.fitness.model.ShareObject;
import app.fitness.model.UserProfile;
import lib.core.base.model.WxPayInfo;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.cache.Callback;
import app.config.UserManager;
import app.account.login.LoginManager;
import app.network.request.FixedUrlRequest;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.FileUtil2;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class WeChatManager {

    /**
     * Filled by ApiClient.execute from the response of requestUserInfo; handleUserInfo reads
     * openid, unionid, nickname, headimgurl and sex from it.
     */
    public static class WeChatUserInfo extends BaseModel {
        private String city;
        private String country;
        private String headimgurl;
        private String language;
        private String nickname;
        private String openid;
        private List<String> privilege;
        private String province;
        /**
         * Sent to the backend login as text, so sex 2 becomes "2".
         */
        private int sex;
        private String unionid;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getLanguage() {
            return language;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public List<String> getPrivilege() {
            return privilege;
        }

        public String getProvince() {
            return province;
        }

        public int getSex() {
            return sex;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPrivilege(List<String> privilege) {
            this.privilege = privilege;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }

    /**
     * Receives the outcome of the whole login chain; the result is null on most failures, holds a
     * message when WeChat is missing or a bind fails, and carries the user on a successful bind or
     * login.
     */
    public static interface WeChatLoginListener {
        public void onWeChatLoginFinish(boolean success, LoginResult result);
    }

    /**
     * success is true exactly when err is 0; err is the errCode from WeChat's pay reply, passed
     * through unchanged.
     */
    public static interface WeChatPayListener {
        public void onPayResult(boolean success, int err);
    }


    /**
     * The three instances share no state: a listener or callback set on one is never seen by
     * another, and each registers its own API handle.
     */
    private static final WeChatManager defaultInstance = new WeChatManager();
    private static final WeChatManager shareInstance = new WeChatManager();
    private static final WeChatManager loginInstance = new WeChatManager();

    /**
     * Held strongly, set by startLogin and read by every step of the login chain; each step
     * returns quietly when it is null.
     */
    private WeChatLoginListener loginListener;
    /**
     * Held weakly so the manager does not keep a caller alive; once the referent is collected, the
     * callback is skipped.
     */
    WeakReference<Callback<Void>> shareCallback;
    WeakReference<Callback<Void>> shareFinishCallback;
    /**
     * Set by pay before the request is sent, so that handlePayResponse can find it when the reply
     * comes back.
     */
    WeakReference<WeChatPayListener> payCallback;

    public static WeChatManager getDefaultInstance() {
        return defaultInstance;
    }

    public static WeChatManager getLoginInstance() {
        return loginInstance;
    }

    public static WeChatManager getShareInstance() {
        return shareInstance;
    }

    /**
     * Created once per instance by ensureRegistered and null until then; handleWxIntent treats a
     * null handle as a failed login.
     */
    private IWXAPI wxApi;

    /**
     * Reached only for a successful auth reply; the code is traded for an access token right away.
     */
    private void onAuthResponse(final ControllerHost host, SendAuth.Resp resp) {
        final String code = resp.code;
        requestAccessToken(host, code);
    }

    /**
     * Chooses the backend call by login state: a signed-in user whose WeChat binding is flagged as
     * broken gets requestBindWeixinFix, a signed-in user with no binding gets requestBindWeixin,
     * and anyone else (signed out, or already bound) gets requestWxLogin.
     */
    private void handleUserInfo(final ControllerHost host, final WeChatUserInfo userInfo) {
        if(UserManager.getInstance().isLoggedIn() && UserProfile.isWeixinBindError(UserManager.getInstance().getCurrentUserOrFake())){
            host.hideLoading();
            LoginManager.getInstance().requestBindWeixinFix(AppManager.getInstance().getAppContext(), userInfo.getOpenid(), userInfo.getUnionid(), new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 u) {
                    // Called before the listener check, so the host steps back even when nobody is
                    // listening.
                    host.goBack();
                    if (BaseResponse2.isSuccess(u)) {
                        if (loginListener == null) return;

                        // Builds a success result with status "1" from the current user and stamps
                        // the WeChat ids on it; the unionid fills both WxId and WxUnionId.
                        LoginResult r = new LoginResult();
                        r.setStatus("1");
                        r.setUser(UserManager.getInstance().getCurrentUserOrFake());
                        r.getUser().setWxId(userInfo.getUnionid());
                        r.getUser().setWxOpenId(userInfo.getOpenid());
                        r.getUser().setWxUnionId(userInfo.getUnionid());
                        loginListener.onWeChatLoginFinish(true, r);
                    } else {
                        if (loginListener == null) return;
                        LoginResult loginResult = new LoginResult();
                        // u may be null when the request failed outright, in which case the
                        // message is null.
                        loginResult.setMessage(u == null ? null : u.getMessage());
                        loginResult.setUser(UserManager.getInstance().getCurrentUserOrFake());
                        loginListener.onWeChatLoginFinish(false, loginResult);
                    }
                }
            });
        }else if(UserManager.getInstance().isLoggedIn() && !UserProfile.isWeixinBind(UserManager.getInstance().getCurrentUserOrFake())){
            host.hideLoading();
            // Same flow as the fix branch above, but this bind request also sends the nickname.
            LoginManager.getInstance().requestBindWeixin(AppManager.getInstance().getAppContext(), userInfo.getOpenid(), userInfo.getUnionid(), userInfo.getNickname(), new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 u) {
                    host.goBack();
                    if (BaseResponse2.isSuccess(u)) {
                        if (loginListener == null) return;

                        LoginResult r = new LoginResult();
                        r.setStatus("1");
                        r.setUser(UserManager.getInstance().getCurrentUserOrFake());
                        r.getUser().setWxId(userInfo.getUnionid());
                        r.getUser().setWxOpenId(userInfo.getOpenid());
                        r.getUser().setWxUnionId(userInfo.getUnionid());
                        loginListener.onWeChatLoginFinish(true, r);
                    } else {
                        if (loginListener == null) return;
                        LoginResult loginResult = new LoginResult();
                        loginResult.setMessage(u == null ? null : u.getMessage());
                        loginResult.setUser(UserManager.getInstance().getCurrentUserOrFake());
                        loginListener.onWeChatLoginFinish(false, loginResult);
                    }
                }
            });
        }else{
            host.hideLoading();
            // Argument order matters: unionid, nickname, avatar url, null, sex as text, null,
            // openid, unionid.
            LoginManager.getInstance().requestWxLogin(AppManager.getInstance().getAppContext(), userInfo.getUnionid(), userInfo.getNickname(), userInfo.getHeadimgurl(), null, "" + userInfo.getSex(), null, userInfo.getOpenid(), userInfo.getUnionid(), new ApiClient.ActionCallback<LoginResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, LoginResult u) {
                    host.goBack();
                    if (BaseResponse2.isSuccess(u)) {
                        if (loginListener == null) return;
                        loginListener.onWeChatLoginFinish(true, u);
                    } else {
                        if (loginListener == null) return;
                        // A failed login passes a null result, unlike the bind branches, which
                        // carry the server message and the current user.
                        loginListener.onWeChatLoginFinish(false, null);
                    }
                }
            });
        }

    }

    /**
     * Only access_token and openid from this response are read in this class, both by
     * requestAccessToken.
     */
    static class WeChatAccessToken extends BaseModel {

        private String access_token;
        private long expires_in;
        private String openid;
        private String refresh_token;
        private String scope;
        private String unionid;

        public String getAccess_token() {
            return access_token;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getScope() {
            return scope;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }


    /**
     * Builds the OAuth token URL from the app id, the secret and the auth code, then chains to
     * requestUserInfo on success.
     */
    private void requestAccessToken(final ControllerHost host, String authCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sb.append("appid=" + "YOUR_WECHAT_APP_ID");
        sb.append("&secret=" + "YOUR_WECHAT_APP_SECRET");
        sb.append("&grant_type=authorization_code");
        sb.append("&code=" + authCode);
        ApiClient.execute(new FixedUrlRequest(host.getContext(), sb.toString()), WeChatAccessToken.class, new ApiClient.ActionCallback<WeChatAccessToken>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, WeChatAccessToken u) {
                // A null body is treated the same as a failed response, ending the login with
                // onWeChatLoginFinish(false, null).
                if(response.isSuccess() && u!=null){
                    requestUserInfo(host, u.getAccess_token(), u.getOpenid());
                }else{
                    if (loginListener == null) return;
                    loginListener.onWeChatLoginFinish(false, null);
                }
            }
        });
    }

    /**
     * Second step of the chain: fetches the profile for the token and openid, then either hands it
     * to handleUserInfo or reports failure with a null result.
     */
    private void requestUserInfo(final ControllerHost host, String accessToken, String openid) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/userinfo?");
        sb.append("access_token=" + accessToken);
        sb.append("&openid=" + openid);
        ApiClient.execute(new FixedUrlRequest(host.getContext(), sb.toString()), WeChatUserInfo.class, new ApiClient.ActionCallback<WeChatUserInfo>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, WeChatUserInfo u) {
                if(response.isSuccess() && u!=null){
                    handleUserInfo(host, u);
                }else{
                    if (loginListener == null) return;
                    loginListener.onWeChatLoginFinish(false, null);
                }
            }
        });
    }

    /**
     * A shareType of 0 targets a chat session and 1 the timeline; any other value sends nothing
     * but still fires both callbacks. Exceptions thrown before scheduling are swallowed, while
     * those inside the task are logged.
     */
    private void shareContent(final Context context, final ShareObject shareObject, final int shareType) {
        try {
            ensureRegistered(context);
            // Returns after a toast and before any callback fires when WeChat is not installed.
            if (!wxApi.isWXAppInstalled()) {
                ViewUtils.showToast(context, "未安装微信");
                return;
            }

            // All the work, including both callbacks, runs inside the scheduled task rather than
            // during this call.
            ExecutorUtil.runScheduled(new Runnable() {
                @Override
                public void run() {
                    try {
                        Callback<Void> sc = shareCallback == null ? null : shareCallback.get();
                        if (sc != null) {
                            sc.callback(null);
                        }
                        // Blank strings count as absent: null or "  " gives false, while " x "
                        // gives true.
                        boolean hasUrl = shareObject.getUrl() == null ? false : shareObject.getUrl().trim().length() > 0;
                        boolean hasImage = shareObject.getImage() == null ? false : shareObject.getImage().trim().length() > 0;
                        if (shareType == 0) {
                            // Loaded even for a URL share, where the bitmap only supplies the
                            // thumbnail.
                            Bitmap bitmap = PhotoUtil.loadBitmap(context, shareObject.getImage());
                            // Without a URL, a session share skips the SDK message and sends the
                            // saved image file to WeChat through shareImage.
                            if(hasUrl==false){
                                shareImage(AppUtil.toHost(context), bitmap);
                            }else{
                                WXMediaMessage.IMediaObject obj = null;
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.title = shareObject.getTitle();
                                msg.description = shareObject.getContent();

                                if (hasUrl) {
                                    WXWebpageObject obj0 = new WXWebpageObject();
                                    obj0.webpageUrl = shareObject.getUrl();
                                    obj = obj0;
                                    msg.mediaObject = obj;
                                }else if (hasImage) {
                                    WXImageObject image = new WXImageObject();
                                    image.imageData = BitmapUtil.toBytes(bitmap);
                                    obj = image;
                                    msg.mediaObject = obj;
                                }

                                // When bitmap is null, the message goes out without a thumbnail.
                                if (bitmap != null) {
                                    msg.thumbData = BitmapUtil.compress(bitmap, 32 * 1024, 120, true);
                                }

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction is "webpage_" plus the current time in
                                // milliseconds, so calls made in different milliseconds get
                                // distinct ids.
                                req.transaction = "webpage_" + String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                wxApi.sendReq(req);
                            }
                        } else if (shareType == 1) {
                            WXMediaMessage.IMediaObject obj = null;
                            WXMediaMessage msg = new WXMediaMessage();
                            // The timeline text prefers the timeline description and falls back to
                            // the title when that is null or empty.
                            msg.title = shareObject.getWeixinTimelineDesc();
                            if (TextUtils.isEmpty(msg.title)) {
                                msg.title = shareObject.getTitle();
                            }

                            Bitmap bitmap = PhotoUtil.loadBitmap(context, shareObject.getImage());
                            if (hasUrl) {
                                WXWebpageObject obj0 = new WXWebpageObject();
                                obj0.webpageUrl = shareObject.getUrl();
                                obj = obj0;
                            } else {
                                WXImageObject image = new WXImageObject();
                                image.imageData = BitmapUtil.compress(bitmap, 512 * 1024, 750, false);
                                obj = image;
                            }
                            msg.mediaObject = obj;

                            if (bitmap != null) {
                                msg.thumbData = BitmapUtil.compress(bitmap, 32 * 1024, 120, true);
                            }

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "webpage_" + String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            // The log line records the boolean that sendReq returns.
                            Log.v("jdoe","wechat shareWebPage:"+wxApi.sendReq(req));
                        }

                        // Fires once sendReq has returned, which is not the same as WeChat
                        // confirming the share.
                        Callback<Void> sfc = shareFinishCallback == null ? null : shareFinishCallback.get();
                        if (sfc != null) {
                            sfc.callback(null);
                        }
                    } catch (Exception e) {
                        ViewUtils.logError("wechatApi", e);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    public IWXAPI getWxApi(){
        return wxApi;
    }


    /**
     * Returns the SDK's handleIntent result when registered and false otherwise; with no API
     * handle, or on an exception, it reports a failed login instead of processing the intent.
     */
    public boolean handleWxIntent(final ControllerHost host, Intent intent){
        try {
            if(wxApi != null){
                return this.wxApi.handleIntent(intent, new IWXAPIEventHandler() {

                    @Override
                    public void onReq(BaseReq baseReq) { }

                    @Override
                    public void onResp(BaseResp resp) {
                        // type 1 is the response to a SendAuth login request
                        if (resp.getType() == 1) {
                            // Login replies are dropped when no one is listening.
                            if(loginListener == null) return;
                            if (resp.errCode == 0) {
                                onAuthResponse(host, (SendAuth.Resp)resp);
                            } else {
                                if(loginListener == null) return;
                                loginListener.onWeChatLoginFinish(false, null);
                            }
                        } else if (resp.getType() == 5) { // type 5 is the answer to a PayReq
                            handlePayResponse(resp);
                        } else {
                            // Any other reply type, such as a share reply, is reported to the
                            // login listener as a failed login.
                            if(loginListener == null) return;
                            loginListener.onWeChatLoginFinish(false, null);
                        }
                    }

                });
            }else {
                if (this.loginListener == null) return false;
                loginListener.onWeChatLoginFinish(false, null);
            }
        } catch (Exception e) {
            if(this.loginListener==null) return false;
            loginListener.onWeChatLoginFinish(false, null);
        }

        return false;
    }

    /**
     * Does nothing when no pay listener was set or it has already been collected.
     */
    public void handlePayResponse(BaseResp resp) {
        WeChatPayListener c = payCallback==null?null:payCallback.get();
        if(c!=null){
            int code = resp.errCode;
            c.onPayResult(code==0, code);
        }
    }

    /**
     * Creates and registers the API handle only once; later calls, even with a different context,
     * keep the first handle. The true flag asks the SDK to check the app signature.
     */
    public void ensureRegistered(Context context) {
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Registers first, then requires WeChat to be installed with a supported API level of at least
     * the SDK's MIN_SDK_INT.
     */
    public boolean isWxAvailable(Context context) {
        ensureRegistered(context);
        return this.wxApi.isWXAppInstalled() && this.wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
    }

    /**
     * The listener is stored before sending; any exception while building or sending is logged
     * rather than thrown, and in that case the listener never hears back.
     */
    public final void pay(Context context, WxPayInfo order, WeakReference<WeChatPayListener> callback){
        this.payCallback = callback;
        this.ensureRegistered(context);

        try {
            PayReq req = new PayReq();
            req.appId = order.getAppId();
            req.partnerId = order.getPartnerId();
            req.prepayId = order.getPrepayId();
            req.nonceStr = order.getNoncestr();
            req.timeStamp = order.getTimestamp();
            req.packageValue = order.getPackageValue();
            req.sign = order.getSign();
            wxApi.sendReq(req);
        } catch (Exception e) {
            ViewUtils.logError("wechatPay", e);
        }
    }

    /**
     * Expects ensureRegistered or isWxAvailable to have run on this instance first; while wxApi is
     * still null, the exception is caught and nothing is reported.
     */
    public void startLogin(final Activity activity, WeChatLoginListener callback) {
        try {
            this.loginListener = callback;
            if (!wxApi.isWXAppInstalled()) {
                if(this.loginListener!=null){
                    LoginResult loginResult = new LoginResult();
                    loginResult.setMessage("未安装微信");
                    this.loginListener.onWeChatLoginFinish(false, loginResult);
                }
                // The toast appears only when there is no listener, so a listener message and a
                // toast never both appear.
                if(activity!=null && this.loginListener==null)
                    MainThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.showToast(activity, "未安装微信");
                        }
                    });
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is what lets requestUserInfo fetch the profile later in
            // the chain.
            req.scope = "snsapi_userinfo";
            req.state = "login";
            wxApi.sendReq(req);
        } catch (Exception e) {

        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to one fixed path under external storage,
     * overwriting the previous share, then hands that path to AppActionUtil.shareContent aimed at
     * WeChat's ShareImgUI component.
     */
    public void shareImage(ControllerHost controllerHost, Bitmap bitmap) {
        File f = new File(Environment.getExternalStorageDirectory(), "TalriZo/cache/wechatShare.jpg");
        FileUtil2.saveBitmap(bitmap, f.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
        AppActionUtil.shareContent(controllerHost, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", null, null, f.getAbsolutePath());
    }

    /**
     * Shares to a chat session; see shareContent for the cases where nothing is sent.
     */
    public void shareToSession(Context context, ShareObject shareObject) {
        this.shareContent(context, shareObject, 0);
    }

    /**
     * Shares to the timeline, using the timeline description as the title when one is present.
     */
    public void shareToTimeline(Context context, ShareObject shareObject) {
        this.shareContent(context, shareObject, 1);
    }

    /**
     * Both callbacks are held weakly, so callers must keep their own references; passing null just
     * disables that callback.
     */
    public void setShareCallback(Callback<Void> callback1, Callback<Void> callback2) {
        shareCallback = new WeakReference<Callback<Void>>(callback1);
        shareFinishCallback = new WeakReference<Callback<Void>>(callback2);
    }

}
