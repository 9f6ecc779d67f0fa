/*
 * Handles QQ sign-in and sharing through the Tencent SDK. Sign-in runs from handleActivityResult,
 * which applies the returned token to a Tencent instance, to fetchQqUserInfo, which reads
 * nickname, avatar and gender, to login, which either signs in with QQ or binds QQ to the current
 * account and reports through a LoginListener. Sharing to QQ or Qzone optionally uploads the image
 * on a worker first, builds a Bundle of share fields, and calls the SDK on the main thread,
 * bracketed by the before and after share listeners held on the shared INSTANCE.
 */
package app.qq;

import app.account.login.LoginManager;
import app.cache.Callback;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.config.SystemConfig;
import app.config.UserManager;
import app.fitness.model.ShareObject;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QqManager {
    /**
     * Receives the outcome of a sign-in attempt; loginResult is null on SDK errors, cancellation
     * or unreadable user info.
     */
    public interface LoginListener {
        public void onResult(boolean success, LoginResult loginResult);
    }

    /**
     * Only the two share listeners are instance state; the login methods are all static.
     */
    public static final QqManager INSTANCE = new QqManager();

    public static QqManager getInstance() {
        return INSTANCE;
    }


    /**
     * Reads access_token, expires_in and openid from the SDK's login JSON and sets them on tencent
     * only when all three are non-empty. A missing key makes getString throw, which is swallowed,
     * so tencent keeps its earlier token state.
     */
    public static void applyTokenFromJson(Tencent tencent, JSONObject jsonObj) {
        try {
            String token = jsonObj.getString("access_token");
            String expires = jsonObj.getString("expires_in");
            String openId = jsonObj.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when requestCode belongs to QQ login, meaning the result is handled here, and
     * false so the caller can route other results elsewhere.
     */
    public static final boolean handleActivityResult(int requestCode, int resultCode, Intent data, final LoginListener listener) {
        // request code of the QQ login activity
        if (requestCode == 11101) {
            Tencent.handleResultData(data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // A completion whose payload is not a JSONObject reports nothing to the
                    // listener.
                    if (o instanceof JSONObject) {
                        // A new Tencent instance receives the token so fetchQqUserInfo can use it
                        // to query the profile.
                        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",  AppManager.getInstance().getAppContext());
                        applyTokenFromJson(tencent, (JSONObject)o);
                        fetchQqUserInfo(AppManager.getInstance().getAppContext(), tencent, listener);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public static final void login(Context context, final String qq, String nickName, String photoUrl, String sex, final LoginListener listener) {
        // A logged-in user without a linked QQ account binds it; everyone else logs in with QQ.
        boolean needsQQBind = UserManager.getInstance().isLoggedIn() && !UserProfile.isQQBind(UserManager.getInstance().getCurrentUserOrFake());
        if (!needsQQBind) {
            // Success needs both a successful response and a non-null LoginResult.
            LoginManager.getInstance().requestQQLogin(context, qq, nickName, photoUrl, null, sex, null, new ApiClient.ActionCallback<LoginResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, LoginResult result) {
                    if (listener != null) {
                        listener.onResult(response.isSuccess() && result != null, result);
                    }
                }
            });
        } else {
            // The bind path sends only qq and nickName and gets back a bare response, so a
            // LoginResult is assembled locally: status "1" or "0", the current user, and the
            // server message when there is a result.
            LoginManager.getInstance().requestBindQQ(context, qq, nickName, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                    if (listener != null) {
                        LoginResult loginResult = new LoginResult();
                        loginResult.setStatus(BaseResponse2.isSuccess(result) ? "1" : "0");
                        loginResult.setUser(UserManager.getInstance().getCurrentUserOrFake());
                        loginResult.setMessage(result!=null ? result.getMessage() : null);
                        listener.onResult(BaseResponse2.isSuccess(result), loginResult);
                    }
                }
            });
        }
    }

    /**
     * Queries the QQ profile with tencent's token, then calls login with the open id as the QQ
     * identifier.
     */
    public static final void fetchQqUserInfo(final Context context, final Tencent tencent, final LoginListener listener) {
        UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o instanceof JSONObject) {
                    try {
                        JSONObject qqJson = (JSONObject)o;
                        String nickName = qqJson.getString("nickname");
                        // figureurl_qq_2 is used, and figureurl_qq_1 only when it is empty.
                        String faceUrl = qqJson.getString("figureurl_qq_2");
                        if (TextUtils.isEmpty(faceUrl)) {
                            faceUrl = qqJson.getString("figureurl_qq_1");
                        }
                        String sex = qqJson.getString("gender");
                        // Gender text becomes a code: the first label maps to "1", the second to
                        // "2", and anything else, including an empty value, to "0".
                        sex = "男".equals(sex) ? "1" : "女".equals(sex) ? "2" : "0";
                        login(context, tencent.getOpenId(), nickName, faceUrl, sex, listener);
                        // Returning here skips the failure report below; a missing key or a
                        // non-JSON payload falls through to onResult(false, null).
                        return;
                    } catch (Exception e) {
                    }
                }
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        });
    }




    /**
     * QQ分享
     */

    Callback<Void>  beforeShareListener, afterShareListener;

    /**
     * Both listeners stay on the instance and apply to every later share and shareZone call until
     * replaced; either may be null.
     */
    public void setShareListener(Callback<Void>  beforeShareListener, Callback<Void>  afterShareListener) {
        this.beforeShareListener = beforeShareListener;
        this.afterShareListener = afterShareListener;
    }

    /**
     * Calls beforeShareListener at once on the caller's thread, builds the share parameters on a
     * worker, then opens the QQ share screen on the main thread. callback gets true on completion
     * and false on error, cancel or a failed upload.
     */
    public void share(final Activity activity, final ShareObject shareObject, final Callback<Boolean> callback) {
        if (beforeShareListener != null) {
            beforeShareListener.callback(null);
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final String imageUrl = PhotoUtil.buildImageUrl(shareObject.getImage(), "");
                final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",  activity.getApplicationContext());

                final Bundle params = new Bundle();
                String url = shareObject.getUrl();
                // With no URL the image URL doubles as targetUrl, so a share that has only an
                // image still links somewhere.
                if (url == null || url.trim().length() <= 0) {
                    url = imageUrl;
                }
                params.putString("targetUrl", url);
                params.putString("title", shareObject.getTitle());
                params.putString("imageUrl", imageUrl);
                params.putString("summary",  shareObject.getContent());

                // The Bundle is built on the worker; only the SDK call itself is posted to the
                // main thread.
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        tencent.shareToQQ(activity, params, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                if (callback != null) {
                                    callback.callback(true);
                                }
                            }

                            @Override
                            public void onError(UiError uiError) {
                                if (callback != null) {
                                    callback.callback(false);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.callback(false);
                                }
                            }
                        });
                        // afterShareListener runs as soon as shareToQQ returns, not when the share
                        // finishes, so it can fire before callback.
                        if (afterShareListener != null) {
                            afterShareListener.callback(null);
                        }
                    }
                });
            }
        };

        try {
            // When the image needs uploading, the upload runs on a worker first and the share
            // proceeds only if it succeeds; on failure callback gets false, an error toast shows,
            // and afterShareListener never runs.
            if (shareObject.isNeedUploadImage()) {
                ExecutorUtil.runScheduled(new Runnable() {
                    @Override
                    public void run() {
                        boolean uploadResult = PhotoUtil.uploadImageGroup(activity, shareObject.getImage());
                        if (uploadResult) {
                            runnable.run();
                        } else {
                            if (callback != null) {
                                callback.callback(false);
                            }
                            ViewUtils.showErrorToast(activity, null);
                        }
                    }
                });
            } else {
                ExecutorUtil.runScheduled(runnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Qzone variant of share with the same listener order and callback results, but the image goes
     * into an ArrayList and falls back to the configured logo URL when empty.
     */
    public void shareZone(final Activity activity, final ShareObject shareObject, final Callback<Boolean> callback) {
        if (beforeShareListener != null) {
            beforeShareListener.callback(null);
        }

        final Runnable run = new Runnable() {
            @Override
            public void run() {
                final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",  activity.getApplicationContext());

                final Bundle params = new Bundle();
                String url = shareObject.getUrl();
                String img = PhotoUtil.buildImageUrl(shareObject.getImage(), "");

                // targetUrl is chosen before the logo fallback below, so it never takes the logo
                // URL even when both the URL and the image are empty.
                params.putString("targetUrl", url == null || url.trim().length() <= 0 ? img : url);
                params.putString("title", shareObject.getTitle());

                ArrayList<String> imageUrls = new ArrayList<String>();
                if (img == null || img.trim().length() <= 0) {
                    img = SystemConfig.getInstance().getLogoUrl();
                }
                imageUrls.add(img);
                params.putStringArrayList("imageUrl", imageUrls);
                params.putString("summary",  shareObject.getContent());

                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        tencent.shareToQzone(activity, params, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                if (callback != null) {
                                    callback.callback(true);
                                }
                            }

                            @Override
                            public void onError(UiError uiError) {
                                if (callback != null) {
                                    callback.callback(false);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.callback(false);
                                }
                            }
                        });
                        if (afterShareListener != null) {
                            afterShareListener.callback(null);
                        }
                    }
                });
            }
        };

        try {
            if (shareObject.isNeedUploadImage()) {
                ExecutorUtil.runScheduled(new Runnable() {
                    @Override
                    public void run() {
                        boolean uploadResult = PhotoUtil.uploadImageGroup(activity, shareObject.getImage());
                        if (uploadResult) {
                            run.run();
                        } else {
                            if (callback != null) {
                                callback.callback(false);
                            }
                            ViewUtils.showErrorToast(activity, null);
                        }
                    }
                });
            } else {
                // Without an upload the runnable runs directly on the calling thread, unlike
                // share, which always goes through ExecutorUtil; only the SDK call is posted to
                // the main thread.
                run.run();
            }
        } catch (Exception e) {
        }

    }

}
