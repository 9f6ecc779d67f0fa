/*
 * Keeps one process-wide, in-memory cache of info items and the data attached to them: per-info
 * stats, comment ids and comment bodies, the current user's praise and favourite state, other
 * users' favourites, partake pages, hot search keys and many recommendation slots. Most public
 * methods follow one pattern: build an ApiClient request, update the cached fields in its callback
 * when the response reports success, then pass the request, response and body on to the caller's
 * callback, which may be null. A few lookups (fetchInfos, queryInfoState for one id,
 * queryIsPraised) answer from memory when they can and build a response themselves instead of
 * calling the server. Praise, favourite, comment and delete actions adjust the cached InfoStat
 * counters in place and post a NotificationCenter event so views can reload. Some state is written
 * through FileUtil or CacheUtil and read back in onInit, while release empties most in-memory
 * collections and clears the initialized flag.
 */
package app.info;

import app.api.account.DisabledFlag;
import app.api.account.EnabledFlag;
import app.api.feed.info.InfoByIdsRequest;
import app.api.feed.info.LoadInfosRequest;
import app.api.feed.info.LoadMoreInfosRequest;
import app.api.feed.info.RefreshInfosRequest;
import app.api.feed.more.LoadMoreInfoFeedsRequest;
import app.api.feed.more.RefreshInfoFeedsRequest;
import app.api.feed.recommend.RecommendTvExitRequest;
import app.api.feed.tv.NowVideoInfoRequest;
import app.api.feed.tv.RecommendsRequest;
import app.api.feed.tv.TvRecommendsRequest;
import app.api.feed.NewVideoInfosRequest;
import app.api.partake.PartakeInfosRequest;
import app.cache.CacheUtil;
import app.cache.OnceInitializer;
import app.concurrent.ExecutorUtil;
import app.config.SystemConfig;
import app.config.UserManager;
import app.fitness.model.CommentBase;
import app.fitness.model.Info;
import app.fitness.model.InfoComment;
import app.fitness.model.InfoFeed;
import app.fitness.model.InfoItem;
import app.fitness.model.InfoStat;
import app.fitness.model.PartakeInfo;
import app.fitness.model.Praise;
import app.fitness.model.PraiseInfoComment;
import app.fitness.model.Recommend;
import app.client.core.model.page.Page;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CommentsResponse;
import app.fitness.model.response.Encourage;
import app.fitness.model.response.HotKeysResponse;
import app.client.core.model.response.IdResponse;
import app.fitness.model.response.InfoFeedsResponse;
import app.fitness.model.response.InfoListResponse;
import app.fitness.model.response.InfoStatResponse;
import app.fitness.model.response.InfoStatsResponse;
import app.fitness.model.response.IsPraisedResponse;
import app.fitness.model.response.NewInfosResponse;
import app.fitness.model.response.PartakeInfosResponse;
import app.fitness.model.response.PraiseCommentsResponse;
import app.fitness.model.response.RecommendsResponse;
import app.fitness.model.response.TodayVideoResponse;
import app.fitness.model.response.UserFavsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;
import app.net.request.infocomment.CancelPraiseInfoCommentRequest;
import app.net.request.infocomment.DeleteInfoCommentRequest;
import app.net.request.infocomment.GetInfoCommentsByIdsRequest;
import app.net.request.infocomment.GetInfoStatRequest;
import app.net.request.infocomment.GetInfoStatsRequest;
import app.net.request.infocomment.LoadInfoCommentPageRequest;
import app.net.request.infocomment.LoadMoreInfoCommentsRequest;
import app.net.request.infocomment.PraiseInfoCommentRequest;
import app.net.request.infocomment.RefreshInfoCommentsRequest;
import app.net.request.infocomment.SubmitInfoCommentRequest;
import app.praise.request.CancelPraiseInfoRequest;
import app.praise.request.GetPraiseInfoCommentByIdsRequest;
import app.praise.request.IsInfoPraisedRequest;
import app.praise.request.PraiseInfoRequest;
import app.praise.request.ThankPraiseInfoCommentRequest;
import app.request.favorite.AddFavInfoRequest;
import app.request.favorite.ListFavInfoRequest;
import app.request.favorite.RemoveFavInfoRequest;
import app.request.hot.HotInfoKeysRequest;
import app.request.hot.HotTrainKeysRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance holds all of this state. Every map field is a ConcurrentHashMap, while the
 * sets and lists are ordinary collections. The per-info comment id lists are locked individually
 * where they are iterated or appended in bulk.
 */
public class InfoCache2 extends OnceInitializer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and never builds a
     * second cache.
     */
    private static final InfoCache2 instance = new InfoCache2();
    /**
     * Set to true at the very start of onInit and back to false at the end of release;
     * isInitialized reports exactly this flag.
     */
    private boolean initialized5;
    /**
     * Keyed by the queryType passed to refreshInfos and loadMoreInfos, not by a page index.
     * refreshInfos replaces a type's list and loadMoreInfos appends to it, and saveInfos writes
     * the whole map after either one.
     */
    private Map<Integer, List<Info>> infosByPage = new ConcurrentHashMap<>();
    /**
     * Per queryType, true when the last refresh or load-more returned exactly pageSize infos. With
     * pageSize 20, a reply of 20 stores true and a reply of 13 stores false.
     */
    private Map<Integer, Boolean> hasMoreByPage = new ConcurrentHashMap<>();
    /**
     * Id index over every Info seen. It is filled by fetchInfos, queryInfos, searchInfos,
     * refreshInfos and loadMoreInfos, and lazily by findInfo when an id is found only inside
     * infosByPage.
     */
    private Map<Integer, Info> infoCache = new ConcurrentHashMap<>();
    /**
     * Per user id, the partake pages loaded so far, in load order; loadPartakeInfos clears the
     * list when page 0 arrives.
     */
    private Map<Long, List<Page<PartakeInfo>>> partakeInfos = new ConcurrentHashMap<>();
    /**
     * Replaced as a whole by queryRecommends and persisted under KEY_FILE_RECOMMENDS2, which
     * onInit reads back; null until one of the two has run.
     */
    private List<Recommend> recommends;
    /**
     * Read from KEY_FILE_ENCOURAGE in onInit and set to null in release; no method shown here
     * assigns it from the network.
     */
    private Encourage encourage;
    /**
     * The current user's favourites. The same InfoCache object is kept for the life of the
     * singleton: onInit and queryMyFavs call set on it, requestAddFav and requestRemoveFav edit
     * it, and saveFavs writes it under KEY_FILE_INFO_FAVS_2.
     */
    private InfoCache myFavs = new InfoCache();
    /**
     * Info ids the current user has praised, persisted by savePraiseIds under
     * KEY_FILE_PRAISE_INFO. An id is added or removed by queryIsPraised, requestPraiseInfo and
     * requestCancelPraiseInfo.
     */
    private Set<Integer> praisedIds = new HashSet<>();
    /**
     * Replaced by refreshInfoFeeds and extended by loadMoreInfoFeeds; getCachedInfoFeeds hands out
     * this list itself, so callers see later appends.
     */
    private List<InfoFeed> infoFeeds = new ArrayList<>();
    /**
     * Stat per info id. The increment and decrement helpers mutate these objects in place, so a
     * counter only moves for an info whose stat was already fetched by queryInfoState.
     */
    private Map<Integer, InfoStat> infoStates = new ConcurrentHashMap<>();

    /**
     * Ordered comment ids per info for the regular comment list; the comment bodies live in
     * commentCache. Package-private so other classes in the package can reach it directly.
     */
    Map<Integer, List<Long>> infoCommentIds = new ConcurrentHashMap<>();
    /**
     * Ordered ids of the hot comments per info, filled page by page by loadHotPage.
     */
    private Map<Integer, List<Long>> hotCommentIds = new ConcurrentHashMap<>();
    /**
     * Comment bodies by comment id, shared by the hot and regular id lists and by the reply
     * targets fetched through queryCommentsByIds.
     */
    Map<Long, InfoComment> commentCache = new ConcurrentHashMap<>();
    /**
     * LinkedHashSet keeps the server's key order while dropping repeated keys; replaced whole by
     * queryHotKeys.
     */
    private LinkedHashSet<String> hotKeys = new LinkedHashSet<>();
    /**
     * Same role as hotKeys for training search, replaced by queryHotKeysForTrains and saved under
     * its own file key.
     */
    private LinkedHashSet<String> hotKeysForTrains = new LinkedHashSet<>();
    /**
     * Praise records on comments, keyed by the praise record's own id, filled by
     * queryPraiseInfoComments.
     */
    private Map<Long, PraiseInfoComment> praises = new ConcurrentHashMap<>();
    /**
     * Recommendation ids loaded from KEY_FILE_HIDDEN_RECOMMENDS_MAIN in onInit and emptied by
     * release.
     */
    private Set<Integer> hiddenMainIds = new HashSet<>();
    private Set<Integer> hiddenTrainIds = new HashSet<>();
    private Set<Integer> tvBonusIds = new HashSet<>();
    /**
     * Assigned by queryInfoMainAds on success; can be null before that call or when the server
     * list is null.
     */
    private List<Recommend> infoMainAds;
    private List<Recommend> infoTrainAds;
    /**
     * Set from TodayVideoResponse.getInfo by queryTodayVideo; it is not added to infoCache.
     */
    private Info todayVideo;
    private NewInfosResponse newInfos;
    /**
     * Written by both queryTpEntry4Tv and queryEntry4YogaTv, so whichever of those responses
     * arrives last decides the value.
     */
    private Recommend tpEntry;
    /**
     * Shared by queryMainAds4Tv, queryMainAds4WDTv and queryMainAds4YogaTv; each keeps only the
     * first recommendation of its reply, and the last reply to arrive wins.
     */
    private Recommend mainAds4Tv;
    private List<Recommend> loseFats;
    private Recommend dailyTrainRecommend;
    /**
     * Restored from CacheUtil in onInit and refreshed and saved by queryVipGuide.
     */
    private Recommend vipGuide;
    private List<Recommend> infoVideos;
    private Recommend freeTp;
    private List<Recommend> activities;
    /**
     * Favourites of users other than the current one; the current user's favourites are in myFavs
     * instead, and getInfoFavs picks between the two.
     */
    private Map<Long, List<InfoItem>> userFavs = new ConcurrentHashMap<>();

    /**
     * Loaded from KEY_FILE_My_HEAD_HINT_CLOSED_IDS in onInit; a LinkedHashSet so iteration follows
     * the order the ids were read.
     */
    private LinkedHashSet<Integer> headHintClosedIds = new LinkedHashSet<>();

    /**
     * Raises the cached comment counter by one after a successful submit. With no cached stat for
     * the id nothing changes, and the next stat fetch brings the server's value instead.
     */
    final void incrementCommentCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null) {
            info.setCommentCount(info.getCommentCount() + 1);
        }
    }


    /**
     * Called after a successful add-favourite; like the other counter helpers it is a no-op when
     * the stat is not cached.
     */
    private void incrementFavCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null) {
            info.setFavCount(info.getFavCount() + 1);
        }
    }

    /**
     * Called after a successful praise, together with adding the id to praisedIds.
     */
    private void incrementPraiseCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null) {
            info.setPraiseCount(info.getPraiseCount() + 1);
        }
    }

    /**
     * Returns the eager singleton created at class load.
     */
    public static InfoCache2 getInstance() {
        return instance;
    }

    /**
     * The greater-than-zero guard keeps the favourite count from going negative: a count of 0
     * stays 0, a count of 3 becomes 2.
     */
    private void decrementFavCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null && info.getFavCount() > 0) {
            info.setFavCount(info.getFavCount() - 1);
        }
    }

    /**
     * Both the guard and Math.max floor the count at zero; for example a count of 1 becomes 0, and
     * a count of 0 skips the update entirely.
     */
    private void decrementPraiseCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null && info.getPraiseCount() > 0) {
            info.setPraiseCount(Math.max(0, info.getPraiseCount() - 1));
        }
    }

    /**
     * Writes the whole myFavs object each time, so every add or remove rewrites the full
     * favourites file.
     */
    private void saveFavs(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_INFO_FAVS_2", myFavs);
    }

    /**
     * Persists the current hot-key set, including its order, for onInit to restore.
     */
    private void saveHotKeys(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_INFO_HOT_KEYS", hotKeys);
    }

    private void saveTrainHotKeys(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_TRAIN_HOT_KEYS", hotKeysForTrains);
    }

    // Info feeds are kept in memory only.
    private void saveInfoFeeds(Context context) {
    }

    /**
     * Serialises every cached list in infosByPage, not just the one that changed, so the written
     * size grows with every queryType and page loaded.
     */
    private void saveInfos(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_INFOS", this.infosByPage);
    }

    private void saveRecommends(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_RECOMMENDS2", recommends);
    }

    /**
     * Unlike the other decrement helpers there is no greater-than-zero check, but Math.max still
     * keeps the result at 0 or above: 0 stays 0, 4 becomes 3.
     */
    private void decrementCommentCount(int id) {
        InfoStat info = getInfoStat(id);
        if (info != null) {
            info.setCommentCount(Math.max(0, info.getCommentCount() - 1));
        }
    }

    /**
     * Looks in the id index first and, on a miss, scans every list in infosByPage; a match found
     * by the scan is stored in infoCache so the next lookup for that id is direct. For example, id
     * 42 held only in the list for queryType 1 is returned on the first call and comes from
     * infoCache afterwards. Returns null when neither holds the id.
     */
    public Info findInfo(int id) {
        Info info = this.infoCache.get(id);
        if (info != null) {
            return info;
        } else {
            Collection<List<Info>> values = this.infosByPage.values();
            try {
                for (List<Info> list : values) {
                    // An exception raised while scanning one list only skips that list; the outer
                    // catch turns a failure over the whole map into null.
                    try {
                        for (Info info2 : list) {
                            if (info2.getId() == id) {
                                this.infoCache.put(id, info2);
                                return info2;
                            }
                        }
                        continue;
                    } catch (Exception e) {
                    }
                }
                return null;
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * Returns the cached object itself, so callers and the counter helpers share and mutate the
     * same instance.
     */
    public InfoStat getInfoStat(int id) {
        return this.infoStates.get(id);
    }

    /**
     * Empties most in-memory state and clears the initialized flag; files written through FileUtil
     * and CacheUtil are left as they are.
     */
    @Override
    public void release() {

        this.hasMoreByPage.clear();
        this.infoCache.clear();
        this.partakeInfos.clear();
        this.recommends = null;
        this.encourage = null;
        this.myFavs.clear();
        this.praisedIds.clear();
        // Cleared together with praisedIds so that queryIsPraised goes back to the server instead
        // of answering from an empty set.
        praisedQueried.clear();
        this.infoFeeds.clear();
        infoStates.clear();
        infoCommentIds.clear();
        hotCommentIds.clear();
        commentCache.clear();
        hotKeys.clear();
        praises.clear();
        hiddenMainIds.clear();
        hiddenTrainIds.clear();
        tvBonusIds.clear();
        initialized5 = false;
    }

    /**
     * Reports the flag set by onInit and cleared by release.
     */
    @Override
    protected boolean isInitialized() {
        return initialized5;
    }

    /**
     * Purely local. The answer is reliable for ids that queryIsPraised has resolved or that were
     * praised or unpraised here since loading, and otherwise reflects whatever the persisted set
     * held.
     */
    public boolean isPraised(int id) {
        return this.praisedIds.contains(id);
    }

    /**
     * Cancels a praise on a comment and, on success, updates the passed comment object in place:
     * praised becomes false and the count drops by one, floored at 0. No InfoStat is touched. The
     * caller's callback runs whether or not the request succeeded.
     */
    public void cancelPraiseInfoComment(Context context, CommentBase comment, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new CancelPraiseInfoCommentRequest(context, comment.getId()), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 br) {
                if (BaseResponse2.isSuccess(br)) {
                    comment.setPraised(false);
                    comment.setPraiseCount(Math.max(0, comment.getPraiseCount() - 1));
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if (callback != null) callback.actionFinished(request, response, br);
            }
        });
    }

    /**
     * Restores persisted state into the in-memory fields; the initialized flag is raised first,
     * before any file is read.
     */
    @Override
    protected void onInit(Context context) {
        initialized5 = true;
        this.recommends = FileUtil.loadList(context, "KEY_FILE_RECOMMENDS2", Recommend.class);
        this.encourage = FileUtil.loadObject(context, "KEY_FILE_ENCOURAGE", Encourage.class);
        // The loaded favourites are handed to set on the existing myFavs object rather than
        // replacing the field, so the instance other code reaches through this cache stays the
        // same.
        InfoCache ff = FileUtil.loadObject(context, "KEY_FILE_INFO_FAVS_2", InfoCache.class);
        if (ff != null) {
            this.myFavs.set(ff);
        }
        Set<Integer> praiseFavs = FileUtil.loadSet(context, "KEY_FILE_PRAISE_INFO", Integer.class);
        if (praiseFavs != null) {
            praisedIds.addAll(praiseFavs);
        }
        // Feeds stored under KEY_FILE_INFO_FEED are appended to infoFeeds when present.
        List<InfoFeed> feeds = FileUtil.loadList(context, "KEY_FILE_INFO_FEED", InfoFeed.class);
        if (feeds != null) {
            infoFeeds.addAll(feeds);
        }
        {
            // The two bare blocks only scope the local name keys so it can be declared twice.
            LinkedHashSet<String> keys = FileUtil.loadLinkedSet(context, "KEY_FILE_INFO_HOT_KEYS", String.class);
            if (keys != null) {
                hotKeys.addAll(keys);
            }
        }
        {
            LinkedHashSet<String> keys = FileUtil.loadLinkedSet(context, "KEY_FILE_TRAIN_HOT_KEYS", String.class);
            if (keys != null) {
                hotKeysForTrains.addAll(keys);
            }
        }
        // The same local variable is reused for three files; each file's content goes to its own
        // set, and a missing file leaves that set unchanged.
        Set<Integer> hiddenIds = FileUtil.loadSet(context, "KEY_FILE_HIDDEN_RECOMMENDS_MAIN", Integer.class);
        if (hiddenIds != null) {
            hiddenMainIds.addAll(hiddenIds);
        }
        hiddenIds = FileUtil.loadSet(context, "KEY_FILE_HIDDEN_RECOMMENDS_TRAIN", Integer.class);
        if (hiddenIds != null) {
            hiddenTrainIds.addAll(hiddenIds);
        }
        hiddenIds = FileUtil.loadSet(context, "KEY_FILE_TV_BONUS_RECOMMENDS", Integer.class);
        if (hiddenIds != null) {
            tvBonusIds.addAll(hiddenIds);
        }

        Set<Integer> closeIds = FileUtil.loadSet(context, "KEY_FILE_My_HEAD_HINT_CLOSED_IDS", Integer.class);
        if (closeIds != null) {
            this.headHintClosedIds.addAll(closeIds);
        }

        // Read through CacheUtil rather than FileUtil, matching the CacheUtil.save call in
        // queryVipGuide.
        this.vipGuide = CacheUtil.loadObject(context, "KEY_FILE_VIP_GUIDE", Recommend.class);
    }

    /**
     * Splits the requested ids into those already resolvable through findInfo and those that must
     * be fetched. For ids [3, 5, 9] with 3 and 9 cached, only [5] goes to queryInfos, and the
     * result lists 3, 9 and then 5: cached infos first, fetched ones after, not the request order.
     */
    public void fetchInfos(Context context, Collection<Integer> ids, final ApiClient.ActionCallback<InfoListResponse> callback) {
        final List<Info> infos = new ArrayList<>();
        List<Integer> fetchIds = new ArrayList<>();
        for (Integer id : ids) {
            Info info = findInfo(id);
            if (info != null) {
                infos.add(info);
            } else {
                fetchIds.add(id);
            }
        }

        // When every id is cached no request is sent. The callback gets a null request, an
        // EnabledFlag response and a built InfoListResponse with status "1".
        if (fetchIds.size() == 0) {
            if (callback != null) {
                InfoListResponse infoListResponse = new InfoListResponse();
                infoListResponse.setStatus("1");
                infoListResponse.setInfos(infos);
                callback.actionFinished(null, new EnabledFlag(), infoListResponse);
            }
        } else {
            queryInfos(context, fetchIds, new ApiClient.ActionCallback<InfoListResponse>() {

                @Override
                public void actionFinished(AbstractRequest request, Response response, InfoListResponse infoListResponse) {
                    // Only on a fully successful reply are the cached infos merged into the
                    // response; on failure the callback sees the server's response unchanged,
                    // without the cached part.
                    if (response.isSuccess() && infoListResponse != null && infoListResponse.isSuccess() && infoListResponse.getInfos() != null) {
                        for (Info info : infoListResponse.getInfos()) {
                            infoCache.put(info.getId(), info);
                        }
                        infos.addAll(infoListResponse.getInfos());
                        // The response's info list is replaced by the merged list, so the caller
                        // sees cached and fetched infos together.
                        infoListResponse.setInfos(infos);
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, infoListResponse);
                    }
                }
            });
        }
    }

    /**
     * Null until queryActivities succeeds.
     */
    public List<Recommend> getActivities() {
        return this.activities;
    }

    /**
     * Resolves the hot comment ids through commentCache into a new list, skipping ids whose body
     * is missing. Null means no hot page was loaded for this info yet; an empty list means pages
     * were loaded but none resolved.
     */
    public List<InfoComment> getCachedHotComments(int infoId) {
        List<Long> commentIds = hotCommentIds.get(infoId);
        if (commentIds != null) {
            List<InfoComment> comments = new ArrayList<>();
            // Locks the id list itself so iteration does not overlap the synchronized addAll in
            // loadHotPage.
            synchronized (commentIds) {
                for (Long id : commentIds) {
                    InfoComment comment = commentCache.get(id);
                    if (comment != null) comments.add(comment);
                }
            }

            return comments;
        }

        return null;
    }

    /**
     * Same resolution as getCachedHotComments but over the regular comment ids. Ids added by
     * sendCommentInfo sit at the front, so the newest local submission comes first.
     */
    public List<InfoComment> getCachedInfoComments(int infoId) {
        List<Long> commentIds = infoCommentIds.get(infoId);
        if (commentIds != null) {
            List<InfoComment> comments = new ArrayList<>();
            // Matches the synchronized addAll in requestLoadMoreComments on the same list object.
            synchronized (commentIds) {
                for (Long id : commentIds) {
                    InfoComment comment = commentCache.get(id);
                    if (comment != null) comments.add(comment);
                }
            }

            return comments;
        }

        return null;
    }

    public List<InfoFeed> getCachedInfoFeeds() {
        return infoFeeds;
    }


    /**
     * Returns the live list for the queryType, or null if neither refreshInfos nor loadMoreInfos
     * stored one.
     */
    public List<Info> getCachedInfos(int page) {
        return this.infosByPage.get(page);
    }

    public List<Page<PartakeInfo>> getCachedPartakeInfos(long userId) {
        return this.partakeInfos.get(userId);
    }

    public List<Recommend> getCachedRecommends() {
        return this.recommends;
    }

    public LinkedHashSet<String> getHotKeys() {
        return hotKeys;
    }

    public LinkedHashSet<String> getHotKeysForTrains() {
        return hotKeysForTrains;
    }

    /**
     * Chooses the store by comparing against the id from getCurrentUserOrFake: that user's
     * favourites come from myFavs, any other user's from userFavs, which stays null until
     * queryUserFavs has loaded them.
     */
    public List<InfoItem> getInfoFavs(long userId) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return myFavs.getValues();
        } else
            return userFavs.get(userId);
    }

    public List<Recommend> getInfoMainAds() {
        return infoMainAds;
    }

    public List<Recommend> getInfoTrainAds() {
        return infoTrainAds;
    }

    public List<Recommend> getInfoVideos() {
        return this.infoVideos;
    }

    public List<Recommend> getLoseFats() {
        return this.loseFats;
    }

    public List<InfoItem> getMyFavs() {
        return this.myFavs.getValues();
    }

    public List<Recommend> getTvLogoutRecommends() {
        return this.tvLogoutRecommends;
    }

    public List<Recommend> getTvRecommends() {
        return this.tvRecommends;
    }

    /**
     * Same choice as getInfoFavs, routed through getMyFavs for the current user.
     */
    public List<InfoItem> getUserFavs(long userId) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return getMyFavs();
        } else {
            return this.userFavs.get(userId);
        }
    }

    /**
     * Public so other code can persist the praise set after changing it; called here after each
     * praise, cancel and praise query.
     */
    public void savePraiseIds(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_PRAISE_INFO", praisedIds);
    }

    /**
     * Loads one page of hot comments; the literal "1" is passed through to
     * LoadInfoCommentPageRequest as given. A startIndex of 0 resets the hot id list, and later
     * pages append. With a limit of 10, startIndex 0 leaves 10 ids and startIndex 10 adds the next
     * 10.
     */
    public void loadHotPage(final Context context, final Integer infoId, final int startIndex, final int limit, final ApiClient.ActionCallback<CommentsResponse> callback) {
        ApiClient.execute(new LoadInfoCommentPageRequest(context, infoId, startIndex, limit, "1"), CommentsResponse.class
                , new ApiClient.ActionCallback<CommentsResponse>() {
                    public final void actionFinished(AbstractRequest request1, Response response, CommentsResponse commentListResponse) {
                        // infoId is a boxed Integer, so a null id skips all caching while the
                        // callback still runs.
                        if (BaseResponse2.isSuccess(commentListResponse) && infoId != null && commentListResponse.getComments() != null) {

                            List<Long> ids = hotCommentIds.get(infoId);
                            if (ids == null) {
                                ids = new ArrayList<>();
                                hotCommentIds.put(infoId, ids);
                            }
                            if (startIndex == 0) {
                                ids.clear();
                            }
                            // Ids are collected into a local list first so the shared list is
                            // locked only for the single addAll.
                            List<Long> _ids = new ArrayList<>();
                            for (InfoComment comment : commentListResponse.getComments()) {
                                _ids.add(comment.getId());
                                InfoCache2.this.commentCache.put(comment.getId(), comment);
                            }
                            synchronized (ids) {
                                ids.addAll(_ids);
                            }
                            // The cached comment count is only ever raised here: a stat showing 7
                            // with 10 loaded ids becomes 10, while a stat showing 12 is left
                            // alone. Any exception in this step is swallowed so the callback still
                            // runs.
                            try {
                                InfoStat stat = getInfoStat(infoId);
                                if (stat != null && ids.size() > stat.getCommentCount()) {
                                    stat.setCommentCount(ids.size());
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (callback != null) {
                            callback.actionFinished(request1, response, commentListResponse);
                        }
                    }
                });
    }

    /**
     * Appends the returned feeds after the ones already held, with no check for duplicates.
     * startId and count are passed to the server as given.
     */
    public void loadMoreInfoFeeds(final Context context, long startId, int count, final ApiClient.ActionCallback<InfoFeedsResponse> callback) {
        ApiClient.execute(new LoadMoreInfoFeedsRequest(context, startId, count), InfoFeedsResponse.class, new ApiClient.ActionCallback<InfoFeedsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, InfoFeedsResponse infoFeedsResponse) {
                if (infoFeedsResponse != null && infoFeedsResponse.isSuccess() && infoFeedsResponse.getInfoFeeds() != null) {
                    InfoCache2.this.infoFeeds.addAll(infoFeedsResponse.getInfoFeeds());
                    saveInfoFeeds(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, infoFeedsResponse);
                }
            }
        });
    }

    /**
     * Fetches the next page for a queryType after lastId, with the page size from SystemConfig,
     * and appends the result to that type's list in infosByPage.
     */
    public void loadMoreInfos(final Context context, final int queryType, final int lastId, final ActionCallback<InfoListResponse> callback) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        final int pageSize = systemConfig.getPageSize();
        final LoadMoreInfosRequest request = new LoadMoreInfosRequest(context, queryType, lastId, pageSize);
        final ApiClient.ActionCallback<InfoListResponse> ac = new ApiClient.ActionCallback<InfoListResponse>() {
            public final void actionFinished(AbstractRequest request1, Response response, InfoListResponse infoListResponse) {
                // response.isSuccess() looks at the transport result only; the body's own status
                // is not checked here, unlike in refreshInfos.
                if (response.isSuccess() && infoListResponse.getInfos() != null) {
                    List<Info> infoList = InfoCache2.this.infosByPage.get(queryType);
                    // The first load-more for a type with no refreshed list starts a new list
                    // instead of failing.
                    if (infoList == null) {
                        infoList = new ArrayList<>();
                        InfoCache2.this.infosByPage.put(queryType, infoList);
                    }
                    List<Info> infos = infoListResponse.getInfos();
                    if (infos != null) {
                        infoList.addAll(infos);
                    }


                    // Recomputed on every page: with a page size of 20, a reply of 20 infos sets
                    // true and a shorter reply sets false.
                    hasMoreByPage.put(queryType, infoListResponse.getInfos() != null && infoListResponse.getInfos().size() == pageSize);
                    for (Info info : infoListResponse.getInfos()) {
                        InfoCache2.this.infoCache.put(info.getId(), info);
                    }
                    InfoCache2.this.saveInfos(context);
                }
                if (callback != null) {
                    callback.actionFinished(request1, response, infoListResponse);
                }
            }
        };
        ApiClient.execute(request, InfoListResponse.class, ac);
    }

    /**
     * Loads one page of partake groups for a user. Page 0 resets that user's groups, and each
     * later page adds one Page. Before the callback runs, any Info referenced by the page
     * that is not cached yet is fetched, so the caller can resolve every infoId through findInfo.
     */
    public void loadPartakeInfos(final Context context, final long userId, final int pageIndex, final int pageSize, final ApiClient.ActionCallback<PartakeInfosResponse> callback) {
        // The request is created once and captured by nothing else; the callback below reads
        // userId, pageIndex and pageSize from the enclosing parameters.
        final PartakeInfosRequest request = new PartakeInfosRequest(context, userId, pageIndex, pageSize);
        final ActionCallback<PartakeInfosResponse> ac = new ActionCallback<PartakeInfosResponse>() {
            public final void actionFinished(AbstractRequest request1, Response response, PartakeInfosResponse result) {
                if (BaseResponse2.isSuccess(result)) {
                    List<Page<PartakeInfo>> piList = InfoCache2.this.partakeInfos.get(userId);
                    if (piList == null) {
                        piList = new ArrayList<>();
                        InfoCache2.this.partakeInfos.put(userId, piList);
                    }
                    // Page 0 resets the user's groups even when the reply carries no list, in
                    // which case the list is left empty.
                    if (pageIndex == 0) {
                        piList.clear();
                    }
                    if (result.getPartakeInfos() != null) {
                        // hasMore is worked out by BaseResponse2.hasMore from the server's isLast
                        // flag, the returned list and the requested page size.
                        piList.add(Page.build(pageIndex, result.getPartakeInfos(), BaseResponse2.hasMore(result.isLast(), result.getPartakeInfos(), pageSize)));

                        List<Integer> l = new ArrayList<>();
                        for (PartakeInfo info : result.getPartakeInfos()) {
                            // Collects the info ids of this page that neither infoCache nor
                            // infosByPage can resolve, so one batched queryInfos covers them all.
                            if (InfoCache2.this.findInfo(info.getInfoId()) == null) {
                                l.add(info.getInfoId());
                            }
                        }
                        if (l.size() > 0) {
                            queryInfos(context, l, new ApiClient.ActionCallback<InfoListResponse>() {
                                public final void actionFinished(AbstractRequest request2, Response response2, InfoListResponse infoListResponse) {
                                    if (callback != null) {
                                        // Runs once the info fetch returns, with request2 but the
                                        // original partake response and result; the success of
                                        // queryInfos is not checked, so the callback fires even if
                                        // some infos could not be fetched.
                                        callback.actionFinished(request2, response, result);
                                    }
                                }
                            });
                            // Returning here keeps the callback from running a second time through
                            // the call at the end of the method.
                            return;
                        }
                        // Every other path, success with nothing to fetch, an empty reply or a
                        // failure, ends at the single callback call below unless there is no
                        // callback.
                        if (callback == null) {
                            return;
                        }
                    } else if (callback == null) {
                        return;
                    }
                } else if (callback == null) {
                    return;
                }
                callback.actionFinished(request1, response, result);
            }
        };
        ApiClient.execute(request, PartakeInfosResponse.class, ac);
    }

    /**
     * Praises a comment, sending the infoId, comment id and comment author's id. On success the
     * passed comment is marked praised and its count raised by one in place; no InfoStat changes.
     */
    public void praiseInfoComment(final Context context, final int infoId, final CommentBase comment, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new PraiseInfoCommentRequest(context, infoId, comment.getId(), comment.getUserId()), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 br) {
                if (BaseResponse2.isSuccess(br)) {
                    comment.setPraised(true);
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }
                if (callback != null) callback.actionFinished(request, response, br);
            }
        });
    }

    /**
     * Stores recommendation type 1 as the activities list; a successful reply with a null list
     * sets the field to null.
     */
    public void queryActivities(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 1), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (response.isSuccess() && ir != null && ir.isSuccess()) {
                    InfoCache2.this.activities = ir.getRecommends();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Fills commentCache with the returned bodies but leaves every id list alone; refresh and
     * load-more use it to fetch the comments that replies point to.
     */
    public void queryCommentsByIds(Context context, Collection<Long> ids, final ApiClient.ActionCallback<CommentsResponse> callback) {
        ApiClient.execute(new GetInfoCommentsByIdsRequest(context, ids), CommentsResponse.class, new ApiClient.ActionCallback<CommentsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, CommentsResponse cr) {
                if (response.isSuccess() && cr != null && cr.isSuccess() && cr.getComments() != null) {
                    for (InfoComment comment : cr.getComments()) {
                        InfoCache2.this.commentCache.put(comment.getId(), comment);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, cr);
                }
            }
        });
    }

    /**
     * Keeps only the first recommendation of type 8; an empty list on success leaves the previous
     * value in place.
     */
    public void queryDailyTrainRecommends(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 8), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (response.isSuccess() && ir != null && ir.isSuccess() && ir.getRecommends().size() > 0) {
                    InfoCache2.this.dailyTrainRecommend = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Uses type 10995 and shares the tpEntry slot with queryTpEntry4Tv.
     */
    public void queryEntry4YogaTv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 10995), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.tpEntry = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Keeps the first recommendation of type 6; empty replies leave freeTp unchanged.
     */
    public void queryFreeTp(Context context, final ApiClient.ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 6), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request1, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.freeTp = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request1, response, ir);
                }

            }
        });
    }

    /**
     * Replaces the hot keys only when the reply has a key list; clearing first means keys dropped
     * by the server disappear, and the set is then saved for the next onInit.
     */
    public void queryHotKeys(final Context context, final ApiClient.ActionCallback<HotKeysResponse> callback) {
        ApiClient.execute(new HotInfoKeysRequest(context), HotKeysResponse.class, new ActionCallback<HotKeysResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, HotKeysResponse hotKeysResponse) {
                if (BaseResponse2.isSuccess(hotKeysResponse) && hotKeysResponse.getKeys() != null) {
                    hotKeys.clear();
                    hotKeys.addAll(hotKeysResponse.getKeys());
                    saveHotKeys(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, hotKeysResponse);
                }
            }
        });
    }

    /**
     * Same replace-and-save flow as queryHotKeys, but into hotKeysForTrains with its own file key.
     */
    public void queryHotKeysForTrains(final Context context, final ApiClient.ActionCallback<HotKeysResponse> callback) {
        ApiClient.execute(new HotTrainKeysRequest(context), HotKeysResponse.class, new ActionCallback<HotKeysResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, HotKeysResponse hotKeysResponse) {
                if (BaseResponse2.isSuccess(hotKeysResponse) && hotKeysResponse.getKeys() != null) {
                    hotKeysForTrains.clear();
                    hotKeysForTrains.addAll(hotKeysResponse.getKeys());
                    saveTrainHotKeys(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, hotKeysResponse);
                }
            }
        });
    }

    /**
     * Type 7 replaces infoMainAds on any successful reply, including one with a null list.
     */
    public void queryInfoMainAds(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 7), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (response.isSuccess() && ir != null && ir.isSuccess()) {
                    InfoCache2.this.infoMainAds = ir.getRecommends();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Answers from the cached stat when there is one, with a null request and an EnabledFlag, so
     * once a stat is cached this overload does not contact the server again. Only the batch
     * overload or release replaces it.
     */
    public void queryInfoState(Context context, final int infoId, final ApiClient.ActionCallback<InfoStat> callback) {
        InfoStat stat = getInfoStat(infoId);
        if (stat != null) {
            if (callback != null) {
                callback.actionFinished(null, new EnabledFlag(), stat);
            }
        } else {
            ApiClient.execute(new GetInfoStatRequest(context, infoId), InfoStatResponse.class, new ApiClient.ActionCallback<InfoStatResponse>() {
                public final void actionFinished(AbstractRequest request, Response response, InfoStatResponse sr) {
                    if (response.isSuccess() && sr != null && sr.isSuccess()) {
                        try {
                            // If more comments are loaded locally than the server reports, the
                            // stat is raised to the local count: 5 reported with 8 cached comments
                            // becomes 8.
                            List<InfoComment> infoComments = getCachedInfoComments(infoId);
                            if (infoComments != null && infoComments.size() > sr.getInfoStat().getCommentCount()) {
                                sr.getInfoStat().setCommentCount(infoComments.size());
                            }
                        } catch (Exception e) {
                        }
                        // Stored under the stat's own infoId rather than the requested id. Each
                        // step sits in its own try so a failure in one still lets the other and
                        // the callback run.
                        try {
                            InfoCache2.this.infoStates.put(sr.getInfoStat().getInfoId(), sr.getInfoStat());
                        } catch (Exception e2) {
                        }
                    }
                    if (callback != null) {
                        // The callback receives the InfoStat rather than the whole response, or
                        // null when there was no body.
                        callback.actionFinished(request, response, sr != null ? sr.getInfoStat() : null);
                    }
                }
            });
        }
    }

    /**
     * Unlike the single-id overload this always asks the server and overwrites cached stats
     * without the comment-count floor. Since objects are replaced, a stat object held earlier no
     * longer receives the local counter changes.
     */
    public void queryInfoState(Context context, Collection<Integer> infoIds, final ApiClient.ActionCallback<InfoStatsResponse> callback) {
        ApiClient.execute(new GetInfoStatsRequest(context, infoIds), InfoStatsResponse.class, new ApiClient.ActionCallback<InfoStatsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, InfoStatsResponse sr) {
                // Only the body's status is checked here; the transport response is not consulted.
                if (sr != null && sr.isSuccess() && sr.getInfoStats() != null) {
                    for (InfoStat stat : sr.getInfoStats()) {
                        infoStates.put(stat.getInfoId(), stat);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, sr);
                }
            }
        });
    }

    /**
     * Type 3 replaces infoTrainAds on a successful reply.
     */
    public void queryInfoTrainAds(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 3), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (response.isSuccess() && ir != null && ir.isSuccess()) {
                    InfoCache2.this.infoTrainAds = ir.getRecommends();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Type 5 replaces infoVideos whenever BaseResponse2.isSuccess accepts the reply.
     */
    public void queryInfoVideos(Context context, final ApiClient.ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 5), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (BaseResponse2.isSuccess(recommendsResponse))
                    InfoCache2.this.infoVideos = recommendsResponse.getRecommends();
                if (callback != null)
                    callback.actionFinished(request, response, recommendsResponse);
            }
        });
    }

    /**
     * Asks the server for every given id with no cache check, then indexes the returned infos in
     * infoCache. fetchInfos calls this only for the ids it could not resolve.
     */
    public void queryInfos(final Context context, Collection<Integer> ids, final ApiClient.ActionCallback<InfoListResponse> callback) {
        ApiClient.execute(new InfoByIdsRequest(context, ids), InfoListResponse.class, new ApiClient.ActionCallback<InfoListResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, InfoListResponse infoListResponse) {
                if (response.isSuccess() && infoListResponse != null && infoListResponse.isSuccess() && infoListResponse.getInfos() != null) {
                    for (Info info : infoListResponse.getInfos()) {
                        infoCache.put(info.getId(), info);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, infoListResponse);
                }

            }
        });
    }

    // Info ids whose praise state has already been fetched from the server.
    Set<Integer> praisedQueried = new HashSet<>();

    /**
     * Asks the server at most once per info id per session; afterwards the answer comes from
     * praisedIds, wrapped in a response with status "1".
     */
    public void queryIsPraised(final Context context, final int infoId, final ApiClient.ActionCallback<IsPraisedResponse> callback) {
        if (praisedQueried.contains(infoId)) {
            if (callback != null) {
                IsPraisedResponse re = new IsPraisedResponse();
                re.setResult(isPraised(infoId));
                re.setStatus("1");
                callback.actionFinished(null, new EnabledFlag(), re);
            }
            return;
        }
        ApiClient.execute(new IsInfoPraisedRequest(context, infoId), IsPraisedResponse.class, new ActionCallback<IsPraisedResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, IsPraisedResponse isPraisedResponse) {
                // An id is marked as queried only after a successful reply, so failed attempts are
                // retried on the next call.
                if (response.isSuccess() && isPraisedResponse != null && isPraisedResponse.isSuccess()) {
                    if (isPraisedResponse.isResult()) {
                        // The server's answer overrides the local set in both directions, and the
                        // set is saved at once.
                        InfoCache2.this.praisedIds.add(infoId);
                    } else {
                        InfoCache2.this.praisedIds.remove(infoId);
                    }
                    savePraiseIds(context);
                    praisedQueried.add(infoId);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, isPraisedResponse);
                }
            }
        });
    }

    /**
     * Type 2 replaces loseFats on a successful reply.
     */
    public void queryLoseFatGroup(Context context, final ApiClient.ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 2), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (response.isSuccess() && recommendsResponse != null && recommendsResponse.isSuccess()) {
                    InfoCache2.this.loseFats = recommendsResponse.getRecommends();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, recommendsResponse);
                }
            }
        });
    }

    /**
     * Type 994; its first entry overwrites mainAds4Tv.
     */
    public void queryMainAds4Tv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 994), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.mainAds4Tv = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Type 20994, stored in the same mainAds4Tv slot as the other two TV ad queries.
     */
    public void queryMainAds4WDTv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 20994), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.mainAds4Tv = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Type 10994, also written into mainAds4Tv.
     */
    public void queryMainAds4YogaTv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 10994), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.mainAds4Tv = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Loads the current user's favourites, using the id from getCurrentUserOrFake, and on success
     * replaces the content of myFavs with them and saves the file.
     */
    public void queryMyFavs(final Context context, final ActionCallback<UserFavsResponse> callback) {
        ApiClient.execute(new ListFavInfoRequest(context, UserManager.getInstance().getCurrentUserOrFake().getId()), UserFavsResponse.class, new ApiClient.ActionCallback<UserFavsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, UserFavsResponse result) {
                if (BaseResponse2.isSuccess(result)) {
                    InfoCache2.this.myFavs.set(result.getUserFavs());
                    saveFavs(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Stores the whole response object rather than a list taken from it.
     */
    public void queryNewInfos(final Context context, final ActionCallback<app.fitness.model.response.NewInfosResponse> callback) {
        ApiClient.execute(new NewVideoInfosRequest(context), NewInfosResponse.class, new ActionCallback<NewInfosResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, app.fitness.model.response.NewInfosResponse newInfosResponse) {
                if (BaseResponse2.isSuccess(newInfosResponse)) {
                    InfoCache2.this.newInfos = newInfosResponse;
                }
                if (callback != null) {
                    callback.actionFinished(request, response, newInfosResponse);
                }
            }
        });
    }

    /**
     * Pass-through for type 9; the reply is forwarded without being cached.
     */
    public void queryPayCenterTips(Context context, final ApiClient.ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 9), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Stores each returned praise under its own id after casting it to PraiseInfoComment.
     */
    public void queryPraiseInfoComments(Context context, Collection<Long> ids, final ApiClient.ActionCallback<PraiseCommentsResponse> callback) {
        ApiClient.execute(new GetPraiseInfoCommentByIdsRequest(context, ids), PraiseCommentsResponse.class, new ApiClient.ActionCallback<PraiseCommentsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, PraiseCommentsResponse cr) {
                if (BaseResponse2.isSuccess(cr) && cr.getPraises() != null) {
                    for (Praise comment : cr.getPraises()) {
                        praises.put(comment.getId(), (PraiseInfoComment) comment);
                    }
                }
                if (callback != null) callback.actionFinished(request, response, cr);
            }
        });
    }

    /**
     * Pass-through for type 996; nothing is cached.
     */
    public void queryRecommendPlan4Tv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 996), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Asks for type 10000 when AppManager reports a test environment and type 0 otherwise; a
     * successful reply replaces recommends and is written to file.
     */
    public void queryRecommends(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, AppManager.getInstance().isTestEnv() ? 10000 : 0), RecommendsResponse.class, new ApiClient.ActionCallback<RecommendsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (response.isSuccess() && recommendsResponse != null && recommendsResponse.isSuccess()) {
                    InfoCache2.this.recommends = recommendsResponse.getRecommends();
                    saveRecommends(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, recommendsResponse);
                }
            }
        });
    }

    /**
     * Keeps the Info from the reply in todayVideo; the reply is not merged into infoCache.
     */
    public void queryTodayVideo(Context context, final ActionCallback<TodayVideoResponse> callback) {
        ApiClient.execute(new NowVideoInfoRequest(context), TodayVideoResponse.class, new ActionCallback<TodayVideoResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, TodayVideoResponse todayVideoResponse) {
                if (BaseResponse2.isSuccess(todayVideoResponse)) {
                    InfoCache2.this.todayVideo = todayVideoResponse.getInfo();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, todayVideoResponse);
                }
            }
        });
    }

    /**
     * Type 995 writes the first entry into tpEntry, the slot queryEntry4YogaTv also writes.
     */
    public void queryTpEntry4Tv(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 995), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getRecommends().size() > 0) {
                    InfoCache2.this.tpEntry = ir.getRecommends().get(0);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Pass-through for type 10; nothing is cached.
     */
    public void queryTrainingHomeTextHint(Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 10), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (callback != null) callback.actionFinished(request, response, ir);
            }
        });
    }

    /**
     * Written by both queryTvLogoutRecommends overloads and read by getTvLogoutRecommends.
     */
    private List<Recommend> tvLogoutRecommends;

    /**
     * Takes the VIP state from UserManager, stores the returned list and starts a quiet photo
     * download for each recommendation with a non-blank photo. Downloads use the application
     * context from AppManager, not the passed context.
     */
    public void queryTvLogoutRecommends(Context context, ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new RecommendTvExitRequest(context, UserManager.getInstance().isVip()), RecommendsResponse.class, new ApiClient.ActionCallback<RecommendsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (response.isSuccess() && recommendsResponse != null && recommendsResponse.isSuccess()) {
                    InfoCache2.this.tvLogoutRecommends = recommendsResponse.getRecommends();
                    for (Recommend r : recommendsResponse.getRecommends()) {
                        // Photos that are null or only whitespace are skipped, so blank entries
                        // cause no download call.
                        if (r.getPhoto() != null && r.getPhoto().trim().length() > 0) {
                            PhotoUtil.downloadPhotoQuiet(AppManager.getInstance().getAppContext(), r.getPhoto());
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, recommendsResponse);
                }

            }
        });
    }

    /**
     * Same caching and photo prefetch as the other overload, but the VIP flag and the action come
     * from the caller and are passed into RecommendTvExitRequest.
     */
    public void queryTvLogoutRecommends(Context context, boolean isTvVip, Integer action, ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new RecommendTvExitRequest(context, isTvVip, action), RecommendsResponse.class, new ApiClient.ActionCallback<RecommendsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (response.isSuccess() && recommendsResponse != null && recommendsResponse.isSuccess()) {
                    InfoCache2.this.tvLogoutRecommends = recommendsResponse.getRecommends();
                    for (Recommend r : recommendsResponse.getRecommends()) {
                        if (r.getPhoto() != null && r.getPhoto().trim().length() > 0) {
                            PhotoUtil.downloadPhotoQuiet(AppManager.getInstance().getAppContext(), r.getPhoto());
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, recommendsResponse);
                }

            }
        });
    }

    private List<Recommend> tvRecommends;

    /**
     * Stores the TV recommendations on a successful reply; unlike the logout variant no photos are
     * prefetched.
     */
    public void queryTvRecommends(Context context, boolean isTvVip, Integer action, ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new TvRecommendsRequest(context, isTvVip, action), RecommendsResponse.class, new ApiClient.ActionCallback<RecommendsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendsResponse recommendsResponse) {
                if (response.isSuccess() && recommendsResponse != null && recommendsResponse.isSuccess()) {
                    InfoCache2.this.tvRecommends = recommendsResponse.getRecommends();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, recommendsResponse);
                }

            }
        });
    }

    /**
     * The current user is routed to queryMyFavs, so those favourites land in myFavs and on disk;
     * any other user's list goes into userFavs and stays in memory only.
     */
    public void queryUserFavs(final Context context, final long userId, final ApiClient.ActionCallback<UserFavsResponse> callback) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            queryMyFavs(context, callback);
        } else {
            ApiClient.execute(new ListFavInfoRequest(context, userId), UserFavsResponse.class, new ApiClient.ActionCallback<UserFavsResponse>() {

                @Override
                public void actionFinished(AbstractRequest request, Response response, UserFavsResponse userFavsResponse) {
                    if (BaseResponse2.isSuccess(userFavsResponse)) {
                        InfoCache2.this.userFavs.put(userId, userFavsResponse.getUserFavs());
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, userFavsResponse);
                    }
                }
            });
        }
    }

    /**
     * Keeps the first recommendation of type 11, or null when the reply list is empty or missing,
     * and saves that value through CacheUtil for onInit to restore.
     */
    public void queryVipGuide(final Context context, final ActionCallback<RecommendsResponse> callback) {
        ApiClient.execute(new RecommendsRequest(context, 11), RecommendsResponse.class, new ActionCallback<RecommendsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, RecommendsResponse ir) {
                if (BaseResponse2.isSuccess(ir)) {
                    InfoCache2.this.vipGuide = ir.getRecommends() != null && ir.getRecommends().size() > 0 ? ir.getRecommends().get(0) : null;
                    CacheUtil.save(context, "KEY_FILE_VIP_GUIDE", InfoCache2.this.vipGuide);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Clears infoFeeds on any successful reply, so a success without a feed list leaves it empty;
     * count is passed to the server as given.
     */
    public void refreshInfoFeeds(final Context context, int count, final ApiClient.ActionCallback<InfoFeedsResponse> callback) {
        ApiClient.execute(new RefreshInfoFeedsRequest(context, count), InfoFeedsResponse.class, new ApiClient.ActionCallback<InfoFeedsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, InfoFeedsResponse infoFeedsResponse) {
                if (infoFeedsResponse != null && infoFeedsResponse.isSuccess()) {
                    InfoCache2.this.infoFeeds.clear();
                    if (infoFeedsResponse.getInfoFeeds() != null)
                        InfoCache2.this.infoFeeds.addAll(infoFeedsResponse.getInfoFeeds());
                    saveInfoFeeds(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, infoFeedsResponse);
                }
            }
        });
    }

    /**
     * Replaces a queryType's list with the list object from the reply, so later loadMoreInfos
     * calls append to that same object. hasMoreByPage and infoCache are updated, and the whole map
     * is saved.
     */
    public void refreshInfos(final Context context, final int queryType, final ActionCallback<InfoListResponse> callback) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        final int pageSize = systemConfig.getPageSize();
        final RefreshInfosRequest request = new RefreshInfosRequest(context, queryType, pageSize);
        final ApiClient.ActionCallback<InfoListResponse> ac = new ApiClient.ActionCallback<InfoListResponse>() {
            public final void actionFinished(AbstractRequest request1, Response response, InfoListResponse infoListResponse) {
                if (BaseResponse2.isSuccess(infoListResponse) && infoListResponse.getInfos() != null) {
                    InfoCache2.this.infosByPage.put(queryType, infoListResponse.getInfos());
                    hasMoreByPage.put(queryType, infoListResponse.getInfos() != null && infoListResponse.getInfos().size() == pageSize);
                    for (Info info : infoListResponse.getInfos()) {
                        InfoCache2.this.infoCache.put(info.getId(), info);
                    }
                    InfoCache2.this.saveInfos(context);
                }
                if (callback != null) {
                    callback.actionFinished(request1, response, infoListResponse);
                }
            }
        };
        ApiClient.execute(request, InfoListResponse.class, ac);
    }

    /**
     * On success the favourite counter rises, a local InfoItem is built for the current user with
     * this infoId and the current time, and it is put at position 0 keyed by the info id. The file
     * is then saved and NOTIFICATION_INFO_FAV_CHANGE posted.
     */
    public void requestAddFav(final Context context, final int infoId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new AddFavInfoRequest(context, infoId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 r) {
                if (BaseResponse2.isSuccess(r)) {
                    incrementFavCount(infoId);

                    InfoItem item = new InfoItem();
                    item.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                    item.setInfoId(infoId);
                    item.setUpdateTime(new Date());
                    myFavs.put(0, item.getInfoId(), item);
                    saveFavs(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_INFO_FAV_CHANGE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, r);
                }

            }
        });
    }

    /**
     * On success the id leaves praisedIds, the praise counter drops (floored at 0), the set is
     * saved and NOTIFICATION_PRIASE_UPDATE is posted, with the name spelled as the listeners
     * expect it.
     */
    public void requestCancelPraiseInfo(final Context context, final int infoId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new CancelPraiseInfoRequest(context, infoId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 baseResponse2) {
                if (response.isSuccess() && baseResponse2 != null && baseResponse2.isSuccess()) {
                    praisedIds.remove(infoId);
                    decrementPraiseCount(infoId);
                    savePraiseIds(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_PRIASE_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse2);
                }
            }
        });
    }

    /**
     * On success the comment counter drops and the id is taken out of the regular comment list;
     * the hot list and the body in commentCache are left as they are.
     */
    public void requestDeleteComment(Context context, int infoId, long commentId, ApiClient.ActionCallback<BaseResponse2> callback) {
        ActionCallback<BaseResponse2> _cb = new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 baseResponse2) {
                if (BaseResponse2.isSuccess(baseResponse2)) {
                    try {
                        InfoCache2.this.decrementCommentCount(infoId);
                        List<Long> list = infoCommentIds.get(infoId);
                        if (list != null) {
                            // Boxing with Long.valueOf makes this List.remove(Object), which
                            // removes by value; a primitive long would not select the remove(int)
                            // index overload.
                            list.remove(Long.valueOf(commentId));
                        }
                    } catch (Exception e) {

                    }

                    NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_UPDATE", null);
                }
                if (callback != null) callback.actionFinished(request, response, baseResponse2);
            }
        };
        ApiClient.execute(new DeleteInfoCommentRequest(context, infoId, commentId), BaseResponse2.class, _cb);
    }


    /**
     * Appends the next page of comments after lastCommentId to the regular id list, then fetches
     * any reply targets that are not cached yet.
     */
    public void requestLoadMoreComments(final Context context, final int infoId, final long lastCommentId, final int limit, ApiClient.ActionCallback<CommentsResponse> callback) {
        ApiClient.execute(new LoadMoreInfoCommentsRequest(context, infoId, lastCommentId, limit), CommentsResponse.class, new ApiClient.ActionCallback<CommentsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, CommentsResponse commentsResponse) {
                if (response.isSuccess() && commentsResponse != null && commentsResponse.isSuccess() && commentsResponse.getComments() != null) {
                    List<Long> ids = new ArrayList<>();
                    for (InfoComment comment : commentsResponse.getComments()) {
                        ids.add(comment.getId());
                        InfoCache2.this.commentCache.put(comment.getId(), comment);
                    }

                    List<Long> cachedIds = infoCommentIds.get(infoId);
                    if (cachedIds == null) {
                        cachedIds = new ArrayList<>();
                        infoCommentIds.put(infoId, cachedIds);
                    }

                    // The shared list is locked for the append, matching the synchronized read in
                    // getCachedInfoComments.
                    synchronized (cachedIds) {
                        cachedIds.addAll(ids);
                    }

                    // Reply targets already in commentCache, including ones on this page, are not
                    // requested again.
                    List<Long> toIds = new ArrayList<>();
                    for (InfoComment comment : commentsResponse.getComments()) {
                        if (comment.getToCommentId() != null && InfoCache2.this.commentCache.get(comment.getToCommentId()) == null) {
                            toIds.add(comment.getToCommentId());
                        }
                    }

                    if (toIds.size() > 0) {
                        queryCommentsByIds(context, toIds, new ApiClient.ActionCallback<CommentsResponse>() {

                            @Override
                            public void actionFinished(AbstractRequest request, Response response, CommentsResponse _commentsResponse) {
                                if (callback != null) {
                                    // The page's status is overwritten with the status of the
                                    // reply-target fetch, or "0" when that reply was null. A page
                                    // that loaded fine can therefore reach the caller as failed,
                                    // even though the comments are already cached.
                                    commentsResponse.setStatus(_commentsResponse != null ? _commentsResponse.getStatus() : "0");
                                    callback.actionFinished(request, response, commentsResponse);
                                }
                            }
                        });
                        // Returning prevents the callback from also being reached through the
                        // final call.
                        return;
                    }
                    if (callback == null) return;
                } else if (callback == null) {
                    return;
                }
                callback.actionFinished(request, response, commentsResponse);
            }
        });
    }


    /**
     * The mirror of requestCancelPraiseInfo: on success the id joins praisedIds, the counter
     * rises, the set is saved and the praise notification is posted.
     */
    public void requestPraiseInfo(final Context context, final int infoId, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new PraiseInfoRequest(context, infoId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 baseResponse2) {
                if (response.isSuccess() && baseResponse2 != null && baseResponse2.isSuccess()) {
                    praisedIds.add(infoId);
                    incrementPraiseCount(infoId);
                    savePraiseIds(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_PRIASE_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, baseResponse2);
                }
            }
        });
    }

    /**
     * Loads the newest comments and replaces the info's regular id list with a new list object
     * instead of clearing the old one; bodies are added to commentCache, and reply targets are
     * fetched as in requestLoadMoreComments.
     */
    public void requestRefreshComments(final Context context, final int infoId, final int limit, ApiClient.ActionCallback<CommentsResponse> callback) {
        ApiClient.execute(new RefreshInfoCommentsRequest(context, infoId, limit), CommentsResponse.class, new ApiClient.ActionCallback<CommentsResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, CommentsResponse commentsResponse) {
                if (response.isSuccess() && commentsResponse != null && commentsResponse.isSuccess() && commentsResponse.getComments() != null) {
                    List<Long> ids = new ArrayList<>();
                    for (InfoComment comment : commentsResponse.getComments()) {
                        ids.add(comment.getId());
                        InfoCache2.this.commentCache.put(comment.getId(), comment);
                    }
                    InfoCache2.this.infoCommentIds.put(infoId, ids);

                    List<Long> toIds = new ArrayList<>();
                    for (InfoComment comment : commentsResponse.getComments()) {
                        if (comment.getToCommentId() != null && InfoCache2.this.commentCache.get(comment.getToCommentId()) == null) {
                            toIds.add(comment.getToCommentId());
                        }
                    }

                    if (toIds.size() > 0) {
                        queryCommentsByIds(context, toIds, new ApiClient.ActionCallback<CommentsResponse>() {

                            @Override
                            public void actionFinished(AbstractRequest request, Response response, CommentsResponse _commentsResponse) {
                                if (callback != null) {
                                    // As in load-more, the status from the reply-target fetch
                                    // replaces the page's status, with "0" when that reply was
                                    // null.
                                    commentsResponse.setStatus(_commentsResponse != null ? _commentsResponse.getStatus() : "0");
                                    callback.actionFinished(request, response, commentsResponse);
                                }
                            }
                        });
                        return;
                    }
                    if (callback == null) return;
                } else if (callback == null) {
                    return;
                }
                callback.actionFinished(request, response, commentsResponse);
            }
        });
    }

    /**
     * On success the favourite counter drops (kept at 0 or above), the info is removed from
     * myFavs, the file is saved and NOTIFICATION_INFO_FAV_CHANGE is posted.
     */
    public void requestRemoveFav(final Context context, final int infoId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new RemoveFavInfoRequest(context, infoId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 r) {
                if (BaseResponse2.isSuccess(r)) {
                    decrementFavCount(infoId);
                    myFavs.remove(infoId);
                    saveFavs(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_INFO_FAV_CHANGE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, r);
                }
            }
        });
    }

    /**
     * Sends the praise id, the comment id and the praising user's id; on success the passed praise
     * object is marked thanked by setting 1.
     */
    public void requestThankPraiseInfoComment(Context context, final PraiseInfoComment praise, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new ThankPraiseInfoCommentRequest(context, praise.getId(), praise.getCommentId(), praise.getUserId()), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            public final void actionFinished(AbstractRequest request, Response response, BaseResponse2 br) {
                if (response.isSuccess() && br != null && br.isSuccess()) {
                    praise.setThank(1);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, br);
                }
            }
        });
    }

    /**
     * Search results go into infoCache so findInfo can resolve them later, but they are not added
     * to any infosByPage list.
     */
    public void searchInfos(final Context context, String keyword, List<Integer> typeIds, final int pageIndex, final int pageSize, Long authorId, final ActionCallback<InfoListResponse> callback) {
        ApiClient.execute(new LoadInfosRequest(context, keyword, typeIds, pageIndex, pageSize, authorId), InfoListResponse.class, new ActionCallback<InfoListResponse>() {
            public final void actionFinished(AbstractRequest request, Response response, InfoListResponse ir) {
                if (BaseResponse2.isSuccess(ir) && ir.getInfos() != null) {
                    for (Info info : ir.getInfos()) {
                        InfoCache2.this.infoCache.put(info.getId(), info);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, ir);
                }
            }
        });
    }

    /**
     * Submits a comment inside a Runnable handed to ExecutorUtil.runScheduled, so the image upload
     * and the request happen there rather than in the calling method.
     */
    public void sendCommentInfo(final Context context, final int infoId, final CommentBase comment, final ActionCallback<BaseResponse2> callback) {
        ExecutorUtil.runScheduled(new Runnable() {
            public final void run() {
                // Images are uploaded first; the comment is only submitted if that succeeds.
                if (PhotoUtil.uploadImageGroup(context, comment.getImage())) {
                    // The request carries the comment text, the reply target user and comment, the
                    // image, its description and the extra field taken from the passed comment.
                    ApiClient.execute(new SubmitInfoCommentRequest(context, infoId, comment.getToUserId(), comment.getToCommentId(),
                            comment.getComment(), comment.getImage(), comment.getImageDesc(), comment.getExtra())
                            , IdResponse.class, new ApiClient.ActionCallback<IdResponse>() {
                                public final void actionFinished(AbstractRequest request, Response response, IdResponse idResponse) {

                                    if (response.isSuccess() && idResponse != null && idResponse.isSuccess()) {
                                        // The counter rises on any successful reply, even when no
                                        // comment id comes back.
                                        incrementCommentCount(infoId);
                                        try {
                                            // A returned id of 0 skips the local copy, so the new
                                            // comment shows up only after the next refresh.
                                            if (idResponse.getId() != 0) {
                                                // Builds a local InfoComment from the submitted
                                                // comment and stamps it with the current user, the
                                                // server id, the info id and the current time, so it
                                                // can be shown before the next refresh.
                                                InfoComment ic = JsonUtil.copyBean(comment, InfoComment.class);
                                                ic.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                                                ic.setId(idResponse.getId());
                                                ic.setInfoId(infoId);
                                                ic.setCreateTime(System.currentTimeMillis());
                                                InfoCache2.this.commentCache.put(idResponse.getId(), ic);
                                                List<Long> list = infoCommentIds.get(infoId);
                                                if (list == null) {
                                                    list = new ArrayList<>();
                                                    infoCommentIds.put(infoId, list);
                                                }
                                                // Inserted at index 0, so the newest submitted
                                                // comment appears first in getCachedInfoComments.
                                                list.add(0, idResponse.getId());
                                            }
                                        } catch (Exception e) {
                                        }
                                        NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_UPDATE", null);
                                    }
                                    if (callback != null) {
                                        callback.actionFinished(request, response, idResponse);
                                    }
                                }
                            });
                } else if (callback != null) {
                    // When the upload fails nothing is submitted; the callback gets a null
                    // request, a DisabledFlag response and a null body.
                    callback.actionFinished(null, new DisabledFlag(), null);
                }

            }
        });
    }
}
