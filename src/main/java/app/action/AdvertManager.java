/*
 * Fetches adverts for named zones, loads and filters program pasters, and queues ad-tracking URLs
 * so they are sent in the background and survive restarts. Zone queries run through checkUa, then
 * an async list request. The ad list is then trimmed and completed by fetching any feeds, infos
 * and topics the adverts point to before the caller's callback runs. Pasters are served from
 * SimpleCache while the cached version matches SystemConfig's, otherwise refetched, and then
 * filtered. Tracking URLs are appended to pendingActions, saved to a file under
 * KEY_FILE_ADV_ACTIONS and drained one by one on a single-thread executor; onInit reloads that
 * file so unsent entries are retried.
 */
package app.action;

import app.api.account.EnabledFlag;
import app.api.account.advert.list.AdvertListRequest;
import app.api.feed.program.ProgramPastersRequest;
import app.concurrent.MainThreadUtil;
import app.cache.Callback;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.feed.FeedCache;
import app.group.GroupManager;
import app.info.InfoCache2;
import app.fitness.model.Advert;
import app.fitness.model.GroupTopicsHolder;
import app.fitness.model.Paster;
import app.fitness.core.model.response.AdvertResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.FeedListResponse;
import app.fitness.model.response.InfoListResponse;
import app.fitness.core.model.response.PasterResponse;
import app.network.request.FixedUrlRequest;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide manager; state lives in instance fields of the one eager singleton, and onInit,
 * inherited from OnceInitializer, is where the saved tracking queue is reloaded.
 */
public class AdvertManager extends OnceInitializer {

    private static final AdvertManager instance = new AdvertManager();

    /**
     * Keeps at most one drain task in flight: set under the manager's lock before a task is
     * submitted and cleared when that task's loop finds the queue empty.
     */
    private boolean uploading;
    /**
     * Browser user-agent string read once from a WebView; passed to ad list requests and set on
     * every tracking request.
     */
    String userAgent;
    /**
     * A single worker thread, so tracking requests go out one at a time in queue order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Tracking queue in FIFO order: uploadAction appends under the lock, the drain task removes
     * the head after each send attempt, and the whole list is written to file after every change.
     */
    List<ActionInfo> pendingActions = new ArrayList<>();
    /**
     * Package names whose adverts queryAdvs may drop, but only when a positive limit is given and
     * only while the list is longer than that limit.
     */
    HashSet<String> blockedPackages = new HashSet<>();

    /**
     * Answer for isInitialized; set as the first step of onInit.
     */
    boolean initialized;

    /**
     * Calls back at once with the cached user agent if it is non-blank; otherwise the callback
     * runs later on the main thread, after a WebView is built there to read it.
     */
    private void checkUa(final Callback<String> callback) {
        if(userAgent != null && userAgent.trim().length()!=0){
            if(callback!=null){
                callback.callback(userAgent);
            }
            return;
        }
        // WebView objects must be created on Android's main thread, so the lookup is posted there.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If building the WebView fails, userAgent keeps its old value (possibly null)
                    // and the callback below still runs with it.
                    WebView wv = new com.talrizo.core.ui.webview.WebView(AppManager.getInstance().getTopActivity());
                    userAgent = wv.getSettings().getUserAgentString();
                }catch (Exception e){

                }
                if(callback!=null){
                    callback.callback(userAgent);
                }
            }
        });
    }

    /**
     * Walks from the end so a removal never shifts an index not yet visited. Example: [A ok, B
     * not, C not] removes C at 2, then B at 1, leaving [A]. A null list throws inside the try and
     * is ignored.
     */
    public static void clearInvaidAdvs(List<Advert> list) {
        try {
            for (int i = list.size() - 1; i >= 0; i--) {
                Advert advert = list.get(i);
                if (!advert.isAvailable()) {
                    list.remove(i);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null list or a failing element makes the count stop there; a null list returns 0.
     */
    public static int getAvailableAdvCount(Collection<Advert> list) {
        int count = 0;
        try {
            for (Advert advert : list) {
                if (advert.isAvailable()) {
                    count++;
                }
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Starts a drain only if none is running; a call made while one runs just returns, since the
     * running loop will also take the newly added entries.
     */
    private void processPendingActions() {
        synchronized (this) {
            if (uploading) return;
            uploading = true;
        }

        // Each pass takes the head entry, sends it synchronously, removes it whether or not the
        // send succeeded, and persists the shortened queue, until the list is empty.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (pendingActions.size() > 0) {
                    try {
                        final ActionInfo info = pendingActions.get(0);
                        try {
                            String action = info.getAction();
                            // Every "=$TS" becomes "=" plus the current millisecond time, so
                            // "t=$TS" is sent as, e.g., "t=12345".
                            if(action.contains("=$TS")){
                                action = action.replace("=$TS", "=" + System.currentTimeMillis());
                            }
                            AbstractRequest request = new FixedUrlRequest(AppManager.getInstance().getAppContext(), action);
                            // The request is retried up to three times; after that the exception
                            // is swallowed and the entry is still removed.
                            request.setRetryCount(3);
                            request.setUserAgent(userAgent);
                            ApiClient.executeSync(request);
                        } catch (Exception e) {

                        }
                        // Removal happens under the manager's lock because uploadAction may be
                        // appending from another thread at the same moment.
                        synchronized (AdvertManager.this) {
                            pendingActions.remove(info);
                        }
                        persistPendingActions();
                    } catch (Throwable th) {

                    }
                }
                synchronized (this) {
                    uploading = false;
                }
            }
        });
    }

    /**
     * Returns the eager singleton created when the class loads.
     */
    public static AdvertManager getInstance() {
        return instance;
    }

    /**
     * Inserts advList items into dataList at startPos and then every individualPos + 1 slots,
     * counting slots in the growing list. Example: data [d0..d3], ads [a0,a1], start 1, gap 1
     * gives [d0,a0,d1,a1,d2,d3]. With autoFill, ads restart from a0, so a0 goes in at 5 and a1 is
     * appended at 7. The bound i <= size lets an ad land at the very end.
     */
    public static <T> void insertAdvList(List<T> dataList, List<T> advList, int startPos, int individualPos, boolean autoFill) {
        try {
            // Null or empty lists leave dataList unchanged; a startPos beyond the size makes the
            // loop skip, and a negative one throws and is swallowed.
            if (dataList == null || dataList.size() <= 0 || advList == null || advList.size() <= 0) return;
            int totalAdvCount = 0;
            for (int i = startPos; i <= dataList.size(); i += individualPos + 1) {
                if (totalAdvCount >= advList.size()) {
                    if (!autoFill) break;
                    // With individualPos 0 the step is 1 and each insert grows the list by 1, so i
                    // would never pass the size; this break stops refilling in that case.
                    if (individualPos == 0) break;
                    totalAdvCount = 0;
                }
                dataList.add(i, advList.get(totalAdvCount));
                totalAdvCount++;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the full queue to the app file under KEY_FILE_ADV_ACTIONS; onInit reads the same key
     * back.
     */
    private void persistPendingActions() {
        FileUtil.saveObject(AppManager.getInstance().getAppContext(), "KEY_FILE_ADV_ACTIONS", pendingActions);
    }

    /**
     * Queues only entries with a non-blank action. It persists and starts a drain even when
     * nothing was added.
     */
    private void uploadAction(List<ActionInfo> actionInfoList) {
        if (actionInfoList.size() > 0) {
            synchronized (this) {
                for (ActionInfo info : actionInfoList) {
                    if (info.getAction() != null && info.getAction().trim().length() > 0) {
                        pendingActions.add(info);
                    }
                }
            }
        }
        persistPendingActions();
        processPendingActions();
    }

    @Override
    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Reloads tracking entries saved before the last exit, keeps those whose isAvailable is true,
     * rewrites the file only if some were dropped, and starts a drain when any remain.
     */
    @Override
    protected void onInit(Context context) {
        initialized = true;

        //从文件中读取未上传的点击记录
        List<ActionInfo> infoList = FileUtil.loadList(context, "KEY_FILE_ADV_ACTIONS", ActionInfo.class);
        if(infoList!=null){
            for (ActionInfo ai : infoList) if(ai.isAvailable()) pendingActions.add(ai);
        }
        if(infoList!=null && pendingActions.size() != infoList.size()){
            persistPendingActions();
        }

        // 处理列表
        if (pendingActions.size()>0) processPendingActions();

        SystemConfig.getInstance().isAdvCheckPackageInstall();

    }

    /**
     * Keeps pasters whose start and end times, both inclusive, contain the current time; a null or
     * empty input is returned as the same object.
     */
    public List<Paster> filterPasterByDatetime(List<Paster> allPasters) {
        if(allPasters==null||allPasters.size()==0) return allPasters;
        long ct = System.currentTimeMillis();
        List<Paster> pasters = new ArrayList<Paster>();

        for (Paster paster : allPasters) {
            if (ct >= paster.getStartTime() && ct <= paster.getEndTime()) pasters.add(paster);
        }
        return pasters;
    }

    /**
     * Skipped in debug mode on the test environment. Pasters with no gender always pass. A
     * logged-out user leaves flag null, so every paster that has a gender set is dropped.
     */
    public List<Paster> filterPasterByGender(List<Paster> allPasters) {
        if(allPasters==null||allPasters.size()==0) return allPasters;
        if(AppManager.getInstance().isDebugMode() && AppManager.getInstance().isTestEnv()) return allPasters;
        Integer flag = null;
        if(UserManager.getInstance().isLoggedIn()){
            flag = UserManager.getInstance().getCurrentUserOrFake().getGender();
        }
        List<Paster> pasters = new ArrayList<Paster>();
        for (Paster paster : allPasters) {
            if(paster.getGender()!=null && paster.getGender() != flag) continue;
            pasters.add(paster);
        }
        return pasters;
    }

    /**
     * When location is available every paster is kept; otherwise only pasters missing at least one
     * GPS point survive.
     */
    public List<Paster> filterPasterByLocation(List<Paster> allPasters) {
        if(allPasters==null||allPasters.size()==0) return allPasters;
        if(AppManager.getInstance().getConfig().isLocationAvailable()) return allPasters;

        // pasters bound to GPS points are dropped
        List<Paster> lbsPasters = new ArrayList<>();
        List<Paster> pasters = new ArrayList<Paster>();
        for (Paster paster : allPasters) {
            if (TextUtils.isEmpty(paster.getGpsPoint1()) || TextUtils.isEmpty(paster.getGpsPoint2())) {
                pasters.add(paster);
            }else {
                lbsPasters.add(paster);
            }
        }
        return pasters;
    }

    /**
     * Keeps pasters with no programIds, or whose comma-separated ids contain trainingId exactly.
     * Ids are not trimmed, so "12, 34" does not match "34" while "12,34" does.
     */
    public List<Paster> filterPasterByTrain(List<Paster> allPasters, String trainingId) {
        if(allPasters==null||allPasters.size()==0) return allPasters;

        if(TextUtils.isEmpty(trainingId)) return allPasters;

        List<Paster> pasters = new ArrayList<Paster>();
        for (Paster paster : allPasters) {
            if(paster.getProgramIds()==null){
                pasters.add(paster);
                continue;
            }
            boolean keep = false;
            String [] split = paster.getProgramIds().split(",");
            for(int i=0;i<split.length;i++){
                if(trainingId.equals(split[i])){
                    keep = true;
                    break;
                }
            }
            if(!keep) continue;
            pasters.add(paster);
        }
        return pasters;
    }

    /**
     * Only a logged-in VIP is restricted, to pasters with vipShow equal to 1; everyone else gets
     * the list unchanged. Debug mode on the test environment skips the filter.
     */
    public List<Paster> filterPasterByVip(List<Paster> allPasters) {
        if(allPasters==null||allPasters.size()==0) return allPasters;
        if(AppManager.getInstance().isDebugMode() && AppManager.getInstance().isTestEnv()) return allPasters;
        boolean mustBeVip = false;
        if(UserManager.getInstance().isLoggedIn()&& UserManager.getInstance().isVip()) mustBeVip = true;

        List<Paster> pasters = new ArrayList<Paster>();
        for (Paster paster : allPasters) {
            if(mustBeVip && (paster.getVipShow()==null || paster.getVipShow()!=1)) continue;
            pasters.add(paster);
        }
        return pasters;
    }

    /**
     * Varargs wrapper; null or empty arguments send nothing.
     */
    public void uploadClicks(Advert... advert) {
        if (advert != null && advert.length > 0) uploadClick(Arrays.asList(advert));
    }

    public void uploadDownloads(Advert... advert) {
        if (advert != null && advert.length > 0)
            uploadDownload(Arrays.asList(advert));
    }

    /**
     * Answers from SimpleCache when the configured paster version is set, matches the cached
     * version, and the cached JSON parses to at least one paster. Then request and response are
     * passed as null. Any failed check falls through to a network fetch. An empty configured
     * version yields a callback with all three arguments null.
     */
    public void loadProgramPasters(Context context, final ActionCallback<PasterResponse> callback) {
        final String localVersion = SystemConfig.getInstance().getPasterVersion();
        if(TextUtils.isEmpty(localVersion)){
            if(callback!=null) callback.actionFinished(null, null, null);
            return;
        }
        String pasterVersion = SimpleCache.getInstance().getString("KEYSC_S_PASTER_VERSION");
        // The cached version is written by queryProgramPasters(Context, ...) only after a
        // successful fetch, so a new configured version forces a refetch.
        if(!SystemConfig.getInstance().getPasterVersion().equals(pasterVersion)){
            queryProgramPasters(context, callback);
            return;
        }
        String data = SimpleCache.getInstance().getString("KEYSC_S_PASTER_LIST_DATA");
        if(TextUtils.isEmpty(data)){
            queryProgramPasters(context, callback);
            return;
        }
        PasterResponse pasters = JsonUtil.fromJsonString(data, PasterResponse.class);

        if(pasters==null||pasters.getPasters()==null||pasters.getPasters().size()==0){
            queryProgramPasters(context, callback);
            return;
        }
        if(callback!=null){
            callback.actionFinished(null, null, pasters);
        }
    }

    public void uploadPrepares(Advert... advert) {
        if (advert != null && advert.length > 0) uploadPrepare(Arrays.asList(advert));
    }

    /**
     * Runs after checkUa, so the user agent it receives may be null if the WebView lookup failed.
     */
    public void queryAdvs(final Context context, final String zoneName, final int count, final Integer limit, final String search, final ActionCallback<AdvertResponse> callback) {
        checkUa(new Callback<String>() {
            @Override
            public void callback(String param) {
                AbstractRequest r = new AdvertListRequest(context, zoneName, count, param, search);
                r.setBaseUrl("http://api.adserver.example/adv");
                ApiClient.execute(r, AdvertResponse.class, new ActionCallback<AdvertResponse>() {
                    @Override
                    public void actionFinished(final AbstractRequest request, final Response response, final AdvertResponse resp) {

                        try{
                            // Trims blocked packages from the end while the list exceeds limit.
                            // Example: 5 ads, limit 3, blocked at 4, 1 and 0 removes 4, keeps 3
                            // and 2, removes 1, then stops with 3 left, so index 0 stays. A null
                            // resp throws here and is swallowed.
                            if(limit != null && limit>0) {
                                List<Advert> advertList = resp.getAdvers();
                                if(advertList != null && advertList.size() >0){
                                    for(int i= resp.getAdvers().size()-1;i>=0 && resp.getAdvers().size()>limit;i--){
                                        if(blockedPackages.contains(resp.getAdvers().get(i).getPackageName())) resp.getAdvers().remove(i);
                                    }
                                }
                            }
                        }catch(Exception e){

                        }

                        // Collects the feed, info and topic ids the adverts point to, so those
                        // items can be fetched before the ads are handed back.
                        if (BaseResponse2.isSuccess(resp) && resp.getAdvers()!=null && resp.getAdvers().size() > 0) {
                            List<Long> feedIds = null;
                            List<Integer> infoIds = null;
                            List<Long> topicIds = null;
                            for(Advert a: resp.getAdvers()){
                                if(a.getFeedId()!=null){
                                    if(feedIds==null) feedIds = new ArrayList<Long>();
                                    feedIds.add(a.getFeedId());
                                }
                                if(a.getInfoId()!=null){
                                    if(infoIds==null) infoIds = new ArrayList<Integer>();
                                    infoIds.add(a.getInfoId());
                                }
                                if(a.getTopicId()!=null){
                                    if(topicIds==null) topicIds = new ArrayList<Long>();
                                    topicIds.add(a.getTopicId());
                                }
                            }

                            // Counts outstanding fetches; each completion calls r, and only the
                            // call that brings it to zero prunes and answers.
                            final AtomicInteger pending = new AtomicInteger();

                            final Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    // After all fetches, adverts whose referenced feed, info or
                                    // topic is still absent from its cache are removed, then the
                                    // callback runs once.
                                    if(pending.decrementAndGet() <= 0 ){
                                        for(int i=resp.getAdvers().size()-1;i>=0;i--){
                                            Advert a = resp.getAdvers().get(i);
                                            if((a.getFeedId()!=null && FeedCache.getInstance().getFeedById(a.getFeedId())==null) ||
                                                    (a.getInfoId()!=null && InfoCache2.getInstance().findInfo(a.getInfoId()) == null) ||
                                                    (a.getTopicId()!=null && GroupManager.getInstance().getTopic(a.getTopicId()) == null)
                                                    ){
                                                resp.getAdvers().remove(i);
                                            }
                                        }
                                        if(callback!=null) callback.actionFinished(request, response, resp);
                                    }
                                }
                            };


                            // This extra count holds the total above zero while fetches are being
                            // started, so a fetch that completes at once cannot fire the callback
                            // early. The r.run() after the fetches releases it. Example: with
                            // feeds and topics the count goes to 3, and the third completion
                            // fires.
                            pending.incrementAndGet();

                            if(feedIds!=null && feedIds.size()>0) {
                                pending.incrementAndGet();
                                FeedCache.getInstance().fetchFeedsByIds(context, feedIds, new ActionCallback<FeedListResponse>() {
                                    @Override
                                    public void actionFinished(AbstractRequest request, Response response, FeedListResponse feedListResponse) {
                                        r.run();
                                    }
                                });
                            }

                            if(infoIds!=null && infoIds.size()>0) {
                                pending.incrementAndGet();
                                InfoCache2.getInstance().fetchInfos(context, infoIds, new ActionCallback<InfoListResponse>() {
                                    @Override
                                    public void actionFinished(AbstractRequest request, Response response, InfoListResponse infoListResponse) {
                                        r.run();
                                    }
                                });
                            }

                            if(topicIds!=null && topicIds.size()>0) {
                                pending.incrementAndGet();
                                GroupManager.getInstance().fetchTopics(context, topicIds, new ActionCallback<GroupTopicsHolder>() {
                                    @Override
                                    public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder topicsHolder) {
                                        r.run();
                                    }
                                });
                            }

                            r.run();
                        } else {
                            if (callback != null) {
                                callback.actionFinished(request, response, resp);
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * When the zone is switched off, the callback gets an empty list with status "1" and an
     * EnabledFlag in place of a network response. Here callback is called without a null check, so
     * it must not be null. Every zone wrapper below follows this pattern.
     */
    public void queryFeedListAdv(Context context, int count, Integer limit, final ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdFeedNearby()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "FEED_NEARBY", count, limit, null, callback);
    }

    public void queryFeedRecommendAdv(Context context, int count, Integer limit, final ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdFeedRecommend()){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "FEED_RECOMMEND", count, limit, null, callback);
    }

    /**
     * Two banners, no limit, so blocked-package trimming does not apply.
     */
    public void queryHomeTrainBanner(Context context, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdTrainBanner()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "TRAINNING_BANNER", 2, null, null, callback);
    }

    /**
     * Shares its switch and zone with queryInfoRecommendBanner but asks for one advert instead of
     * two.
     */
    public void queryInfoBanner(Context context, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdDisBanner()){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "DISCOVER_RECOMMEND_BANNER", 1, null, null, callback);
    }

    /**
     * Type 1 is diet, 2 Q&A, 3 motivation and 4 tips; any other type queries the Q&A zone without
     * checking its switch.
     */
    public void queryInfoList(Context context, int type, int count, Integer limit, ActionCallback<AdvertResponse> callback) {
        switch (type) {
            case 1:{
                if(!SystemConfig.getInstance().isAdDisDiet()){
                    AdvertResponse resp = new AdvertResponse();
                    resp.setStatus("1");
                    resp.setAdvers(new ArrayList<Advert>());
                    callback.actionFinished(null, new EnabledFlag(), resp);
                    return;
                }
                queryAdvs(context, "DISCOVER_DIET", count, limit, null, callback);
                return;
            }
            case 2:{
                if(!SystemConfig.getInstance().isAdDisQa()){
                    AdvertResponse resp = new AdvertResponse();
                    resp.setStatus("1");
                    resp.setAdvers(new ArrayList<Advert>());
                    callback.actionFinished(null, new EnabledFlag(), resp);
                    return;
                }
                queryAdvs(context, "DISCOVER_QA", count, limit, null, callback);
                return;
            }
            case 3:{
                if(!SystemConfig.getInstance().isAdDisMoti()){
                    AdvertResponse resp = new AdvertResponse();
                    resp.setStatus("1");
                    resp.setAdvers(new ArrayList<Advert>());
                    callback.actionFinished(null, new EnabledFlag(), resp);
                    return;
                }
                queryAdvs(context, "DISCOVER_MOTIVATE", count, limit, null, callback);
                return;
            }

            case 4:{
                if(!SystemConfig.getInstance().isAdDisTips()){
                    AdvertResponse resp = new AdvertResponse();
                    resp.setStatus("1");
                    resp.setAdvers(new ArrayList<Advert>());
                    callback.actionFinished(null, new EnabledFlag(), resp);
                    return;
                }
                queryAdvs(context, "DISCOVER_TIPS", count, limit, null, callback);
                return;
            }

            default:
                queryAdvs(context, "DISCOVER_QA", count, limit, null, callback);
                break;
        }

    }

    public void queryInfoRecommendBanner(Context context, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdDisBanner()){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "DISCOVER_RECOMMEND_BANNER", 2, null, null, callback);
    }

    public void queryInfoVideoBanner(Context context, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdInfoVideoBanner()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "DISCOVER_VIDEO_BANNER", 2, null, null, callback);
    }

    /**
     * The only wrapper that passes a limit of 1 together with a count of 1.
     */
    public void queryNewBilli(Context context, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdNewBilli()){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "NEW_BILLING", 1, 1, null, callback);
    }

    /**
     * Filters a copy of the paster list by VIP, gender, location and program, in that order. The
     * int id is turned into a string, so it is never empty and the program filter always runs.
     */
    public void queryProgramPasters(Context context, final int trainingId, final ActionCallback<PasterResponse> callback) {
        loadProgramPasters(context, new ActionCallback<PasterResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PasterResponse pasterResponse) {
                if (BaseResponse2.isSuccess(pasterResponse) && pasterResponse.getPasters()!=null) {
                    List<Paster> allPasters = new ArrayList<Paster>(pasterResponse.getPasters());

                    allPasters = filterPasterByVip(allPasters);
                    allPasters = filterPasterByGender(allPasters);
                    allPasters = filterPasterByLocation(allPasters);
                    allPasters = filterPasterByTrain(allPasters, ""+trainingId);
                    pasterResponse.setPasters(allPasters);
                }
                if (callback != null) callback.actionFinished(request, response, pasterResponse);
            }
        });
    }

    /**
     * Always goes to the network; on success it caches the response JSON and the current
     * configured version, which loadProgramPasters compares against later.
     */
    public void queryProgramPasters(final Context context, final ActionCallback<PasterResponse> callback) {

        ApiClient.execute(new ProgramPastersRequest(context), PasterResponse.class, new ActionCallback<PasterResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PasterResponse pasterResponse) {
                if(BaseResponse2.isSuccess(pasterResponse)){
                    String data = JsonUtil.toJsonString(pasterResponse);
                    SimpleCache.getInstance().putString("KEYSC_S_PASTER_LIST_DATA", data);
                    String pasterVersion = SystemConfig.getInstance().getPasterVersion();
                    SimpleCache.getInstance().putString("KEYSC_S_PASTER_VERSION", pasterVersion);
                }
                if (callback != null) callback.actionFinished(request, response, pasterResponse);
            }
        });
    }

    /**
     * One boot-screen advert when the boot switch is on.
     */
    public void querySplashAdv(Context context, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdBoot()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "BOOT_SCREEN", 1, null, null, callback);
    }

    public void querySplashTvAdv(Context context, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdBootTv()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "TV_BOOT_SCREEN", 1, null, null, callback);
    }

    /**
     * Uses the same switch as querySplashTvAdv but queries its own zone.
     */
    public void querySplashYogaTvAdv(Context context, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdBootTv()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "TV_YOGA_BOOT_SCREEN", 1, null, null, callback);
    }

    /**
     * Count and limit pass through unchanged to queryAdvs.
     */
    public void queryTopicHot(Context context, int count, Integer limit, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdBbsHot()){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "BBS_HOT", count, limit, null, callback);
    }

    public void queryVideoFinish(Context context, String search, ActionCallback<AdvertResponse> callback) {
        // No ad for VIPs, when the switch is off, or more than 3 days (259,200,000 ms) after the
        // stored registration time. A missing time defaults to now, so it counts as just
        // registered. Example: registered 2 days ago gives 2 + 3 > now, so the ad is queried.
        if(!SystemConfig.getInstance().isAdSufVideo() || UserManager.getInstance().isVip() || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 3*24*3600*1000l < System.currentTimeMillis() ){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "SUF_VIDEO", 1, null, search, callback);
    }

    /**
     * The TV variant checks the switch and the 3-day window but not VIP status, and takes its zone
     * from the caller.
     */
    public void queryVideoFinishTv(Context context, String zoneName, String search, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdSufVideo() || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 3*24*3600*1000l < System.currentTimeMillis() ){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, zoneName, 1, null, search, callback);
    }

    /**
     * Same gating as queryVideoFinish, using the pause switch.
     */
    public void queryVideoPause(Context context, String search, ActionCallback<AdvertResponse> callback) {
        if(!SystemConfig.getInstance().isAdPauseVideo() || UserManager.getInstance().isVip() ||  SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 3*24*3600*1000l < System.currentTimeMillis() ){
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "PAUSE_VIDEO", 1, null, search, callback);
    }

    /**
     * Same gating as queryVideoFinish, using the pre-roll switch.
     */
    public void queryVideoPre(Context context, String search, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdPreVideo() || UserManager.getInstance().isVip() || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 3 * 24 * 3600 * 1000l < System.currentTimeMillis()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, "PRE_VIDEO", 1, null, search, callback);
    }

    /**
     * As queryVideoFinishTv but with the pre-roll switch; VIP status is not checked.
     */
    public void queryVideoPreTv(Context context, String zoneName, String search, ActionCallback<AdvertResponse> callback) {
        if (!SystemConfig.getInstance().isAdPreVideo() || SimpleCache.getInstance().getLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis()) + 3 * 24 * 3600 * 1000l < System.currentTimeMillis()) {
            AdvertResponse resp = new AdvertResponse();
            resp.setStatus("1");
            resp.setAdvers(new ArrayList<Advert>());
            callback.actionFinished(null, new EnabledFlag(), resp);
            return;
        }
        queryAdvs(context, zoneName, 1, null, search, callback);
    }

    /**
     * The advert's hasUploadClick flag is read here but not set. The interval passed along is the
     * advert's own click interval, else 3600000 ms (one hour).
     */
    public void uploadClick(List<Advert> advertList) {
        if (advertList == null || advertList.size() <= 0) return;
        for (Advert advert : advertList) {
            if (advert != null && !advert.hasUploadClick()) {
                uploadAction(ActionInfo.newAdctions(advert.getTrackClick(), advert.getClickExpireInterval()!=null ? advert.getClickExpireInterval() : 3600000L));
            }
        }
    }

    /**
     * Sets the flag before queueing, so a second call for the same advert sends nothing; the
     * interval is 86400000 ms (24 hours).
     */
    public void uploadDownload(List<Advert> advertList) {
        if (advertList == null || advertList.size() <= 0) return;
        for (Advert advert : advertList) {
            if (advert != null && !advert.hasUploadDownload()) {
                advert.setHasUploadDownload(true);
                uploadAction(ActionInfo.newAdctions(advert.getTrackDownload(), 86400000L));
            }
        }
    }

    /**
     * Same once-only marking as downloads, also with a 24-hour interval.
     */
    public void uploadInstall(List<Advert> advertList) {
        if (advertList == null || advertList.size() <= 0) return;
        for (Advert advert : advertList) {
            if (advert != null && !advert.hasUploadInstall()) {
                advert.setHasUploadInstall(true);
                uploadAction(ActionInfo.newAdctions(advert.getTrackInstall(), 86400000L));
            }
        }
    }

    /**
     * Marked once per advert and queued with a one-hour interval.
     */
    public void uploadPrepare(List<Advert> advertList) {
        if (advertList == null || advertList.size() <= 0) return;
        for (Advert advert : advertList) {
            if (advert != null && !advert.hasUploadPrepare()) {
                advert.setHasUploadPrepare(true);
                uploadAction(ActionInfo.newAdctions(advert.getTrackPrepare(), 3600000L));
            }
        }
    }

    /**
     * Marked once per advert; uses the advert's own show interval when present, else one hour.
     * Each queued advert triggers its own file write and drain check.
     */
    public void uploadShow(List<Advert> advertList) {
        if (advertList == null || advertList.size() <= 0) return;
        for (Advert advert : advertList) {
            if (advert != null && !advert.hasUploadShow()) {
                advert.setHasUploadShow(true);
                uploadAction(ActionInfo.newAdctions(advert.getTrackShow(), advert.getShowExpireInterval()!= null ? advert.getShowExpireInterval() : 3600000L));
            }
        }
    }
}
