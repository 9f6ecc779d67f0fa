/*
 * Runs a Weibo single-sign-on flow and turns its result into an app login or an account binding.
 * onCreate starts authorization through SsoHandler. The SDK's result comes back through
 * onActivityResult, which must be forwarded to the handler so that onComplete, onCancel or
 * onWeiboException fire. For a valid token, onComplete saves it, fetches the Weibo user profile
 * and passes it to loginWithWeiboUser, which chooses between binding, logging in or returning
 * directly. Each of these outcomes ends by finishing the activity, with RESULT_OK marking success
 * for the caller.
 */
package com.valnovio.yoga.wbapi;

import app.account.login.LoginManager;
import app.config.UserManager;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.network.core.ApiClient;
import app.network.core.AbstractRequest;
import app.network.core.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.wbapi.model.WeiboUser;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WBEntryActivity extends BaseActivityPh implements WeiboAuthListener {

    private SsoHandler ssoHandler;

    /**
     * Read from the launching intent, defaulting to true. When false, the caller gets RESULT_OK
     * even if the server request fails, and a logged-in user whose account is already bound skips
     * the server entirely.
     */
    private boolean localLogin = true;

    /**
     * Prefers the HD avatar, then the large one; when both are empty it returns null, and that
     * null is passed on to the login request.
     */
    private String getAvatarUrl(WeiboUser user) {
        if (!TextUtils.isEmpty(user.avatar_hd)) {
            return user.avatar_hd;
        }
        if (!TextUtils.isEmpty(user.avatar_large)) {
            return user.avatar_large;
        }
        return null;
    }

    /**
     * Maps Weibo's gender field to the server's codes: m to 1, f to 2, and anything else,
     * including null, to 0.
     */
    private String getGenderCode(WeiboUser user) {
        if ("m".equals(user.gender)) {
            return "1";
        } else if ("f".equals(user.gender)) {
            return "2";
        }
        return "0";
    }

    /**
     * A logged-in user without a Weibo link gets the Weibo account bound. Otherwise, for a local
     * login or a logged-out user, the Weibo profile is used to log in. A logged-in user in
     * non-local mode whose account is already bound returns RESULT_OK at once.
     */
    private void loginWithWeiboUser(WeiboUser user) {
        if (UserManager.getInstance().isLoggedIn() && !UserProfile.isWeiboBind(UserManager.getInstance().getCurrentUserOrFake())) {

            LoginManager.getInstance().requestBindWeibo(this, user.id, user.name, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resModel) {
                    dismissLoadingDialog();
                    // In local mode only a successful response counts, and a failure shows the
                    // server's error; either way the activity finishes.
                    if (!localLogin || BaseResponse2.isSuccess(resModel)) {
                        setResult(Activity.RESULT_OK);
                    } else {
                        ViewUtils.showErrorToast(getContext(), resModel);
                    }
                    finish();
                }
            });

        } else if (localLogin || !UserManager.getInstance().isLoggedIn()) {

            // Login sends screen_name, whereas the binding request above sends name.
            LoginManager.getInstance().requestWbLogin(this, user.id, user.screen_name, getAvatarUrl(user), user.description, getGenderCode(user), null, new ApiClient.ActionCallback<LoginResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, LoginResult resModel) {
                    dismissLoadingDialog();
                    if (!localLogin || BaseResponse2.isSuccess(resModel)) {
                        setResult(Activity.RESULT_OK);
                    } else {
                        ViewUtils.showErrorToast(getContext(), resModel);
                    }
                    finish();
                }
            });

        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Shows a fixed error toast; every caller finishes the activity right after.
     */
    private void showLoginError() {
        ViewUtils.showToast(this.getActivity(), "微博登录异常");
    }

    @Override
    protected void init(final Bundle savedInstanceState) {
    }

    /**
     * SSO results arrive here and must reach authorizeCallBack, which in turn calls onComplete,
     * onCancel or onWeiboException on this listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ssoHandler!=null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel() {
        // Finishes without setResult, so the caller receives Android's default RESULT_CANCELED.
        this.finish();
    }

    @Override
    public void onComplete(Bundle values) {
        // Only a token with a valid session is stored and used; any other token ends the flow with
        // an error.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            WeiboTokenStore.getInstance().saveToken(accessToken);

            WeiboUserApi api = new WeiboUserApi(this, "YOUR_WEIBO_APP_KEY", accessToken);
            try {
                // Long.parseLong throws on a missing or non-numeric uid, and the catch below turns
                // that into the error toast and finish.
                api.requestUserInfo(Long.parseLong(accessToken.getUid()), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        // An empty body and an unparsable profile both end the flow with an error.
                        if (!TextUtils.isEmpty(response)) {
                            WeiboUser user = WeiboUser.parse(response);
                            if (user!=null) {
                                loginWithWeiboUser(user);
                                return;
                            }
                        }
                        showLoginError();
                        finish();
                    }
                    @Override
                    public void onWeiboException(WeiboException e) {
                        showLoginError();
                        finish();
                    }
                });
                // Returning keeps the activity open while the profile request is in flight; its
                // listener finishes it.
                return;
            } catch (Exception e) {
                showLoginError();
                finish();
            }
        } else {
            showLoginError();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localLogin = this.getIntent().getBooleanExtra("KEY_B_LOCAL_LOGIN", true);

        // Authorization starts as soon as the activity is created; init builds nothing.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn", "all");
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(this);
    }

    /**
     * SDK-level authorization errors end the flow the same way as a failed profile fetch.
     */
    @Override
    public void onWeiboException(WeiboException e) {
        showLoginError();
        finish();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
    }
}
