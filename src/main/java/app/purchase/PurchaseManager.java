/*
 * Tracks which programs, training plans and videos the user has bought, and sends the order,
 * payment-info, redeem and polling requests used to buy them. The instance is a singleton. onInit
 * loads the purchased-id sets from encrypted files and drops any set whose last sync time has
 * passed its validity window. The check and update methods change the in-memory sets, stamp a sync
 * time in SimpleCache and schedule an encrypted rewrite of the matching file. Most request methods
 * wrap ApiClient.execute and pass the result to the caller's callback. Some first update shared
 * state such as the auto-subscription order, reward items or the member deadline.
 */
package app.purchase;

import android.content.Context;

import app.api.payment.jimi.JimiTvPaymentInfoRequest;
import app.api.payment.kinstalk.KinstalkPaymentInfoRequest;
import app.api.payment.konka.KonkaTvPaymentInfoRequest;
import app.api.payment.lenovo.LenovoTvPaymentInfoRequest;
import app.api.payment.letv.LeTvPaymentInfoRequest;
import app.api.payment.miuni.MiUniPaymentInfoRequest;
import app.api.payment.mitv.MiTvPaymentInfoRequest;
import app.api.payment.qianxun.QianxunTvPaymentInfoRequest;
import app.api.payment.shafa.ShafaPaymentInfoRequest;
import app.api.payment.tcl.CancelTclAutoSubDeviceOrderRequest;
import app.api.payment.tcl.LoadTclNextAutoSubDeviceOrderRequest;
import app.api.payment.tcl.TclTvPaymentInfo2Request;
import app.api.payment.tcl.TclTvPaymentInfoRequest;
import app.api.payment.tcl.TclTvPaymentInfoSubRequest;
import app.api.payment.wechat.WeChatPaymentInfoRequest;
import app.api.payment.wechat.WeChatTvQrPaymentInfoRequest;
import app.api.pay.finish.BindUserWithDeviceRequest;
import app.api.pay.finish.FinishPayRequest;
import app.api.pay.finish.FinishPayVerifyWithDeviceRequest;
import app.api.pay.order.GetUnbindDeviceOrdersRequest;
import app.api.pay.order.OrderRequest;
import app.api.pay.order.OrderWithDeviceRequest;
import app.api.pay.order.PayStatusRequest;
import app.api.pay.order.QueryDeviceOrderRequest;
import app.api.pay.purchase.CheckProgramPurchaseRequest;
import app.api.pay.purchase.CheckTrainingPlanPurchaseRequest;
import app.api.pay.redeem.RedeemCodeRequest;
import app.api.redeem.RedeemAllRequest;
import app.api.reward.AppRewardOrderPaymentInfoRequest;
import app.api.reward.ListRewardItemsRequest;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.concurrent.ExecutorUtil;
import app.config.UserManager;
import app.fitness.model.DeviceOrder;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;
import app.fitness.model.RewardItem;
import app.fitness.model.response.AlipayPaymentResponse;
import app.fitness.model.response.AlipayTvPaymentResponse;
import app.fitness.model.response.AlipayWebQrPaymentResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.BestvPaymentResponse;
import app.fitness.model.response.CheckProgramPurchaseResponse;
import app.fitness.model.response.CoocaaTvPaymentResponse;
import app.fitness.model.response.DangbeiPaymentResponse;
import app.fitness.model.response.DeviceOrderResponse;
import app.fitness.model.response.DomyPaymentResponse;
import app.fitness.model.response.FunTvPaymentResponse;
import app.fitness.model.response.HisensePaymentResponse;
import app.fitness.model.response.HuaWeiPaymentResponse;
import app.fitness.model.response.HuanPaymentResponse;
import app.fitness.model.response.JianguoPaymentResponse;
import app.fitness.model.response.JimiPaymentResponse;
import app.fitness.model.response.KinstalkPaymentResponse;
import app.fitness.model.response.KonkaPaymentResponse;
import app.fitness.model.response.LeTvPaymentResponse;
import app.fitness.model.response.LenovoPaymentResponse;
import app.fitness.model.response.MiTvPaymentResponse;
import app.fitness.model.response.MiUniPaymentResponse;
import app.fitness.model.response.OrderIdResponse;
import app.fitness.model.response.PayProgram;
import app.fitness.model.response.PayTrainingPlan;
import app.fitness.model.response.QianxunPaymentResponse;
import app.fitness.model.response.RedeemResponse;
import app.fitness.model.response.RewardCoachPaymentResponse;
import app.fitness.model.response.RewardItemsResponse;
import app.fitness.model.response.ShafaPaymentResponse;
import app.fitness.model.response.ShiftResponse;
import app.fitness.model.response.TclPaymentResponse;
import app.fitness.model.response.UnbindDeviceOrdersResponse;
import app.fitness.model.response.WeChatPaymentResponse;
import app.fitness.model.response.WeChatTvQrPaymentResponse;
import app.fitness.model.response.WspayTvPaymentResponse;
import app.fitness.model.response.YuemePaymentResponse;
import app.model.SourceTrace;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.network.request.LoopRequest;
import app.pay.alipay.AlipayPaymentInfo;
import app.pay.alipay.AlipayTvPaymentInfo2;
import app.pay.alipay.AlipayTvPaymentInfoSub;
import app.pay.alipay.AlipayWebQrPaymentInfoWithDeviceOrder;
import app.pay.alipay.CancelAliAutoSubDeviceOrder;
import app.pay.alipay.LoadNextAliAutoSubDeviceOrder;
import app.pay.amazon.AmazonReceiptUpload;
import app.pay.bestv.BesTvPaymentInfo;
import app.pay.coocaa.CoocaaTvPaymentInfo;
import app.pay.dangbei.DangBei2TvPaymentInfo;
import app.pay.dangbei.DangBeiTvPaymentInfo;
import app.pay.domy.DomyPaymentInfo;
import app.pay.funtv.FunTvPaymentInfo;
import app.pay.hisense.HisenseTvPaymentInfo;
import app.pay.huan.HuanTvPaymentInfo;
import app.pay.huawei.HuaWeiPaymentInfo;
import app.pay.jianguo.JianGuoTvPaymentInfo;
import app.pay.wangsu.WangSuTvPaymentInfo;
import app.pay.yueme.YuemePaymentInfo;
import app.request.coupon.CouponRedeemRequest;
import app.train.program.ProgramManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.RsaUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理支付/购买相关的网络请求与本地购买状态
 */
public class PurchaseManager extends OnceInitializer implements NotificationCenter.NotificationListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same sets and maps.
     */
    private static final PurchaseManager instance = new PurchaseManager();

    /**
     * Durations are in milliseconds and begin with a long literal so the product is computed in
     * long arithmetic; 30*24*3600*1000 is 2,592,000,000, which is beyond the int maximum of
     * 2,147,483,647. The 10-day values equal 864,000,000 ms. onInit compares each against the time
     * since the matching last-sync stamp.
     */
    private static final long VALID_TIME_OF_SYLLABUS = 30L*24*3600*1000; // 训练计划购买缓存有效期
    private static final long VALID_TIME_OF_PROGRAM = 10L*24*3600*1000; // 课程购买缓存有效期
    private static final long VALID_TIME_OF_VIDEO = 10L*24*3600*1000; // 视频购买缓存有效期

    /**
     * File names under the app files directory that hold each purchased-id set as encrypted JSON;
     * the save methods write them and onInit reads them back.
     */
    private static final String KEY_FILE_PURCHASHED_PROGRAMS = "KEY_FILE_PURCHASHED_PROGRAMS";
    private static final String KEY_FILE_PURCHASHED_TPS = "KEY_FILE_PURCHASHED_TPS";
    private static final String KEY_FILE_PURCHASHED_VIDEOS = "KEY_FILE_PURCHASHED_VIDEOS";

    /**
     * Public so code elsewhere can refer to the same file that saveVideoPlayLeftCount writes and
     * onInit reads.
     */
    public static final String KEY_FILE_VIDEO_PLAY_LEFT_COUNT_OFFLINE = "KEY_FILE_VIDEO_PLAY_LEFT_COUNT_OFFLINE";

    private static final String KEY_FILE_REWARD_ITEMS = "KEY_FILE_REWARD_ITEMS";

    /**
     * SimpleCache keys holding the last time each purchased set was changed locally; onInit
     * measures a set's age from these stamps, and every update or set method refreshes its stamp.
     */
    private static final String KEYSC_L_VIDEO_PURCHARSE_LASY_SYNC_TIME = "KEYSC_L_VIDEO_PURCHARSE_LASY_SYNC_TIME";
    private static final String KEYSC_L_PROGRAM_PURCHARSE_LASY_SYNC_TIME = "KEYSC_L_PROGRAM_PURCHARSE_LASY_SYNC_TIME";
    private static final String KEYSC_L_TP_PURCHARSE_LASY_SYNC_TIME = "KEYSC_L_TP_PURCHARSE_LASY_SYNC_TIME";

    /**
     * File holding syllabusPlanFailureTimes, rewritten after each successful training-plan check.
     */
    private static final String KEY_FILE_SYLLABUS_PLAN_FAILURE_TIME = "KEY_FILE_SYLLABUS_PLAN_FAILURE_TIME";
    /**
     * In-memory purchased-id sets, filled from files in onInit and changed by the update and set
     * methods; the save methods serialize these same objects.
     */
    private Set<Integer> purchasedVideoIds = new HashSet<>();
    private Set<Integer> purchasedProgramIds = new HashSet<>();
    private Set<Integer> purchasedTpIds = new HashSet<>();
    private Map<Integer, ?> pendingCache = new ConcurrentHashMap<>();
    /**
     * Latest pay details per program or training-plan id, stored only from successful check
     * responses that carry them; release empties both maps.
     */
    private Map<Integer, PayProgram> payProgramsById = new ConcurrentHashMap<>();
    private Map<Integer, PayTrainingPlan> payTrainingPlansById = new ConcurrentHashMap<>();

    /**
     * Auto-subscription order last loaded by either load-next request; both cancel requests set it
     * to null, and so does release.
     */
    private DeviceOrder autoSubDeviceOrder;
    /**
     * Loaded from file in onInit and replaced by successful queryRewardItems calls; it may be null
     * if no file has been saved yet.
     */
    private List<RewardItem> rewardItems;
    /**
     * Orders from queryUnbindDeviceOrders are appended here and the list is not cleared between
     * calls.
     */
    private List<DeviceOrder> unbindOrders = new ArrayList<>();
    /**
     * Remaining play count per video id, saved to KEY_FILE_VIDEO_PLAY_LEFT_COUNT_OFFLINE;
     * refreshPurchaseCache refills it for VIP users.
     */
    private Map<Integer, Integer> videoPlayLeftCount = new ConcurrentHashMap<>();

    /**
     * Failure time per training-plan id, taken from the pay details of a plan reported as
     * purchased and removed when a check reports it unpurchased.
     */
    private Map<Integer, Long> syllabusPlanFailureTimes = new ConcurrentHashMap<>();

    /**
     * Adds an order's member days and then its member months to a starting deadline in
     * milliseconds, and returns the new deadline. A null order gives 0. Calendar is lenient by
     * default, so overflowing fields roll forward: a start of Jan 30 plus 3 days becomes Feb 2. A
     * start of Jan 31 plus 1 month becomes Feb 31, which resolves to Mar 3 in a non-leap year.
     */
    public static long calcMemberDeadline(long currentMemberDeadline, DeviceOrder productOrder) {
        if (productOrder != null) {
            Calendar curCalendar = Calendar.getInstance();
            // A deadline of zero or less means there is no running membership, so counting starts
            // from the current time that Calendar.getInstance supplies.
            if (currentMemberDeadline > 0) {
                curCalendar.setTimeInMillis(currentMemberDeadline);
            }

            // Days are applied before months, and null or non-positive amounts are skipped; an
            // order with neither amount returns the unchanged start time.
            if (productOrder.getAddMemberTimeDay() != null && productOrder.getAddMemberTimeDay() > 0) {
                curCalendar.set(Calendar.DATE, curCalendar.get(Calendar.DATE) + productOrder.getAddMemberTimeDay());
            }

            if (productOrder.getAddMemberTimeMonth() != null && productOrder.getAddMemberTimeMonth() > 0) {
                curCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH) + productOrder.getAddMemberTimeMonth());
            }

            return curCalendar.getTimeInMillis();
        }
        // Zero is the value for no order. Callers such as queryUnbindDeviceOrders read zero as no
        // running deadline.
        return 0;
    }

    public static PurchaseManager getInstance() {
        return instance;
    }

    /**
     * Writes through the application context from AppManager, so it can run from a network
     * callback that has no Context argument.
     */
    private void saveSyllabusFailureTimes() {
        FileUtil.saveObject(AppManager.getInstance().getAppContext(), KEY_FILE_SYLLABUS_PLAN_FAILURE_TIME, syllabusPlanFailureTimes);
    }

    private void saveRewardItems(Context context) {
        FileUtil.saveObject(context, KEY_FILE_REWARD_ITEMS, rewardItems);
    }

    /**
     * Persists the whole map each time. refreshPurchaseCache calls this whether or not it changed
     * the counts.
     */
    private void saveVideoPlayLeftCount() {
        FileUtil.saveObject(AppManager.getInstance().getAppContext(), KEY_FILE_VIDEO_PLAY_LEFT_COUNT_OFFLINE, videoPlayLeftCount);
    }

    /**
     * Clears the program and training-plan state and the auto-subscription order, and stops any
     * finish-pay polling loop. Purchased video ids, reward items, play counts and failure times
     * stay in memory.
     */
    @Override
    public void release() {
        super.release();
        this.purchasedProgramIds.clear();
        this.purchasedTpIds.clear();
        this.payProgramsById.clear();
        this.payTrainingPlansById.clear();
        this.autoSubDeviceOrder = null;
        stopLoop();
    }

    /**
     * Set at the start of onInit and returned by isInitialized; nothing in this class sets it back
     * to false.
     */
    boolean initialized4;

    @Override
    protected boolean isInitialized() {
        return initialized4;
    }

    /**
     * 检查购买课程内容
     *
     * @param context   上下文
     * @param programId 课程Id
     * @param callback  检查之后的回调
     */
    public void checkProgramPurchase(final Context context, final int programId, final ApiClient.ActionCallback<CheckProgramPurchaseResponse> callback) {
        // On a successful response it caches the pay details and marks the program purchased or
        // not. The caller's callback runs in every case, even on failure, so the caller must check
        // the result itself.
        ApiClient.execute(new CheckProgramPurchaseRequest(context, programId), CheckProgramPurchaseResponse.class,
                new ApiClient.ActionCallback<CheckProgramPurchaseResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, CheckProgramPurchaseResponse result) {
                        if (BaseResponse2.isSuccess(result)) {
                            if (result.getPayProgram() != null) {
                                payProgramsById.put(programId, result.getPayProgram());
                            }
                            // The purchased flag always comes from the response. A not-purchased
                            // answer therefore removes a previously cached id and also refreshes
                            // the program sync stamp.
                            updateProgramPurchased(context, programId, CheckProgramPurchaseResponse.isPurchased(result));
                        }
                        ApiClient.ActionCallback<CheckProgramPurchaseResponse> originCallback = callback;
                        if (originCallback != null) {
                            originCallback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * 检查购买训练计划内容
     */
    public void checkTpPurchase(final Context context, final int tpId, final ApiClient.ActionCallback<ShiftResponse> callback) {
        // Checks a training plan on the server. On success it updates the purchased set and the
        // plan's stored failure time, then calls the caller's callback whether or not the request
        // succeeded.
        ApiClient.execute(new CheckTrainingPlanPurchaseRequest(context, tpId), ShiftResponse.class,
                new ApiClient.ActionCallback<ShiftResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, ShiftResponse result) {
                        if (BaseResponse2.isSuccess(result)) {
                            if (result.getPayTrainingPlan() != null) {
                                payTrainingPlansById.put(tpId, result.getPayTrainingPlan());
                            }
                            updateTpPurchased(context, tpId, ShiftResponse.isPurchased(result));

                            // A purchased plan reads its failure time from the pay details in the
                            // same response, so this branch depends on getPayTrainingPlan
                            // returning a value when the plan is purchased.
                            if (ShiftResponse.isPurchased(result)) {
                                PayTrainingPlan payTrainingPlan = result.getPayTrainingPlan();
                                syllabusPlanFailureTimes.put(tpId, payTrainingPlan.getFailureTime());
                            } else {
                                syllabusPlanFailureTimes.remove(tpId);
                            }
                            // The whole failure-time map is saved after every successful check,
                            // including when an id was only removed.
                            saveSyllabusFailureTimes();
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }

                });
    }

    @Override
    protected void onInit(Context context) {
        // The flag is set before any loading, so isInitialized already reports true while the
        // files below are being read.
        this.initialized4 = true;

        // The separate PurchaseCache is initialised before this class loads its own files.
        PurchaseCache.getInstance().init(context);

        // Reads the stored bytes, decrypts them and parses them as a JSON set of integers. A null
        // set, for example when no file exists yet, skips both the load and the expiry clearing.
        final Set<Integer> videoIds = JsonUtil.fromJsonStringToSet(RsaUtil.decrypt(
                FileUtil.readBytesFromFilesDir(context, KEY_FILE_PURCHASHED_VIDEOS)), Integer.class);
        if (videoIds != null) {
            final long lastSyncTime = SimpleCache.getInstance().getLong(KEYSC_L_VIDEO_PURCHARSE_LASY_SYNC_TIME, 0L);
            // With no stored stamp, lastSyncTime defaults to 0, so the age equals the current time
            // and the cached set counts as expired. A set synced 3 days ago (259,200,000 ms) is
            // within the 10-day window and is loaded; one synced 11 days ago has its file cleared
            // instead.
            if (System.currentTimeMillis() - lastSyncTime < VALID_TIME_OF_VIDEO) {
                purchasedVideoIds.addAll(videoIds);
            } else {
                // 过期了，清空本地缓存
                FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_VIDEOS, null);
            }
        }

        // Same load-or-expire steps as for videos, using the program file, the program sync stamp
        // and the 10-day window.
        final Set<Integer> programIds = JsonUtil.fromJsonStringToSet(RsaUtil.decrypt(
                FileUtil.readBytesFromFilesDir(context, KEY_FILE_PURCHASHED_PROGRAMS)), Integer.class);
        if (programIds != null) {
            final long lastSyncTime = SimpleCache.getInstance().getLong(KEYSC_L_PROGRAM_PURCHARSE_LASY_SYNC_TIME, 0L);
            if (System.currentTimeMillis() - lastSyncTime < VALID_TIME_OF_PROGRAM) {
                purchasedProgramIds.addAll(programIds);
            } else {
                // 过期了，清空本地缓存
                FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_PROGRAMS, null);
            }
        }

        // Same steps for training plans, with the 30-day window that applies only to this set.
        final Set<Integer> tpIds = JsonUtil.fromJsonStringToSet(RsaUtil.decrypt(
                FileUtil.readBytesFromFilesDir(context, KEY_FILE_PURCHASHED_TPS)), Integer.class);
        if (tpIds != null) {
            final long lastSyncTime = SimpleCache.getInstance().getLong(KEYSC_L_TP_PURCHARSE_LASY_SYNC_TIME, 0L);
            if (System.currentTimeMillis() - lastSyncTime < VALID_TIME_OF_SYLLABUS) {
                purchasedTpIds.addAll(tpIds);
            } else {
                // 过期了，清空本地缓存
                FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_TPS, null);
            }
        }

        // Reward items and play counts come back with no expiry check, unlike the purchased-id
        // sets above.
        rewardItems = FileUtil.loadList(context, KEY_FILE_REWARD_ITEMS, RewardItem.class);
        // A raw Map is used because loadMap is given the key and value classes at run time; a null
        // map leaves the counts empty.
        final Map playLeftCounts = FileUtil.loadMap(context, KEY_FILE_VIDEO_PLAY_LEFT_COUNT_OFFLINE,
                Integer.class, Integer.class);
        if (playLeftCounts != null) {
            this.videoPlayLeftCount.putAll(playLeftCounts);
        }


        // Restores the failure times that checkTpPurchase saved. These are not tied to a sync
        // stamp.
        Map failureTimes = FileUtil.loadMap(context, KEY_FILE_SYLLABUS_PLAN_FAILURE_TIME,
                Integer.class, Long.class);

        if (failureTimes != null) {
            syllabusPlanFailureTimes.putAll(failureTimes);
        }

        // Registering last means notifications only reach onNotification after all cached state
        // has been loaded.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_PROGRAM_UPDATE");
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_VIP_UPDATE");
    }

    /**
     * Returns a new list each time, empty when nothing is loaded, so callers can change it without
     * touching the cached items.
     */
    public List<RewardItem> getCachedRewardItems() {
        return rewardItems != null ? new ArrayList<RewardItem>(rewardItems) : new ArrayList<RewardItem>();
    }

    //================================================    网络请求接口实现相关            =========================================//
    private LoopRequest loopTask;

    /**
     * Polls the device finish-pay verification through LoopRequest and keeps the loop in the
     * loopTask field so stopLoop and release can end it. The callback is invoked only on a
     * successful response, so failed rounds give the caller no signal.
     */
    public void loopRequestFinishPayVerifyWithDevice(final Context context, long deviceOrderId, BigDecimal payMoney,
                                                     final String transactionAccount,
                                                     final String transactionNo,
                                                     final ApiClient.ActionCallback<BaseResponse2> callback) {
        // Stopping the previous loop first keeps at most one verification loop owned by this
        // class; a second call replaces the first.
        if (loopTask != null) {
            loopTask.stop();
        }
        loopTask = LoopRequest
                .start(new FinishPayVerifyWithDeviceRequest(context, deviceOrderId, payMoney,
                                transactionAccount, transactionNo), BaseResponse2.class,
                        new LoopRequest.LoopResultCallback<BaseResponse2>() {
                            @Override
                            public boolean onLoopRequestFinish(AbstractRequest req, Response res, BaseResponse2 resObj) {
                                // The boolean handed back to LoopRequest is true only after a
                                // successful response and false for every failed round.
                                if (res.isSuccess()) {
                                    ApiClient.ActionCallback callbackFinal = callback;
                                    if (callbackFinal != null) {
                                        callbackFinal.actionFinished(req, res, resObj);
                                    }

                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
    }

    @Override
    public void onNotification(String name, Object data) {
        // Either notification triggers the same refresh, because both a program update and a VIP
        // change affect which videos get play counts.
        if (name.equals("NOTIFICATION_USER_VIP_UPDATE") ||
                name.equals("NOTIFICATION_PROGRAM_UPDATE")) {
            refreshPurchaseCache();
        }
    }

    /**
     * Answers only from the in-memory set, which may have been loaded from file in onInit; it
     * sends no request.
     */
    public boolean isTpPurchased(int planId) {
        return purchasedTpIds.contains(planId);
    }

    /**
     * Safe to call when no loop is running; the field is nulled in both cases.
     */
    public void stopLoop() {
        if (loopTask != null) {
            loopTask.stop();
        }
        loopTask = null;
    }

    /**
     * A successful response replaces the cached reward items and saves them to file with the given
     * context. The callback is checked for null and runs on both success and failure.
     */
    public void queryRewardItems(final Context context, final ApiClient.ActionCallback<RewardItemsResponse> callback) {
        ApiClient.execute(new ListRewardItemsRequest(context),
                RewardItemsResponse.class,
                new ApiClient.ActionCallback<RewardItemsResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, RewardItemsResponse result) {
                        if (BaseResponse2.isSuccess(result)) {
                            rewardItems = result.getItems();
                            saveRewardItems(context);
                        }
                        ApiClient.ActionCallback callbackFinal = callback;
                        if (callbackFinal != null) {
                            callbackFinal.actionFinished(request, response, result);
                        }
                    }
                });

    }

    /**
     * Fetches device orders not yet bound to a user, appends them to unbindOrders and works out a
     * member deadline by chaining the orders. The result is stored in SimpleCache under
     * KEYSC_L_PAYMEMBER_DEADLINE and saved asynchronously.
     */
    public void queryUnbindDeviceOrders(final Context context, final ApiClient.ActionCallback<UnbindDeviceOrdersResponse> callback) {
        ApiClient.execute(new GetUnbindDeviceOrdersRequest(context), UnbindDeviceOrdersResponse.class, new ApiClient.ActionCallback<UnbindDeviceOrdersResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UnbindDeviceOrdersResponse result) {
                // Only a successful response with at least one order reaches the chaining loop. An
                // empty list leaves the stored deadline untouched.
                if (BaseResponse2.isSuccess(result)
                        && result.getOrders().size() > 0
                ) {
                    unbindOrders.addAll(result.getOrders());

                    List<DeviceOrder> ods = result.getOrders();
                    if (ods != null && ods.size() > 0) {
                        // Orders are chained in the order the response returns them. For example,
                        // order A created day 0 with 30 days ends on day 30. Order B, created day
                        // 10 with 30 days, extends that to day 60. Order C, created day 100, finds
                        // day 60 already passed and starts again from day 100.
                        long curMemberDeadline = 0;
                        for (DeviceOrder p : ods) {
                            Date pTime = p.getCreateTime();

                            // A running deadline earlier than this order's creation time means the
                            // earlier membership had already ended, so counting restarts from the
                            // new order.
                            if (curMemberDeadline > 0 && curMemberDeadline < pTime.getTime()) {
                                curMemberDeadline = 0;
                            }
                            // Positive running deadline: the order's time is added to it.
                            // Otherwise the order starts from its own creation time.
                            if (curMemberDeadline > 0) {
                                curMemberDeadline = calcMemberDeadline(curMemberDeadline, p);
                            } else {
                                long tmpDeadline = calcMemberDeadline(pTime.getTime(), p);
                                if (curMemberDeadline == 0) {
                                    curMemberDeadline = tmpDeadline;
                                }
                            }
                        }
                        // The last computed deadline is stored once after the loop, not once per
                        // order.
                        SimpleCache.getInstance().putLong("KEYSC_L_PAYMEMBER_DEADLINE", curMemberDeadline);
                        SimpleCache.getInstance().saveAsync();
                    }
                }

                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * 会员时重置所有可见课程视频的剩余播放次数，然后保存
     */
    public void refreshPurchaseCache() {
        // Play counts are rebuilt only when the visible program list is non-null and the user is
        // VIP. Non-VIP users keep whatever counts already exist, which are still written back to
        // file below.
        List<Program> allProgramsVisible = ProgramManager
                .getInstance().getAllProgramsVisible();
        if (allProgramsVisible != null) {
            if (UserManager.getInstance().isVip()) {
                // Clearing first drops counts for videos that are no longer in any visible program
                // before each remaining video is set afresh.
                videoPlayLeftCount.clear();

                for(final Program program : allProgramsVisible) {
                    List<ProgramBreak> programDailyList = program.getProgramDailyList();
                    for(ProgramBreak programDaily : programDailyList) {
                        // Every video in every daily entry gets 10 plays. A video appearing in
                        // several programs is simply set to 10 again.
                        videoPlayLeftCount.put(programDaily.getVideoId(), 10);
                    }
                }
            }
        }
        saveVideoPlayLeftCount();
    }

    /**
     * Builds the QR payment request from order id, price, content and size, then passes the result
     * straight to the callback. The callback is invoked without a null check, so it must be
     * supplied.
     */
    public void requestAliWebQrPaymentInfo(final Context context,
                                           long orderId, BigDecimal price, String content, int size,
                                           final ApiClient.ActionCallback<AlipayWebQrPaymentResponse> callback) {
        ApiClient.execute(
                new AlipayWebQrPaymentInfoWithDeviceOrder(context, orderId,
                        price,
                        content,
                        size
                ), AlipayWebQrPaymentResponse.class,
                new ApiClient.ActionCallback<AlipayWebQrPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, AlipayWebQrPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Requests payment info for the order and hands the result to the callback unchanged. The
     * callback must be non-null.
     */
    public void requestAlipayPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<AlipayPaymentResponse> callback) {
        ApiClient.execute(new AlipayPaymentInfo(context, orderId), AlipayPaymentResponse.class,
                new ApiClient.ActionCallback<AlipayPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, AlipayPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * The subscription flag selects between the subscription request and the one-off request. Both
     * are built with a null third argument and share the same response type.
     */
    public void requestAlipayTvPaymentInfo(final Context context, boolean subscription, long orderId, final ApiClient.ActionCallback<AlipayTvPaymentResponse> callback) {
        ApiClient.execute(
                subscription ? new AlipayTvPaymentInfoSub(context, orderId, null) :
                        new AlipayTvPaymentInfo2(context, orderId, null), AlipayTvPaymentResponse.class,
                new ApiClient.ActionCallback<AlipayTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, AlipayTvPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });

    }

    /**
     * Pass-through payment-info request for the order; the callback must be non-null because it is
     * called directly.
     */
    public void requestBestvPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<BestvPaymentResponse> callback) {
        ApiClient.execute(new BesTvPaymentInfo(context, orderId), BestvPaymentResponse.class,
                new ApiClient.ActionCallback<BestvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BestvPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Binds the current user to this device. A null callback is allowed and simply skipped.
     */
    public void requestBindUserAndDevice(Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new BindUserWithDeviceRequest(context),
                BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Clears the cached auto-subscription order before sending the cancel, so the local state is
     * empty even if the request then fails. The callback must be non-null.
     */
    public void requestCancelAliAutoSubDeviceOrder(final Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        autoSubDeviceOrder = null;
        ApiClient.execute(new CancelAliAutoSubDeviceOrder(context),
                BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same order of steps as the other cancel: clear the cached order first, then send the request
     * and forward the result.
     */
    public void requestCancelTclAutoSubDeviceOrder(final Context context, final ApiClient.ActionCallback<BaseResponse2> callback) {
        autoSubDeviceOrder = null;
        ApiClient.execute(new CancelTclAutoSubDeviceOrderRequest(context),
                BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Pass-through payment-info request. The callback must be non-null.
     */
    public void requestCoocaaPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<CoocaaTvPaymentResponse> callback) {
        ApiClient.execute(new CoocaaTvPaymentInfo(context, orderId), CoocaaTvPaymentResponse.class,
                new ApiClient.ActionCallback<CoocaaTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, CoocaaTvPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Uses the second request variant; the first variant, below, shares the same response type and
     * callback handling.
     */
    public void requestDangbei2PaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<DangbeiPaymentResponse> callback) {
        ApiClient.execute(new DangBei2TvPaymentInfo(context, orderId), DangbeiPaymentResponse.class,
                new ApiClient.ActionCallback<DangbeiPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, DangbeiPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestDangbeiPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<DangbeiPaymentResponse> callback) {
        ApiClient.execute(new DangBeiTvPaymentInfo(context, orderId), DangbeiPaymentResponse.class,
                new ApiClient.ActionCallback<DangbeiPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, DangbeiPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Sends the device key with the order id. The callback is invoked directly, so it must be
     * supplied.
     */
    public void requestDomyPaymentInfo(final Context context, long orderId, String deviceKey, final ApiClient.ActionCallback<DomyPaymentResponse> callback) {
        ApiClient.execute(new DomyPaymentInfo(context, orderId, deviceKey), DomyPaymentResponse.class,
                new ApiClient.ActionCallback<DomyPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, DomyPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Reports a completed payment once with its transaction details. Unlike
     * loopRequestFinishPayVerifyWithDevice, it neither polls nor touches any local state; a null
     * callback is skipped.
     */
    public void requestFinishPay(Context context, String comment, int payWay, long orderId,
                                 String transactionNo, String transactionAccount, BigDecimal payMoney,
                                 final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new FinishPayRequest(context, comment,
                orderId, payWay, transactionNo, transactionAccount, payMoney), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void requestFunTvPaymentInfo(final Context context, long orderId,
                                        final ApiClient.ActionCallback<FunTvPaymentResponse> callback) {
        ApiClient.execute(new FunTvPaymentInfo(context, orderId), FunTvPaymentResponse.class,
                new ApiClient.ActionCallback<FunTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, FunTvPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Requests payment info for a reward order from the coach id, amount, pay type and comment. A
     * null callback is skipped.
     */
    public void requestGetRewardCoachPaymentInfo(Context context,
                                                 long coachId,
                                                 BigDecimal payMoney,
                                                 int payType,
                                                 String comment,
                                                 final ApiClient.ActionCallback<RewardCoachPaymentResponse> callback) {
        ApiClient.execute(
                new AppRewardOrderPaymentInfoRequest(context, coachId, payMoney, payType, comment),
                RewardCoachPaymentResponse.class, new ApiClient.ActionCallback<RewardCoachPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, RewardCoachPaymentResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Sends the device key along with the order id. The callback must be non-null.
     */
    public void requestHisensePaymentInfo(final Context context, long orderId, String deviceKey, final ApiClient.ActionCallback<HisensePaymentResponse> callback) {
        ApiClient.execute(new HisenseTvPaymentInfo(context, orderId, deviceKey), HisensePaymentResponse.class,
                new ApiClient.ActionCallback<HisensePaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, HisensePaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Builds the request with two arguments; the TV variant below builds the same request class
     * with an extra true flag.
     */
    public void requestHuaWeiPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<HuaWeiPaymentResponse> callback) {
        ApiClient.execute(new HuaWeiPaymentInfo(context, orderId), HuaWeiPaymentResponse.class,
                new ApiClient.ActionCallback<HuaWeiPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, HuaWeiPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same request and response types as the method above, with the third constructor argument set
     * to true.
     */
    public void requestHuaWeiTvPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<HuaWeiPaymentResponse> callback) {
        ApiClient.execute(new HuaWeiPaymentInfo(context, orderId, true), HuaWeiPaymentResponse.class,
                new ApiClient.ActionCallback<HuaWeiPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, HuaWeiPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestHuanPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<HuanPaymentResponse> callback) {
        ApiClient.execute(new HuanTvPaymentInfo(context, orderId), HuanPaymentResponse.class,
                new ApiClient.ActionCallback<HuanPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, HuanPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * The price is passed as a string here, unlike the BigDecimal amounts in the other request
     * methods.
     */
    public void requestJianguoPaymentInfo(final Context context, long orderId, String price, final ApiClient.ActionCallback<JianguoPaymentResponse> callback) {
        ApiClient.execute(new JianGuoTvPaymentInfo(context, orderId, price), JianguoPaymentResponse.class,
                new ApiClient.ActionCallback<JianguoPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, JianguoPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestJimiPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<JimiPaymentResponse> callback) {
        ApiClient.execute(new JimiTvPaymentInfoRequest(context, orderId), JimiPaymentResponse.class,
                new ApiClient.ActionCallback<JimiPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, JimiPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestKinstalkPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<KinstalkPaymentResponse> callback) {
        ApiClient.execute(new KinstalkPaymentInfoRequest(context, orderId), KinstalkPaymentResponse.class,
                new ApiClient.ActionCallback<KinstalkPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, KinstalkPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestKonkaPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<KonkaPaymentResponse> callback) {
        ApiClient.execute(new KonkaTvPaymentInfoRequest(context, orderId), KonkaPaymentResponse.class,
                new ApiClient.ActionCallback<KonkaPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, KonkaPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestLeTvPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<LeTvPaymentResponse> callback) {
        ApiClient.execute(new LeTvPaymentInfoRequest(context, orderId, null), LeTvPaymentResponse.class,
                new ApiClient.ActionCallback<LeTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, LeTvPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestLenovoPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<LenovoPaymentResponse> callback) {
        ApiClient.execute(new LenovoTvPaymentInfoRequest(context, orderId), LenovoPaymentResponse.class,
                new ApiClient.ActionCallback<LenovoPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, LenovoPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }


    /**
     * A successful response replaces the cached auto-subscription order with the returned one,
     * possibly null. A failed response keeps the previous value. The callback runs in both cases
     * and must be non-null.
     */
    public void requestLoadAliNextAutoSubDeviceOrder(final Context context, final ApiClient.ActionCallback<DeviceOrderResponse> callback) {
        ApiClient.execute(new LoadNextAliAutoSubDeviceOrder(context),
                DeviceOrderResponse.class, new ApiClient.ActionCallback<DeviceOrderResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, DeviceOrderResponse result) {
                        if (BaseResponse2.isSuccess(result)) {
                            autoSubDeviceOrder = result.getDeviceOrder();
                        }

                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same caching rule as the other load-next request; both write the same field, so whichever
     * response arrives last wins.
     */
    public void requestLoadTclNextAutoSubDeviceOrder(final Context context, final ApiClient.ActionCallback<DeviceOrderResponse> callback) {
        ApiClient.execute(new LoadTclNextAutoSubDeviceOrderRequest(context),
                DeviceOrderResponse.class, new ApiClient.ActionCallback<DeviceOrderResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, DeviceOrderResponse result) {
                if (BaseResponse2.isSuccess(result)) {
                    autoSubDeviceOrder = result.getDeviceOrder();
                }

                callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Pass-through payment-info request for the order. The callback must be non-null.
     */
    public void requestMiPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<MiUniPaymentResponse> callback) {
        ApiClient.execute(new MiUniPaymentInfoRequest(context, orderId), MiUniPaymentResponse.class,
                new ApiClient.ActionCallback<MiUniPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, MiUniPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Built with a null third argument; the response goes to the callback unchanged.
     */
    public void requestMiTvPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<MiTvPaymentResponse> callback) {
        ApiClient.execute(new MiTvPaymentInfoRequest(context, orderId, null), MiTvPaymentResponse.class,
                new ApiClient.ActionCallback<MiTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, MiTvPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Creates an order for a set of product ids with its source trace. The order id comes back in
     * the response, and a null callback is skipped.
     */
    public void requestOrderId(Context context, Collection<Long> productIds, SourceTrace orderSource,
                               final ApiClient.ActionCallback<OrderIdResponse> callback) {
        ApiClient.execute(new OrderRequest(context, productIds, orderSource),
                OrderIdResponse.class, new ApiClient.ActionCallback<OrderIdResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, OrderIdResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Creates a device order for one product and day count. The resulting DeviceOrderResponse goes
     * to the callback, and a null callback is skipped.
     */
    public void requestOrderWithDeviceTV(Context context,
                                         SourceTrace orderSource,
                                         Integer productId,
                                         Integer daysCount,
                                         final ApiClient.ActionCallback<DeviceOrderResponse> callback) {
        ApiClient.execute(new OrderWithDeviceRequest(context, orderSource,
                        productId, daysCount),
                DeviceOrderResponse.class, new ApiClient.ActionCallback<DeviceOrderResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, DeviceOrderResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    public void requestQianxunPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<QianxunPaymentResponse> callback) {
        ApiClient.execute(new QianxunTvPaymentInfoRequest(context, orderId), QianxunPaymentResponse.class,
                new ApiClient.ActionCallback<QianxunPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, QianxunPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Redeems a code of the given type. This method and the two below differ only in the request
     * class; each skips a null callback.
     */
    public void requestRedeemAll(final Context context, final String code, String type,
                                 final ApiClient.ActionCallback<RedeemResponse> callback) {
        ApiClient.execute(new RedeemAllRequest(context, code, type),
                RedeemResponse.class, new ApiClient.ActionCallback<RedeemResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, RedeemResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    public void requestRedeemCode(final Context context, final String code,
                                  final ApiClient.ActionCallback<RedeemResponse> callback) {
        ApiClient.execute(new RedeemCodeRequest(context, code),
                RedeemResponse.class, new ApiClient.ActionCallback<RedeemResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, RedeemResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    /**
     * Uses the coupon redeem request but returns the same RedeemResponse type as the other redeem
     * methods.
     */
    public void requestRedeemShopCode(final Context context, final String code,
                                      final ApiClient.ActionCallback<RedeemResponse> callback) {
        ApiClient.execute(new CouponRedeemRequest(context, code),
                RedeemResponse.class, new ApiClient.ActionCallback<RedeemResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, RedeemResponse result) {
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }

    public void requestShafaPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<ShafaPaymentResponse> callback) {
        ApiClient.execute(new ShafaPaymentInfoRequest(context, orderId), ShafaPaymentResponse.class,
                new ApiClient.ActionCallback<ShafaPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, ShafaPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Uses the first request variant. requestTclPaymentInfo2 and the non-subscription branch of
     * requestTclTvPaymentInfo both send the second variant instead.
     */
    @Deprecated
    public void requestTclPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<TclPaymentResponse> callback) {
        ApiClient.execute(new TclTvPaymentInfoRequest(context, orderId), TclPaymentResponse.class,
                new ApiClient.ActionCallback<TclPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, TclPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestTclPaymentInfo2(final Context context, long orderId, final ApiClient.ActionCallback<TclPaymentResponse> callback) {
        ApiClient.execute(new TclTvPaymentInfo2Request(context, orderId), TclPaymentResponse.class,
                new ApiClient.ActionCallback<TclPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, TclPaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * A false subscription flag sends the same request class as requestTclPaymentInfo2. A true
     * flag sends the subscription request with a null third argument.
     */
    public void requestTclTvPaymentInfo(final Context context, boolean subscription, long orderId, final ApiClient.ActionCallback<TclPaymentResponse> callback) {
        ApiClient.execute(
                subscription ? new TclTvPaymentInfoSubRequest(context, orderId, null) :
                        new TclTvPaymentInfo2Request(context, orderId), TclPaymentResponse.class,
                new ApiClient.ActionCallback<TclPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, TclPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Pass-through payment-info request for the order. The callback must be non-null.
     */
    public void requestWeChatPaymentInfo(final Context context,
                                         long orderId,
                                         final ApiClient.ActionCallback<WeChatPaymentResponse> callback) {
        ApiClient.execute(new WeChatPaymentInfoRequest(context, orderId), WeChatPaymentResponse.class,
                new ApiClient.ActionCallback<WeChatPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, WeChatPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Sends the amount and comment along with the order id for a QR payment. The result goes to
     * the callback unchanged.
     */
    public void requestWeChatTvQrPaymentInfo(Context context,
                                             long orderId,
                                             BigDecimal payMoney,
                                             String comment,
                                             final ApiClient.ActionCallback<WeChatTvQrPaymentResponse> callback) {
        ApiClient.execute(
                new WeChatTvQrPaymentInfoRequest(context, orderId, payMoney, comment),
                WeChatTvQrPaymentResponse.class,
                new ApiClient.ActionCallback<WeChatTvQrPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, WeChatTvQrPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    public void requestWspayTvPaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<WspayTvPaymentResponse> callback) {
        ApiClient.execute(new WangSuTvPaymentInfo(context, orderId), WspayTvPaymentResponse.class,
                new ApiClient.ActionCallback<WspayTvPaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, WspayTvPaymentResponse result) {
                        boolean success = BaseResponse2.isSuccess(result);
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Pass-through payment-info request for the order. The callback must be non-null.
     */
    public void requestYuemePaymentInfo(final Context context, long orderId, final ApiClient.ActionCallback<YuemePaymentResponse> callback) {
        ApiClient.execute(new YuemePaymentInfo(context, orderId), YuemePaymentResponse.class,
                new ApiClient.ActionCallback<YuemePaymentResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, YuemePaymentResponse result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Adds or removes the id, stamps the program sync time so onInit's 10-day window restarts, and
     * schedules the file rewrite on the executor. The file write runs later and serializes the set
     * as it is at that moment.
     */
    public void updateProgramPurchased(final Context context, Integer id, final boolean purchased) {
        if (purchased) {
            purchasedProgramIds.add(id);
        } else {
            purchasedProgramIds.remove(id);
        }
        // The stamp is refreshed even when purchased is false, so removing an id also keeps the
        // remaining set valid for another window.
        SimpleCache.getInstance().putLong(KEYSC_L_PROGRAM_PURCHARSE_LASY_SYNC_TIME, System.currentTimeMillis());
        SimpleCache.getInstance().saveAsync();
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                savePurchasedPrograms(context);
            }
        });
    }

    /**
     * Adds ids only; it never removes any. A null collection skips both the stamp and the file
     * write, while an empty one still refreshes the stamp and rewrites the file.
     */
    public void setProgramPurchased(final Context context, Collection<Integer> integers) {
        if (integers != null) {
            purchasedProgramIds.addAll(integers);
            SimpleCache.getInstance().putLong(KEYSC_L_PROGRAM_PURCHARSE_LASY_SYNC_TIME, System.currentTimeMillis());
            SimpleCache.getInstance().saveAsync();
            ExecutorUtil.runScheduled(new Runnable() {
                @Override
                public void run() {
                    savePurchasedPrograms(context);
                }
            });
        }
    }

    /**
     * Same add-only rule for training-plan ids, refreshing the stamp that is checked against the
     * 30-day window.
     */
    public void setTpPurchased(final Context context, Collection<Integer> integers) {
        if (integers != null) {
            purchasedTpIds.addAll(integers);
            SimpleCache.getInstance().putLong(KEYSC_L_TP_PURCHARSE_LASY_SYNC_TIME, System.currentTimeMillis());
            SimpleCache.getInstance().saveAsync();
            ExecutorUtil.runScheduled(new Runnable() {
                @Override
                public void run() {
                    savePurchasedTps(context);
                }
            });
        }
    }

    /**
     * Same add-only rule for video ids. Videos have no single-id update method here, so this is
     * the only path that adds to the video set after startup.
     */
    public void setVideoPurchased(final Context context, Collection<Integer> integers) {
        if (integers != null) {
            purchasedVideoIds.addAll(integers);
            SimpleCache.getInstance().putLong(KEYSC_L_VIDEO_PURCHARSE_LASY_SYNC_TIME, System.currentTimeMillis());
            SimpleCache.getInstance().saveAsync();
            ExecutorUtil.runScheduled(new Runnable() {
                @Override
                public void run() {
                    savePurchasedVideos(context);
                }
            });
        }
    }

    /**
     * Adds or removes the plan id, then refreshes the training-plan sync stamp and schedules the
     * file write, in the same order as updateProgramPurchased.
     */
    public void updateTpPurchased(final Context context, int planId, final boolean purchased) {
        if (purchased) {
            purchasedTpIds.add(planId);
        } else {
            purchasedTpIds.remove(planId);
        }
        SimpleCache.getInstance().putLong(KEYSC_L_TP_PURCHARSE_LASY_SYNC_TIME, System.currentTimeMillis());
        SimpleCache.getInstance().saveAsync();
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                savePurchasedTps(context);
            }
        });
    }

    /**
     * Polls the device order status and returns the LoopRequest to the caller. The loop is not
     * stored in loopTask, so stopLoop does not stop it and the caller must keep the returned
     * object to end it.
     */
    public LoopRequest tvQrLoopQueryDeviceOrderStatus(final Context context, long deviceOrderId, final ApiClient.ActionCallback<DeviceOrderResponse> callback) {
        return LoopRequest
                .start(new QueryDeviceOrderRequest(context, deviceOrderId), DeviceOrderResponse.class,
                        new LoopRequest.LoopResultCallback<DeviceOrderResponse>() {
                            @Override
                            public boolean onLoopRequestFinish(AbstractRequest req, Response res, final DeviceOrderResponse resObj) {
                                if (resObj != null) {
                                    DeviceOrder tmpDeviceOrder = resObj.getDeviceOrder();

                                    // A round counts as final only when the returned order has the
                                    // same id as the one polled and its status is 8 or 9.
                                    // Responses for other orders or other statuses keep the round
                                    // non-final.
                                    if (tmpDeviceOrder != null
                                            && tmpDeviceOrder.getId() == deviceOrderId
                                            && (tmpDeviceOrder.getStatus() == 8 || tmpDeviceOrder.getStatus() == 9)) {
                                        ApiClient.ActionCallback callbackFinal = callback;
                                        if (callbackFinal != null) {
                                            callbackFinal.actionFinished(req, res, resObj);
                                        }

                                        // The callback runs only on the final round, and a null
                                        // callback is skipped.
                                        return true;
                                    }
                                }

                                // A null response object or a non-matching order makes this round
                                // non-final.
                                return false;
                            }
                        });
    }

    /**
     * Polls a payment status whose body carries an encrypted field. The key argument is the AES
     * key used to read it. The returned loop is owned by the caller, as with the device-order
     * poll.
     */
    public LoopRequest tvQrLoopQueryFunDeviceOrderStatus(final Context context,
                                                         String appPkgName,
                                                         String outTradeNo,
                                                         final String key,
                                                         final ApiClient.ActionCallback<BaseResponse2> callback) {
        return LoopRequest
                .start(new PayStatusRequest(context, appPkgName, outTradeNo), BaseResponse2.class,
                        new LoopRequest.LoopResultCallback<BaseResponse2>() {
                            @Override
                            public boolean onLoopRequestFinish(AbstractRequest req, Response res, BaseResponse2 resObj) {
                                // The body is parsed by hand from the raw response string, because
                                // the status is inside the data field rather than in the
                                // BaseResponse2 object.
                                if (res != null && res.isSuccess()) {
                                    String retCode = null;
                                    String data = null;
                                    {
                                        // optString with a null fallback leaves retCode or data
                                        // null when a field is missing. A parse failure sets data
                                        // to null, so the round then fails the retCode check and
                                        // stays non-final.
                                        String resStr = res.getBodyString();
                                        JSONObject resJson = null;
                                        try {
                                            resJson = new JSONObject(resStr);
                                            retCode = resJson.optString("retCode", null);
                                            data = resJson.optString("data", null);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            data = null;
                                        }
                                    }
                                    // Decryption is attempted only when retCode equals the string
                                    // "200".
                                    if ("200".equals(retCode)) {
                                        String payStatus = null;
                                        try {
                                            // Decoding steps: hex string to bytes, AES decrypt
                                            // with the key, text to JSON, then read the status
                                            // field. Any exception, such as a null or malformed
                                            // hex string, leaves payStatus null and the round
                                            // non-final.
                                            byte[] tmpBs = CryptoUtils.hexStringToBytes(data);

                                            byte[] decrypt = CryptoUtils.decryptAES(tmpBs, key);

                                            // new String without a charset decodes the bytes with
                                            // the platform default charset.
                                            String tmpStr = new String(decrypt);
                                            JSONObject tmpObj = new JSONObject(tmpStr);

                                            payStatus = tmpObj.optString("status", null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Both a success and a failed status end polling. The
                                        // callback receives the original response and its parsed
                                        // object, not the decrypted status, so it cannot tell the
                                        // two apart from resObj alone.
                                        if ("success".equals(payStatus) || "failed".equals(payStatus)) {
                                            //支付成功/失败
                                            ApiClient.ActionCallback callbackFinal = callback;
                                            if (callbackFinal != null) {
                                                callbackFinal.actionFinished(req, res, resObj);
                                            }

                                            return true;
                                        }
                                    }
                                }

                                // Any other retCode, status or unsuccessful response leaves the
                                // round non-final.
                                return false;
                            }
                        });
    }

    /**
     * Uploads a purchase receipt for the user. The retry count of 5 is set on the request before
     * it is executed. The callback is invoked directly, so it must be non-null.
     */
    public void uploadAmazonPurchaseReceipt(Context context, String userId, String receiptId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        AbstractRequest request = new AmazonReceiptUpload(context, userId, receiptId);
        request.setRetryCount(5);
        ApiClient.execute(request, BaseResponse2.class,
                new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                        callback.actionFinished(request, response, result);
                    }
                });
    }


    /**
     * Serializes the program id set to JSON, encrypts it with RsaUtil and overwrites the file.
     * onInit reverses these steps when reading.
     */
    public void savePurchasedPrograms(Context context) {
        FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_PROGRAMS, RsaUtil.encrypt(JsonUtil.toJsonString(purchasedProgramIds)));
    }

    /**
     * Same encrypt-and-write steps for training-plan ids, matching the read in onInit.
     */
    public void savePurchasedTps(Context context) {
        FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_TPS, RsaUtil.encrypt(JsonUtil.toJsonString(purchasedTpIds)));
    }

    /**
     * Same encrypt-and-write steps for video ids, read back in onInit under the 10-day video
     * window.
     */
    public void savePurchasedVideos(Context context) {
        FileUtil.writeBytes(context, KEY_FILE_PURCHASHED_VIDEOS, RsaUtil.encrypt(JsonUtil.toJsonString(purchasedVideoIds)));
    }
}
