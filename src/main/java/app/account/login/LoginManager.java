/*
 * Handles account sign-in, registration, logout and third-party account binding through a
 * singleton that sends each server request with ApiClient and passes the outcome to a callback
 * supplied by the caller. A successful login or registration goes through onLoginSuccess or
 * onRegisterSuccess, which store the token and user in UserManager. It then goes through
 * refreshUserData, and only when that finishes does the caller's callback run; failures reach the
 * callback at once. Bind and unbind methods change and save the current user's fields only when
 * the server reports success. QR methods fetch a code once and then poll through LoopRequest,
 * trying to bind the device before completing the login. The kind of credential last used for a
 * mobile, email or QQ sign-in is saved as a JSON login record, and onInit reads it back.
 */
package app.account.login;

import app.api.account.EnabledFlag;
import app.api.pay.finish.BindUserWithDeviceRequest;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.cache.StoneCache;
import app.config.UserManager;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.HistoryResponse;
import app.fitness.model.r2.LoginQrResult;
import app.fitness.model.r2.LoginResult;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.model.r2.QrCodeResult;
import app.fitness.core.model.response.RecommendResult;
import app.fitness.base.model.training.result.StructuredTrainingResult;
import app.message.MessageManager;
import app.model.LoginInfo2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.network.request.LoopRequest;
import app.request.account.BindEmailRequest;
import app.request.account.BindMobileRequest;
import app.request.account.BindWithOldUserRequest;
import app.request.account.ChangePasswordRequest;
import app.request.account.CheckVerifyCodeRequest;
import app.request.account.EmailLoginRequest;
import app.request.account.EmailRegisterRequest;
import app.request.account.FbLoginRequest;
import app.request.account.HwLoginOnlyRequest;
import app.request.account.HwLoginRequest;
import app.request.account.HwRegisterRequest;
import app.request.account.LogoutRequest;
import app.request.account.MiBindRequest;
import app.request.account.MiLoginRequest;
import app.request.account.MiRegisterRequest;
import app.request.account.MobileLoginRequest;
import app.request.account.MobileRegisterOrLoginRequest;
import app.request.account.MobileRegisterRequest;
import app.request.account.QqBindRequest;
import app.request.account.QqLoginRequest;
import app.request.account.QqUnbindRequest;
import app.request.account.QrCodeLoginRequest;
import app.request.account.SinaBindRequest;
import app.request.account.SinaLoginRequest;
import app.request.account.SinaUnbindRequest;
import app.request.account.UidLoginRequest;
import app.request.account.UnbindEmailRequest;
import app.request.account.UnbindMobileRequest;
import app.request.account.VerifyCodeRequest;
import app.request.account.WxBindFixRequest;
import app.request.account.WxBindRequest;
import app.request.account.WxCheckUserLoginFtuserRequest;
import app.request.account.WxCheckUserLoginRequest;
import app.request.account.WxLoginRequest;
import app.request.account.WxRequestLoginQrFtuserRequest;
import app.request.account.WxRequestLoginQrRequest;
import app.request.account.WxUnbindRequest;
import app.request.account.WxjwCheckUserLoginRequest;
import app.request.account.WxjwRequestLoginQrRequest;
import app.request.account.WxwdCheckUserLoginRequest;
import app.request.account.WxwdRequestLoginQrRequest;
import app.request.account.WxygCheckLoginRequest;
import app.request.account.WxygLoginQrRequest;
import app.tv.login.TvLoginQrCodeRequest;
import app.tv.wxlogin.TvQueryQrCodeRequest;
import app.tv.wxlogin.TvWxLoginQrCodeRequest;
import app.train.program.ProgramManager;
import app.training.cache.TrainingCache;
import app.training.syllabus.TrainingManager;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton built on OnceInitializer. The signed-in user and token are held by UserManager, not
 * here. This class keeps the login record and the first-login flag. Callers reach it through
 * getInstance, and onInit is where the saved record is restored.
 */
public class LoginManager extends OnceInitializer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * lazy-creation locking.
     */
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {return instance;}


    private boolean loginInProgress = false;

    /**
     * Set by refreshUserData from the current user before it starts its queries. While it is true,
     * the program-history and structured-training queries are skipped. Each refresh overwrites it,
     * so it reflects only the most recent call.
     */
    private boolean firstLogin = false ;



    // 登录记录
    LoginInfo2 loginRecord = new LoginInfo2();


    /**
     * Saves which kind of credential was last used to sign in. Callers here pass 1 with a mobile
     * number, 2 with an email, and 3 from QQ login with both left null. The shared loginRecord
     * object is changed in place, so the in-memory copy matches what is written.
     */
    private void saveLoginRecord(int loginType, String mobile, String email){
        loginRecord.setLoginType(loginType);
        loginRecord.setMobile(mobile);
        loginRecord.setEmail(email);
        // Serialises the whole record and chains save after putString. The key must match the one
        // onInit reads, or the record is not restored on the next start.
        StoneCache.getInstance().putString("KETST_O_LOGIN_RECORD", JsonUtil.toJsonString(loginRecord)).save();
    }
    @Override
    protected boolean isInitialized() {
        return super.isInitialized();
    }

    /**
     * Restores the login record written by saveLoginRecord. The local variable shadows the field,
     * so the field is replaced only when parsing yields an object.
     */
    @Override
    protected void onInit(Context context) {
        // 初始化登录记录
        LoginInfo2 loginRecord = JsonUtil.fromJsonString(StoneCache.getInstance().getString("KETST_O_LOGIN_RECORD"), LoginInfo2.class) ;
        // When parsing yields null, the field keeps the empty LoginInfo2 it was created with, so
        // this class never sets loginRecord to null.
        if(loginRecord != null){
            this.loginRecord = loginRecord;
        }
    }

    /**
     * Shared success step for sign-ins. It clears AppActionUtil.appActive, stores the session in
     * UserManager, schedules follow-up data queries on two timers, starts several UserManager
     * queries at once and finally posts NOTIFICATION_LOGIN. Callers follow it with
     * refreshUserData, which loads programs and training data; that work is not done here.
     */
    public void onLoginSuccess(final Context context, UserProfile user, String token) {
        AppActionUtil.appActive = false;
        // The token is set before the user, and both before saveCurrentUser, so the saved state
        // pairs this user with this token before any of the queries below start.
        UserManager.getInstance().setToken(token);
        UserManager.getInstance().setCurrentUser(user);
        UserManager.getInstance().saveCurrentUser(context);

        // The delay of 5000 is longer than the 3000 of the task below, so the weekly-plan query is
        // scheduled first. The video stats, program stats and message fetch come later, together
        // in one task. Each call passes a null callback, so nothing here waits for the results.
        TimerManager.scheduleTask(new UiTimerTask() {
            @Override
            public void onTick() {
                // 查询视频数据
                ProgramManager.getInstance().recoverUserVideoStats(context, null);
                // 查询训练数据
                ProgramManager.getInstance().recoverUserProgramStats(context, null);
                MessageManager.getInstance().fetchNewMessages(context);
            }
        }, 5000);

        // Runs the weekly follow-plan query after the 3000 delay. Like the task above, it captures
        // the final context parameter and ignores the result.
        TimerManager.scheduleTask(new UiTimerTask() {
            @Override
            public void onTick() {
                // 查询本周计划
                ProgramManager.getInstance().queryFollowsWeekTrain(context, null);
            }
        }, 3000);

        // These five calls start immediately, not on a timer, and only after the user and token
        // are saved. None takes a callback, so onLoginSuccess returns without waiting for them.
        // startUp gets true here, while onRegisterSuccess passes false.
        UserManager.getInstance().uploadPushClientId(context);
        UserManager.getInstance().updateUserState(context, null);
        UserManager.getInstance().queryMyProfile(context, null);
        UserManager.getInstance().checkVip(context, null);
        UserManager.getInstance().startUp(context, true, null);
        // Posted last, after the session is stored, so observers of NOTIFICATION_LOGIN find the
        // new user in place. The timed tasks and the queries above may still be running.
        NotificationCenter.getInstance().postNotification("NOTIFICATION_LOGIN", null);
    }

    /**
     * Registration counterpart of onLoginSuccess. It stores the same session state but runs only
     * the VIP check and startUp with false. It skips the timed stats and message work and the
     * profile, push-id and user-state calls. It records when registration happened and posts
     * NOTIFICATION_REGIST instead of NOTIFICATION_LOGIN. Only requestRegist calls it.
     */
    public void onRegisterSuccess(Context context, UserProfile user, String token) {
        AppActionUtil.appActive = false;
        UserManager.getInstance().setToken(token);
        UserManager.getInstance().setCurrentUser(user);
        UserManager.getInstance().saveCurrentUser(context);
        UserManager.getInstance().checkVip(context, null);
        UserManager.getInstance().startUp(context, false, null);

        // 保存注册时间
        SimpleCache.getInstance().putLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis());
        // saveAsync follows the putLong that stored System.currentTimeMillis, the registration
        // moment in milliseconds since the epoch.
        SimpleCache.getInstance().saveAsync();

        // Observers are told only after the user, the token and the registration time have all
        // been stored.
        NotificationCenter.getInstance().postNotification("NOTIFICATION_REGIST", null);
    }

    /**
     * Starts the program-list query, with recommendations chained after it. For returning users it
     * also starts the program-history and structured-training queries, without waiting between
     * them. It then runs callback once all of them have reported back. A counter tracks the
     * outstanding work: each finished query and one final self-call decrement it, and the callback
     * fires when it reaches zero. Any exception while setting up or issuing the queries runs the
     * callback immediately, so a login flow waiting on it still finishes.
     */
    public void refreshUserData(final Context context, boolean register,final Runnable callback) {
        try{
            // 首次登录/注册
            firstLogin = UserProfile.isFirstLogin(UserManager.getInstance().getCurrentUserOrFake());

            // Counts outstanding work. When firstLogin is true it reaches 2: the
            // programs-and-recommends chain plus the guard. Otherwise it reaches 4, because the
            // history and training queries add one each.
            final AtomicInteger c = new AtomicInteger() ;
            // Shared completion step: each query calls it once. For a returning user the count
            // climbs to 4, the guard call at the end makes it 3, and the three query responses
            // bring it to 2, 1 and 0. The decrement that reaches 0 runs the callback.
            final Runnable checkDone = new Runnable() {
                @Override
                public void run() {
                    // A null callback is allowed, and the counter is still decremented. Because
                    // the test is "<= 0", a further call after zero would run the callback again,
                    // so each query must report through checkDone exactly once.
                    if(c.decrementAndGet() <= 0 && callback != null){
                        callback.run();
                    }
                }
            } ;

            // Two increments come first: one for the programs-then-recommends chain, and one held
            // as a guard that only the checkDone call at the end of the try releases. The guard
            // keeps the count above zero while queries are still being issued, so a query that
            // answers before later ones start cannot fire the callback early.
            c.incrementAndGet() ;
            c.incrementAndGet() ;

            // Recommendations are queried only after the program-list call reports back, whatever
            // its result. Only the recommends callback calls checkDone, so the chain counts as one
            // unit of work.
            ProgramManager.getInstance().queryPrograms(context, new ApiClient.ActionCallback<ProgramsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, ProgramsResponse allRe) {
                    TrainingCache.getInstance().queryRecommends(context, new ApiClient.ActionCallback<RecommendResult>() {
                        @Override
                        public void actionFinished(AbstractRequest request, Response response, RecommendResult rec) {
                            checkDone.run();
                        }
                    });
                }
            });

            // Returning users also reload history and custom trainings. Each increment comes
            // before its query is issued, so the counter already includes that query when its
            // response arrives.
            if(!firstLogin) {
                // 查询进行中的训练课程
                c.incrementAndGet() ;
                ProgramManager.getInstance().queryProgramHistory(context, new ApiClient.ActionCallback<HistoryResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, HistoryResponse list) {
                        checkDone.run();
                    }
                });

                // 查询自定义训练
                c.incrementAndGet() ;
                TrainingManager.getInstance().queryMyStructuredTraings(context, new ApiClient.ActionCallback<StructuredTrainingResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult list) {
                        checkDone.run();
                    }
                });
            }

            // Releases the guard taken above. If every query has already answered, this call
            // reaches zero and runs the callback; otherwise the last query to finish does.
            checkDone.run();
        } catch (Exception e){
            // Runs the callback directly when setting up the counter or issuing a query throws, so
            // a caller waiting on refreshUserData still continues.
            if(callback != null) {callback.run();}
        }
    }

    /**
     * Signs out on the server and locally. When nobody is logged in, it skips the request and
     * reports success at once with a null request, a new EnabledFlag as the response and a
     * BaseResponse2 built from "1".
     */
    public void logout(final Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            if(callback != null) {
                callback.actionFinished(null, new EnabledFlag(), new BaseResponse2("1"));
            }
            return ;
        }
        ApiClient.execute(new LogoutRequest(context), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                // AppActionUtil.logout runs once the request finishes, without checking the
                // result. The caller receives the original request together with a new EnabledFlag
                // and a "1" body, not the server's own response and body.
                AppActionUtil.logout(context.getApplicationContext());
                if(callback != null) {
                    callback.actionFinished(request, new EnabledFlag(),  new BaseResponse2("1"));
                }
            }
        });
    }

    // 手机号 密码 + 验证码 输入登录 返回 是否登录成功
    public void mobileRegisterOrLogin(final Context context, String mobile, String password, String verifiyCode, Long costId,
                            final ApiClient.ActionCallback<LoginResult> callback) {
        // The password is sent only as its MD5 hex digest. Each method here that sends a password
        // hashes it the same way with CryptoUtils.md5Hex.
        String passwordMd5 = CryptoUtils.md5Hex(password);

        // The mobile number, the password digest, the verification code and costId all go into a
        // single MobileRegisterOrLoginRequest.
        ApiClient.execute(new MobileRegisterOrLoginRequest(context, mobile, passwordMd5, verifiyCode, costId), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        // On success the caller's callback waits until refreshUserData finishes;
                        // on failure it is called immediately with the server's response.
                        // resp.getUser() is used for the token, so a successful result is expected
                        // to carry a user.
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            // The app event is logged only on this mobile register-or-login path,
                            // and only after the session is stored.
                            EventLog.logAppEvent("0__2009_1");
                            // The caller gets the original request, response and result only after
                            // the refresh queries have reported back, or after refreshUserData's
                            // exception path.
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Sends uuid and orgId through TvLoginQrCodeRequest and passes the result to the callback
     * unchanged. No session or user state is touched here.
     */
    public void notifyTVLogin(Context context, String uuid, String orgId,
                              ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new TvLoginQrCodeRequest(context, uuid, orgId), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
                        if(callback != null) {
                            callback.actionFinished(request, response, resp);
                        }
                        return;
                    }
                });
    }

    /**
     * Sends uuid through TvWxLoginQrCodeRequest and passes the result on as received. The
     * StreetDance and YogaTv variants below build the same request with the same arguments.
     */
    public void notifyWxLoginQrCode(Context context, String uuid, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new TvWxLoginQrCodeRequest(context, uuid), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
                        if (callback != null) {
                            callback.actionFinished(request, response, resp);
                        }
                        return;
                    }
                });
    }

    /*
     * for streetDance
     * */
    public void notifyWxLoginQrCode4StreetDance(Context context, String uuid,
                                                ApiClient.ActionCallback<BaseResponse2> callback) {
        // Same request and forwarding as notifyWxLoginQrCode; only the method name differs.
        ApiClient.execute(new TvWxLoginQrCodeRequest(context, uuid), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
                        if (callback != null) {
                            callback.actionFinished(request, response, resp);
                        }
                        return;
                    }
                });
    }

    /*
     * for YogaTv
     * */
    public void notifyWxLoginQrCode4YogaTv(Context context, String uuid,
                                           ApiClient.ActionCallback<BaseResponse2> callback) {
        // Same behaviour again as notifyWxLoginQrCode and its StreetDance variant.
        ApiClient.execute(new TvWxLoginQrCodeRequest(context, uuid), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
                        if (callback != null) {
                            callback.actionFinished(request, response, resp);
                        }
                        return;
                    }
                });
    }

    /**
     * Binds an email using a verification code. The callback runs whatever the outcome. The local
     * user is changed only when the request succeeded.
     */
    public void requestBindEmail(Context context, final String email, String code, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new BindEmailRequest(context, email, code), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        // Both the transport Response and the parsed body must report success, and
                        // a null body counts as failure. The other bind methods below apply the
                        // same check.
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            // Changes the cached current user in place and saves it, so the bound
                            // email is stored locally without fetching the profile again.
                            UserManager.getInstance().getCurrentUserOrFake().setEmail(email);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Sends miUid with its session. On success only miUid is stored on the current user; the
     * session is not kept locally.
     */
    public void requestBindMi(Context context, final String miUid, final String session, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new MiBindRequest(context, miUid, session), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setMiUid(miUid);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Binds a mobile number with a verification code and costId, and can set a password in the
     * same request.
     */
    public void requestBindMobile(final Context context, final String mobile, String code, Long costId, String password, final ApiClient.ActionCallback<BaseResponse2> callback) {
        // md5Hex is applied only to a non-null password. A null password reaches the request as
        // null, so binding without a password stays possible.
        final String passwordMd5 = password!=null?CryptoUtils.md5Hex(password):null;
        ApiClient.execute(new BindMobileRequest(context, mobile, code, costId, passwordMd5), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        // On success the number is stored, the user is saved and
                        // NOTIFICATION_BIND_MOBILE_STATE_UPDATE is posted so observers can
                        // refresh. On failure nothing is posted and the callback still runs.
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setMobile(mobile);
                            UserManager.getInstance().saveCurrentUser(context);

                            // 通知更新
                            NotificationCenter.getInstance().postNotification("NOTIFICATION_BIND_MOBILE_STATE_UPDATE", null);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }


    /**
     * On success qqId and qqName are written together and saved once after both setters, so the
     * saved user holds both or neither.
     */
    public void requestBindQQ(Context context, final String qqId, final String qqName, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new QqBindRequest(context, qqId, qqName), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null  && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setQqId(qqId);
                            UserManager.getInstance().getCurrentUserOrFake().setQqName(qqName);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Same pattern for sinaId and sinaName: both fields are set on success and then saved once.
     */
    public void requestBindWeibo(Context context, final String sinaId, final String sinaName, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new SinaBindRequest(context, sinaId, sinaName), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setSinaId(sinaId);
                            UserManager.getInstance().getCurrentUserOrFake().setSinaName(sinaName);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * On success wxId is set to the unionId, and openId, unionId and name are stored in their own
     * fields before a single save.
     */
    public void requestBindWeixin(Context context, final String openId, final String unionId, final String name, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new WxBindRequest(context, unionId, openId, unionId, name), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setWxId(unionId);
                            UserManager.getInstance().getCurrentUserOrFake().setWxOpenId(openId);
                            UserManager.getInstance().getCurrentUserOrFake().setWxUnionId(unionId);
                            UserManager.getInstance().getCurrentUserOrFake().setWxName(name);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Like requestBindWeixin but sends only openId and unionId, so the stored name is left as it
     * was. wxId again takes the unionId.
     */
    public void requestBindWeixinFix(Context context, final String openId, final String unionId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new WxBindFixRequest(context, openId, unionId), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            UserManager.getInstance().getCurrentUserOrFake().setWxId(unionId);
                            UserManager.getInstance().getCurrentUserOrFake().setWxOpenId(openId);
                            UserManager.getInstance().getCurrentUserOrFake().setWxUnionId(unionId);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Sends oldUid together with the third-party ids and profile fields in one
     * BindWithOldUserRequest. A successful result replaces the current session with the returned
     * user. refreshUserData then runs before the callback, as for a normal login.
     */
    public void requestBindWithOldUser(final Context context, final long oldUid, final String sinaId, final String wxId,
                                       final String wxOpenId, final String wxUnionId, final String qqId,
                                       final String nickname, final String icon, final String sign,
                                       final int gender, final ApiClient.ActionCallback<LoginResult> callback) {

        ApiClient.execute(new BindWithOldUserRequest(context, oldUid, sinaId, wxId, wxOpenId, wxUnionId, qqId, nickname, icon, sign, gender), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        // The local logout comes first, so the previous session is cleared before
                        // onLoginSuccess stores the returned user.
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            AppActionUtil.logout(context);
                            // First-time-login is set to 0 on the returned user before
                            // onLoginSuccess stores and saves it, so the saved copy already
                            // carries 0.
                            resp.getUser().setFirstTimeLogin(0);
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Sorts a single account string into fields. It goes in the mobile field if it passes
     * isMobilePhone and in the email field if it passes isValidEmail. A string that passes neither
     * check sends both fields as null.
     */
    public void requestChangePassword(Context context, final String account, final String password, String verifyCode, final ApiClient.ActionCallback<BaseResponse2> callback) {
        requestChangePassword(context, CryptoUtils.isMobilePhone(account)?account:null, CryptoUtils.isValidEmail(account)?account:null,
                password, verifyCode, callback);
    }

    /**
     * Variant with explicit fields. The new password is hashed with md5Hex, and the result is
     * passed on unchanged with no local state updated.
     */
    public void requestChangePassword(Context context, String mobile, String email, final String password, String code, final ApiClient.ActionCallback<BaseResponse2> callback) {
        final String passwordMd5 = CryptoUtils.md5Hex(password);

        ApiClient.execute(new ChangePasswordRequest(context, mobile, email, passwordMd5, code), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Uses the same classification as requestChangePassword(account), so a string that is neither
     * a phone number nor an email sends both fields null. The server only checks the code; nothing
     * is stored here.
     */
    public void requestCheckVerifyCode(Context context, String account, String code, final ApiClient.ActionCallback<BaseResponse2> callback) {
        String mobile = CryptoUtils.isMobilePhone(account)?account:null ;
        String email = CryptoUtils.isValidEmail(account)?account:null ;

        ApiClient.execute(new CheckVerifyCodeRequest(context, mobile, email, code), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Sign-in with facebookId and token. It follows the shared success path, onLoginSuccess then
     * refreshUserData, before the callback, and writes no login record.
     */
    public void requestFBLogin(final Context context, String facebookId, String token, final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new FbLoginRequest(context, facebookId, token), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Sends hwOpenId, hwId and nickName. Success waits for refreshUserData before answering, and
     * failure answers at once with the server's result.
     */
    public void requestHwLogin(final Context context, String hwOpenId, String hwId, String nickName, final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new HwLoginRequest(context, hwOpenId, hwId, nickName), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(final AbstractRequest request, final Response response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });

    }

    /**
     * Variant that sends hwOpenId and a token through HwLoginOnlyRequest. Success and failure are
     * handled as in requestHwLogin.
     */
    public void requestHwLoginV2(final Context context, String hwOpenId, String token, final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new HwLoginOnlyRequest(context, hwOpenId, token), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });

    }

    /**
     * Registers with hwOpenId, mobile and verification code plus profile fields. The icon is
     * passed only when it starts with "http", so a value such as a local file path is sent as
     * null.
     */
    public void requestHwRegist(final Context context, String hwOpenId, String mobile, String verifyCode, String icon, String nickname, String gender, String adcode, String token, final ApiClient.ActionCallback<LoginResult> callback) {
        HwRegisterRequest request = new HwRegisterRequest(context, hwOpenId, mobile, verifyCode,
                icon!=null&&icon.startsWith("http")?icon:null, nickname, gender, adcode, token);
        // A successful registration here goes through onLoginSuccess, not onRegisterSuccess. It
        // therefore gets the login-side timed queries and NOTIFICATION_LOGIN, and records no
        // registration time.
        ApiClient.execute(request, LoginResult.class, new ApiClient.ActionCallback<LoginResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
				if (BaseResponse2.isSuccess(resp)) {
                    // 保存用户并且刷新其他数据
                    onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                    refreshUserData(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    });

                } else {
                    if(callback != null) {
                        callback.actionFinished(request, response, resp);
                    }
                }
			}
		});
    }

    /**
     * Password sign-in for either an email or a mobile number, chosen by isValidEmail. Apart from
     * QQ sign-in, it is the only sign-in here that updates the login record.
     */
    public void requestLogin(Context context, final String account, final String password, final ApiClient.ActionCallback<LoginResult> callback) {
        // Anything that fails the email check is treated as a mobile number, with no phone-format
        // check, unlike requestChangePassword. For example, an account that fails isValidEmail
        // gives mobile = account, so the record later gets type 1 and a null email.
        final String mobile = CryptoUtils.isValidEmail(account) ? null : account;
        String passwordMd5 = CryptoUtils.md5Hex(password);

        // isValidEmail is evaluated again on the same string, so EmailLoginRequest is picked
        // exactly when mobile above is null. The request type and the recorded type therefore
        // agree.
        ApiClient.execute(CryptoUtils.isValidEmail(account)?new EmailLoginRequest(context, account, passwordMd5):new MobileLoginRequest(context, account, passwordMd5),
                LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        // The record is written only on success and before onLoginSuccess. A null
                        // mobile means the email path: type 2 with the account as email. Otherwise
                        // it is type 1 with the mobile number and a null email.
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {

                            // 保存登录记录
                            saveLoginRecord(mobile == null?2:1, mobile ,mobile == null?account :null);
                            // 保存用户并且刷新其他数据

                            // 登录
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            // As in the other sign-ins, the callback waits until refreshUserData
                            // has counted down all its queries.
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Sign-in by offlineId through UidLoginRequest. Success stores the session and refreshes data
     * before the callback, using the same Response-and-body success check as requestLogin.
     */
    @Deprecated
    public void requestLoginByUid(Context context, final String offlineId, final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new UidLoginRequest(context, offlineId), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Sign-in with a mobile value and a session through MiLoginRequest. No login record is
     * written, and the callback follows the shared split between success and failure.
     */
    public void requestMiLogin(Context context, String mobile, String session,
                               final ApiClient.ActionCallback<LoginResult> callback) {

        ApiClient.execute(
                new MiLoginRequest(context, mobile, session), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Same icon rule as requestHwRegist: only an icon starting with "http" is sent. Success also
     * goes through onLoginSuccess, not onRegisterSuccess.
     */
    public void requestMiRegist(final Context context, String miOpenId, String miId, String verifiCode, String icon, String nickname, String gender, final ApiClient.ActionCallback<LoginResult> callback) {
        MiRegisterRequest request = new MiRegisterRequest(context, miOpenId, miId, verifiCode,
                icon!=null&&icon.startsWith("http")?icon:null, nickname, gender);
        ApiClient.execute(request, LoginResult.class, new ApiClient.ActionCallback<LoginResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                if (BaseResponse2.isSuccess(resp)) {
                    // 保存用户并且刷新其他数据
                    onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                    refreshUserData(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    });

                } else {
                    if(callback != null) {
                        callback.actionFinished(request, response, resp);
                    }
                }
            }
        });
    }

    /**
     * Sign-in with qqId and profile fields. The login record becomes type 3 with mobile and email
     * cleared, so loginRecord no longer shows an earlier mobile or email sign-in.
     */
    public void requestQQLogin(final Context context, String qqId, final String nickname, String icon, String sign, String gender, String adcode,
                               final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new QqLoginRequest(context, qqId, nickname, icon, sign, gender, adcode), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        // saveLoginRecord runs before onLoginSuccess, and both happen only when
                        // the Response and the body report success.
                        if (response.isSuccess() && resp != null && resp.isSuccess()) {

                            // 保存登录记录
                            saveLoginRecord(3, null, null);
                            // 保存用户并且刷新其他数据

                            // 登录
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });

    }

    // 手机号或者邮箱 ... 密码 ... 验证码
    public void requestRegist(Context context, String account, String password, String verifyCode, final ApiClient.ActionCallback<LoginResult> callback) {
        // Registration for an email or mobile account, chosen by isValidEmail, with the password
        // hashed and the verification code attached. It is the only method that uses
        // onRegisterSuccess.
        String passwordMd5 = CryptoUtils.md5Hex(password);

        ApiClient.execute(CryptoUtils.isValidEmail(account) ?
                        new EmailRegisterRequest(context, account, passwordMd5, verifyCode) :
                        new MobileRegisterRequest(context, account, passwordMd5, verifyCode), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onRegisterSuccess(context, resp.getUser(), resp.getUser().getToken());

                            // refreshUserData gets register = true here, while every login path
                            // passes false. The callback is still held until the refresh
                            // completes.
                            refreshUserData(context, true, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                        } else {
                            if(callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
    }

    /**
     * Mobile-and-password sign-in that always builds MobileLoginRequest, even when the value looks
     * like an email. Unlike requestLogin, it writes no login record.
     */
    public void requestTVLogin(final Context context, String mobile, String password, final ApiClient.ActionCallback<LoginResult> callback) {
        String passwordMd5 = CryptoUtils.md5Hex(password);

        ApiClient.execute(new MobileLoginRequest(context, mobile, passwordMd5), LoginResult.class, new ApiClient.ActionCallback<LoginResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, final LoginResult resp) {
                if (BaseResponse2.isSuccess(resp)) {
                    // 保存用户并且刷新其他数据
                    onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                    refreshUserData(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    });

                } else {
                    if (callback != null) {
                        callback.actionFinished(request, response, resp);
                    }
                }
            }
        });
    }

    /**
     * Unbinding sends email, mobile and code. On success the local email is set to null and the
     * user saved. The success test is the static BaseResponse2.isSuccess on the body, not the
     * Response check the bind methods use.
     */
    public void requestUnBindEmail(Context context, String email, String mobile, String code, final ApiClient.ActionCallback<BaseResponse2> callback) {

        ApiClient.execute(new UnbindEmailRequest(context, email, mobile, code), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            UserManager.getInstance().getCurrentUserOrFake().setEmail(null);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Counterpart of requestUnBindEmail for the mobile number: on success the local mobile becomes
     * null and the user is saved. No bind-state notification is posted here.
     */
    public void requestUnBindMobile(Context context, String mobile, String email, String code, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new UnbindMobileRequest(context, mobile, email, code), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            UserManager.getInstance().getCurrentUserOrFake().setMobile(null);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }


    /**
     * On success it clears both qqId and qqName with a single save, undoing what requestBindQQ
     * stored.
     */
    public void requestUnBindQQ(Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new QqUnbindRequest(context), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            UserManager.getInstance().getCurrentUserOrFake().setQqId(null);
                            UserManager.getInstance().getCurrentUserOrFake().setQqName(null);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * On success it clears wxId and wxName and saves the user.
     */
    public void requestUnBindWeiXin(Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new WxUnbindRequest(context), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            UserManager.getInstance().getCurrentUserOrFake().setWxId(null);
                            UserManager.getInstance().getCurrentUserOrFake().setWxName(null);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * On success it clears sinaId and sinaName with a single save, undoing what requestBindWeibo
     * stored.
     */
    public void requestUnBindWeibo(Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new SinaUnbindRequest(context), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            UserManager.getInstance().getCurrentUserOrFake().setSinaId(null);
                            UserManager.getInstance().getCurrentUserOrFake().setSinaName(null);
                            UserManager.getInstance().saveCurrentUser(context);
                        }

                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Requests a code for account. The account goes in the email field when it passes isValidEmail
     * and in the mobile field otherwise; type and checkUserExist are passed through unchanged.
     */
    public void requestVerifyCode(Context context, String account, String type, boolean checkUserExist, final ApiClient.ActionCallback<BaseResponse2> callback) {
        VerifyCodeRequest request;

        // The two branches differ only in which field holds account, and both pass the server's
        // result on unchanged.
        if (CryptoUtils.isValidEmail(account)) {
            request = new VerifyCodeRequest(context, null, account, type, checkUserExist);
            ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                    if(callback != null) {callback.actionFinished(request, response, resp);}
                }
            });
        } else {
            request = new VerifyCodeRequest(context, account, null, type, checkUserExist);
            ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                    if(callback != null) {callback.actionFinished(request, response, resp);}
                }
            });
        }

    }

    /**
     * Overload without type: it branches the same way and sends null as the type.
     */
    public void requestVerifyCode(Context context, String account, boolean checkUserExist, final ApiClient.ActionCallback<BaseResponse2> callback) {
        VerifyCodeRequest request;

        if (CryptoUtils.isValidEmail(account)) {
            request = new VerifyCodeRequest(context, null, account, null, checkUserExist);
            ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                    if(callback != null) {callback.actionFinished(request, response, resp);}
                }
            });
        } else {
            request = new VerifyCodeRequest(context, account, null, null, checkUserExist);
            ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                    if(callback != null) {callback.actionFinished(request, response, resp);}
                }
            });
        }
    }

    /**
     * Sign-in with sinaId and profile fields. The underscored callback parameters are passed
     * through exactly as request and response are elsewhere.
     */
    public void requestWbLogin(final Context context, String sinaId, final String nickname, final String icon, String sign, String gender, String adcode,
                               final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new SinaLoginRequest(context, sinaId, nickname, icon, sign, gender, adcode), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(final AbstractRequest _request, final Response _response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(_request, _response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(_request, _response, resp);
                            }
                        }
                    }
                });

    }

    /**
     * Sign-in with wxId, openId, unionId and profile fields, following the shared success path. No
     * login record is written.
     */
    public void requestWxLogin(final Context context, String wxId,
                               final String nickname, String icon, String sign, String gender, String adcode,
                               String openId, String unionId, final ApiClient.ActionCallback<LoginResult> callback) {
        ApiClient.execute(new WxLoginRequest(context, wxId, nickname, icon, sign, gender, adcode, openId, unionId), LoginResult.class,
                new ApiClient.ActionCallback<LoginResult>() {
                    @Override
                    public void actionFinished(final AbstractRequest _request, final Response _response, final LoginResult resp) {
                        if (BaseResponse2.isSuccess(resp)) {
                            // 保存用户并且刷新其他数据
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());

                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(_request, _response, resp);
                                    }
                                }
                            });

                        } else {
                            if(callback != null) {
                                callback.actionFinished(_request, _response, resp);
                            }
                        }
                    }
                });

    }

    /**
     * Sends the uuid through QrCodeLoginRequest and passes the result to the callback. No local
     * session state changes here.
     */
    public void sendQrCodeLogin(final Context context, String uuid, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new QrCodeLoginRequest(context, uuid), BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
                        if (response.isSuccess() && resp != null) {
                            resp.isSuccess();
                        }

                        if(callback != null) {
                            callback.actionFinished(request, response, resp);
                        }

                    }
                });
    }

    /**
     * Starts polling WxwdCheckUserLoginRequest for uuid and returns the LoopRequest so the caller
     * can hold on to it. Each poll result goes to onLoopRequestFinish. When a successful result
     * carries a user, the handler stores the token, tries to bind the device, completes the login
     * and returns true. Any other result returns false.
     */
    public LoopRequest tvDanceQrCheckUserLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new WxwdCheckUserLoginRequest(context, uuid), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        // A successful body without a user is treated as not yet logged in and
                        // returns false.
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            // The token is stored on its own before the bind loop.
                            // BindUserWithDeviceRequest is given only the context, and
                            // onLoginSuccess saves the full user afterwards.
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            // The post-decrement with ">= 0" runs the body for retry 5, 4, 3, 2, 1
                            // and 0, so there are at most six attempts. It stops at the first
                            // non-null successful response. If all six fail, the login still goes
                            // ahead. executeSync makes this callback wait for each attempt in
                            // turn.
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            // Same completion as the other sign-ins: the session is stored,
                            // refreshUserData starts, and the caller's callback runs only after
                            // the refresh counter reaches zero.
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            // Returned as soon as refreshUserData has started, not when it
                            // finishes, so the caller's callback can arrive after LoopRequest
                            // already has this answer.
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches a QR code result for uuid through WxwdRequestLoginQrRequest and passes it on as
     * received. Nothing is stored.
     */
    public void tvDanceQrLogin(Context context, String uuid, final ApiClient.ActionCallback<QrCodeResult> callback) {
        ApiClient.execute(new WxwdRequestLoginQrRequest(context, uuid), QrCodeResult.class,
                new ApiClient.ActionCallback<QrCodeResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QrCodeResult resp) {
                        BaseResponse2.isSuccess(resp);
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Same polling, token, device-bind and completion sequence as tvDanceQrCheckUserLogin, but it
     * checks with WxCheckUserLoginFtuserRequest.
     */
    public LoopRequest tvOneSongYogaQrCheckUserLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new WxCheckUserLoginFtuserRequest(context, uuid), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches a QR code result through WxRequestLoginQrFtuserRequest and passes it to the callback
     * as received.
     */
    public void tvOneSongYogaQrLogin(Context context, String uuid, final ApiClient.ActionCallback<QrCodeResult> callback) {
        ApiClient.execute(new WxRequestLoginQrFtuserRequest(context, uuid), QrCodeResult.class,
                new ApiClient.ActionCallback<QrCodeResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QrCodeResult resp) {
                        BaseResponse2.isSuccess(resp);
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Polls WxCheckUserLoginRequest, with the same token handling, six-attempt device bind and
     * completion order as the other QR checks.
     */
    public LoopRequest tvQrCheckUserLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new WxCheckUserLoginRequest(context, uuid), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches a QR code result through WxRequestLoginQrRequest, without changing any local state.
     */
    public void tvQrLogin(Context context, String uuid, final ApiClient.ActionCallback<QrCodeResult> callback) {
        ApiClient.execute(new WxRequestLoginQrRequest(context, uuid), QrCodeResult.class,
                new ApiClient.ActionCallback<QrCodeResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QrCodeResult resp) {
                        BaseResponse2.isSuccess(resp);
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Polls TvQueryQrCodeRequest with its flag set to true. Results are handled exactly as in the
     * other polling methods.
     */
    public LoopRequest tvQrLoopLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new TvQueryQrCodeRequest(context, uuid, true), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Same TvQueryQrCodeRequest polling as tvQrLoopLogin, but its callback is typed BaseResponse2.
     * Handing it the LoginQrResult compiles only because LoginQrResult is a subtype of
     * BaseResponse2.
     */
    public LoopRequest tvQrLoopLogin4StreetDance(final Context context, String uuid, final ApiClient.ActionCallback<BaseResponse2> callback) {
        return LoopRequest.start(new TvQueryQrCodeRequest(context, uuid, true), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Another TvQueryQrCodeRequest loop with a LoginQrResult callback; it behaves the same as
     * tvQrLoopLogin.
     */
    public LoopRequest tvQrLoopLogin4YogaTv(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new TvQueryQrCodeRequest(context, uuid, true), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Polls WxjwCheckUserLoginRequest and completes the login the same way once a user arrives.
     */
    public LoopRequest tvStreetDanceQrCheckUserLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new WxjwCheckUserLoginRequest(context, uuid), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches a QR code result through WxjwRequestLoginQrRequest and passes it on unchanged.
     */
    public void tvStreetDanceQrLogin(Context context, String uuid, final ApiClient.ActionCallback<QrCodeResult> callback) {
        ApiClient.execute(new WxjwRequestLoginQrRequest(context, uuid), QrCodeResult.class,
                new ApiClient.ActionCallback<QrCodeResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QrCodeResult resp) {
                        BaseResponse2.isSuccess(resp);
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

    /**
     * Polls WxygCheckLoginRequest, following the same sequence: store the token, try the device
     * bind up to six times, then onLoginSuccess and refreshUserData.
     */
    public LoopRequest tvYogaQrCheckUserLogin(final Context context, String uuid, final ApiClient.ActionCallback<LoginQrResult> callback) {
        return LoopRequest.start(new WxygCheckLoginRequest(context, uuid), LoginQrResult.class,
                new LoopRequest.LoopResultCallback<LoginQrResult>() {
                    @Override
                    public boolean onLoopRequestFinish(AbstractRequest request, Response response, final LoginQrResult resp) {
                        if (BaseResponse2.isSuccess(resp) && resp.getUser() != null) {
                            UserManager.getInstance().setToken(resp.getUser().getToken());
                            // 同步请求, 成功即停止, 最多6次
                            int retry = 5;
                            while (retry-- >= 0) {
                                Response bindResponse = ApiClient.executeSync(new BindUserWithDeviceRequest(context));
                                if (bindResponse != null && bindResponse.isSuccess()) {
                                    break;
                                }
                            }
                            onLoginSuccess(context, resp.getUser(), resp.getUser().getToken());
                            refreshUserData(context, false, new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.actionFinished(request, response, resp);
                                    }
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches a QR code result through WxygLoginQrRequest and passes it to the callback unchanged.
     */
    public void tvYogaQrLogin(Context context, String uuid, final ApiClient.ActionCallback<QrCodeResult> callback) {
        ApiClient.execute(new WxygLoginQrRequest(context, uuid), QrCodeResult.class,
                new ApiClient.ActionCallback<QrCodeResult>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QrCodeResult resp) {
                        BaseResponse2.isSuccess(resp);
                        if(callback != null) {callback.actionFinished(request, response, resp);}
                    }
                });
    }

}
