/*
 * Keeps an in-memory cache of data about other users and fills it from network requests sent
 * through ApiClient; part of it is also saved to disk. The cached data covers profiles, stats,
 * follow and fan lists, new-fan ids, recommended and nearby users, medals and SNS profiles. Most
 * public methods build a request and run it with a reply callback. That callback writes successful
 * data into the maps and then hands the reply to the caller's callback, whether or not the request
 * succeeded. Lookups for the current user go to UserManager instead of these maps, so both must
 * agree on that user's id. onInit restores the persisted parts from the keys used by the save
 * helpers, and follow or unfollow replies change relation codes and counts in the given UserStat
 * objects in place.
 */
package app.user.cache;

import app.api.account.EnabledFlag;
import app.api.point.medal.MedalAllRequest;
import app.api.point.medal.MedalShowRequest;
import app.api.userlookup.GetUserByMobile;
import app.api.userlookup.GetUsersByIds;
import app.api.users.RecommendUsersRequest;
import app.api.users.SearchUsersRequest;
import app.cache.OnceInitializer;
import app.config.UserManager;
import app.fitness.model.MutableResult;
import app.fitness.model.Medal;
import app.fitness.model.UserFollow;
import app.fitness.model.UserProfile;
import app.fitness.model.UserStat;
import app.fitness.model.UserStatInfo;
import app.follow.request.CancelFollowRequest;
import app.follow.request.FollowRequest;
import app.follow.request.LoadMoreFollowsRequest;
import app.follow.request.LoadRecommendUsersRequest;
import app.follow.request.RefreshFollowsRequest;
import app.net.user.GetUserStatsByIds;
import app.net.user.LoadNearbyUsers;
import app.net.user.LoadUserSnsProfile;
import app.net.user.fans.LoadMoreFans;
import app.net.user.fans.RefreshFans;
import app.net.user.fans.RefreshNewFans;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.network.profile.LoadUserProfile;
import app.request.account.AddLabelsRequest;
import app.request.account.LoadAllLabelsRequest;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.response.FollowListResponse;
import app.client.core.model.response.LoginLabelsResponse;
import app.fitness.model.r2.LoginResult;
import app.fitness.core.model.response.MedalsResponse;
import app.client.core.model.response.RecommendNearbyResponse;
import app.client.core.model.response.RecommendUser;
import app.client.core.model.response.RecommendUsersResponse;
import app.client.core.model.response.SnsProfile;
import app.client.core.model.response.UserLocation;
import app.client.core.model.response.UserLocationsResponse;
import app.fitness.core.model.response.UserProfileResponse;
import app.fitness.core.model.response.UserStateResponse;
import app.fitness.core.model.response.UserStatsResponse;
import app.client.core.model.response.UserListResponse;

/**
 * Overrides the onInit and isInitialized hooks of OnceInitializer; the single instance is created
 * eagerly and is reached through getInstance.
 */
public class UserCache2 extends OnceInitializer {

    /**
     * Created when the class loads, so every caller shares the same maps; no Context is needed
     * here, and file data only arrives later through onInit.
     */
    private static final UserCache2 instance = new UserCache2();

    /**
     * Profile store used through put, get, set and searchAll; this whole object is what saveUsers
     * writes under FILE_USERS, so a profile put here reaches disk only when a save call runs
     * afterwards.
     */
    private UserCache userCache = new UserCache();
    /**
     * Stats of other users by id, filled by queryUserStates and kept in memory only; getUserStat
     * never reads the current user's entry from here because it answers that id from UserManager.
     */
    private Map<Long, UserStat> userStats = new ConcurrentHashMap<>();
    /**
     * Extra stat info per user, written only by loadUserProfile and emptied by clear; it is not
     * persisted and getUserStat does not read it.
     */
    private Map<Long, UserStatInfo> userStatInfos = new ConcurrentHashMap<>();
    /**
     * Follow lists keyed by the user whose follows they are. refreshFollows replaces a list and
     * loadMoreFollows appends to one. This is the one relation map written to disk, under
     * FILE_FOLLOWS.
     */
    private Map<Long, List<UserFollow>> follows= new ConcurrentHashMap<>();
    /**
     * Fan lists keyed by the followed user. refreshFans replaces a list and loadMoreFans appends
     * to one. They are kept in memory only, so after a restart they stay empty until refreshed.
     */
    private Map<Long, List<UserFollow>> fans = new ConcurrentHashMap<>();
    /**
     * SNS profiles by user id, stored when loadUserSnsProfile gets a successful reply.
     */
    private Map<Long, SnsProfile> snsProfiles = new ConcurrentHashMap<>();
    /**
     * Last nearby-user result keyed by user id; loadUserLocations clears it before each successful
     * fill, so it only ever holds the users of one reply.
     */
    private Map<Long, UserLocation> nearbyUsers = new ConcurrentHashMap<>();
    /**
     * Recommended users in server order, replaced as a whole by loadRecommendUsers and saved under
     * FILE_RECOMMEND_USERS; it is a plain ArrayList, unlike the concurrent maps around it.
     */
    private List<RecommendUser> recommendUsers = new ArrayList<>();
    /**
     * Ids of new fans without duplicates, with freshly fetched ids placed ahead of older ones;
     * getNewFansUsers and refreshNewFans lock on this set while they read or rebuild it.
     */
    private LinkedHashSet<Long> newFansIds = new LinkedHashSet<>();
    /**
     * All medals of other users, filled by queryMedals; the current user's medals come from
     * UserManager instead and are never stored here.
     */
    private Map<Long,List<Medal>> userMedals = new ConcurrentHashMap<Long, List<Medal>>();
    /**
     * Displayed medals of other users, filled by queryMedalsShow, with the same split for the
     * current user as userMedals.
     */
    private Map<Long,List<Medal>> userMedalsShow = new ConcurrentHashMap<Long, List<Medal>>();

    /**
     * Writes the whole new-fan id set under FILE_NEW_FANS; onInit reads that key back as a
     * LinkedHashSet of Long.
     */
    private void saveNewFans(Context context) {
        FileUtil.saveObject(context, FILE_NEW_FANS, newFansIds);
    }

    /**
     * Writes the recommended-user list; onInit appends what it reads from this key back into
     * recommendUsers.
     */
    private void saveRecommendUsers(Context context) {
        FileUtil.saveObject(context, FILE_RECOMMEND_USERS, recommendUsers);
    }

    /**
     * Hands the whole UserCache object to FileUtil under FILE_USERS, not just the profiles that
     * changed; onInit loads this key back as a UserCache.
     */
    private void saveUsers(Context context) {
        FileUtil.saveObject(context, FILE_USERS, userCache);
    }

    /**
     * Keys shared by the save helpers and onInit; the two sides must use the same key and the same
     * value type, or the data saved under one will not be restored by the other.
     */
    private static final String FILE_USERS = "KEY_FILE_USERS";
    private static final String FILE_NEW_FANS = "KEY_FILE_NEW_FANS";
    private static final String FILE_FOLLOWS = "KEY_FILE_FOLLOWS";
    private static final String FILE_RECOMMEND_USERS = "KEY_FILE_RECOMMEND_USERS";

    /**
     * Set at the very start of onInit and reported by isInitialized; nothing in this class resets
     * it, clear included.
     */
    private boolean cacheLoaded;

    public static UserCache2 getInstance() {
        return instance;
    }

    /**
     * Writes the follows map under FILE_FOLLOWS; onInit reloads it with loadMapWithListValue using
     * Long keys and UserFollow values, so the map must keep the Map<Long, List<UserFollow>> shape.
     */
    private void saveFollows(Context context) {
        FileUtil.saveObject(context, FILE_FOLLOWS, follows);
    }

    /**
     * Sends the chosen login labels and passes the reply straight to the caller; nothing is cached
     * or saved.
     */
    public void addUserLoginLabels(Context context, Collection<String> labels, final ApiClient.ActionCallback<BaseResponse2> callback) {
        AddLabelsRequest request = new AddLabelsRequest(context, labels);
        ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if (callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Reports cacheLoaded, which becomes true as soon as onInit starts.
     */
    @Override
    protected boolean isInitialized() {
        return cacheLoaded;
    }

    /**
     * Puts each profile into the cache and saves once after the loop; a null list does nothing and
     * saves nothing, while an empty list still leads to a save.
     */
    public void cacheUserList(Context context, List<UserProfile> users){
        if(users != null){
            for(UserProfile _u : users){
                userCache.put(_u);
            }
            saveUsers(context);
        }
    }



    @Override
    protected void onInit(Context context) {
        // The flag is raised before any file is read, so isInitialized already returns true while
        // loading runs, and still does if one of the loads below throws.
        cacheLoaded = true;


        UserCache users = FileUtil.loadObject(context, FILE_USERS, UserCache.class);
        this.userCache.set(users);


        // Each restored collection is merged into the live one with addAll or putAll, so data
        // cached before onInit ran is kept; a null load leaves that collection as it was, and for
        // follows a loaded list replaces one held in memory under the same id.
        LinkedHashSet<Long> newFans = FileUtil.loadLinkedSet(context, FILE_NEW_FANS, Long.class);
        if (newFans != null) {
            this.newFansIds.addAll(newFans);
        }

        List<RecommendUser> recommendUsers = FileUtil.loadList(context, FILE_RECOMMEND_USERS, RecommendUser.class);
        if (recommendUsers != null) {
            this.recommendUsers.addAll(recommendUsers);
        }

        Map<Long, List<UserFollow>> followsMap = FileUtil.loadMapWithListValue(context, FILE_FOLLOWS, Long.class, UserFollow.class);
        if (followsMap != null) {
            this.follows.putAll(followsMap);
        }
    }

    /**
     * Returns stats for the given ids, taking cached ones first and querying the rest in a single
     * batch. For example, with ids 5, 7 and 9 where 5 and 9 are cached, only 7 is queried. On
     * success the reply's list becomes 5, 9, 7: cached stats in input order, then the fetched
     * ones. On failure the caller gets the raw reply, without the cached entries.
     */
    public void fetchUserStats(final Context context, Collection<Long> currentUserIds, final ApiClient.ActionCallback<UserStatsResponse> callback) {
        final List<UserStat> stats = new ArrayList<UserStat>();
        final List<Long> statsToQuery = new ArrayList<Long>();
        if(currentUserIds != null) {
            for (Long longId : currentUserIds) {
                UserStat stat;
                // The current user's stat comes from UserManager rather than userStats; if
                // UserManager has none, that id is queued for the query like any other.
                if (longId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                    stat = UserManager.getInstance().getUserState();
                } else {
                    stat = getUserStat(longId);
                }
                if (stat != null) {
                    stats.add(stat);
                } else {
                    statsToQuery.add(longId);
                }
            }
        }

        // When nothing needs querying, a reply is built locally with status "1", a null request
        // and a new EnabledFlag as the Response, and the callback runs before this method returns.
        // A null or empty id collection also ends here, with an empty list.
        if(statsToQuery.size() == 0){
            if(callback != null){
                UserStatsResponse response = new UserStatsResponse();
                response.setUserStats(stats);
                response.setStatus("1");
                callback.actionFinished(null, new EnabledFlag(), response);
            }

        }else {
            queryUserStates(context, statsToQuery, new ApiClient.ActionCallback<UserStatsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, UserStatsResponse result) {
                    if(response.isSuccess() && result != null && result.isSuccess() && result.getUserStats() != null){
                        stats.addAll(result.getUserStats());
                        // Replaces the reply's list with the merged one so callers see cached and
                        // fetched stats together; the fetched ones were already stored in
                        // userStats by queryUserStates.
                        result.setUserStats(stats);
                    }
                    if(callback != null) callback.actionFinished(request, response, result);
                }
            });
        }
    }

    /**
     * Profile lookup with the same cache-then-query split as fetchUserStats. The Boolean given to
     * the callback is false when everything came from the cache and true when a network query ran.
     * Unlike fetchUserStats, the callback always gets the list of cached profiles; fetched ones
     * are appended only when the query succeeds.
     */
    public void fetchUsers(final Context context, Collection<Long> currentUserIds, final ApiClient.DualCallback<List<UserProfile>, Boolean> callback){
        final List<UserProfile> rtn = new ArrayList<UserProfile>();
        final List<Long> usersToQuery = new ArrayList<Long>();
        if(currentUserIds != null) {
            for (Long longId : currentUserIds) {
                // Id 0 is skipped entirely, so it is neither looked up nor sent to the server and
                // never appears in the result.
                if(longId == 0) continue;
                UserProfile user = getCachedUser(longId);
                if (user != null) {
                    rtn.add(user);
                } else {
                    usersToQuery.add(longId);
                }
            }
        }

        // The all-cached path answers before this method returns, with a null request and a new
        // EnabledFlag as the Response.
        if(usersToQuery.size() == 0){
            if(callback != null){
                callback.actionFinished(null, new EnabledFlag(), rtn, false);
            }

        }else {
            queryUsers(context, usersToQuery, new ApiClient.ActionCallback<UserListResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, UserListResponse result) {
                    if(response.isSuccess() && result != null && result.isSuccess() && result.getUsers() != null){
                        rtn.addAll(result.getUsers());
                    }
                    if(callback != null) callback.actionFinished(request, response, rtn, true);
                }
            });
        }
    }

    /**
     * Adapter for callers that do not need the Boolean: the profile list is passed on and the flag
     * is dropped.
     */
    public void fetchUsers(Context context, Collection<Long> currentUserIds, final ApiClient.ActionCallback<List<UserProfile>> callback){
        fetchUsers(context, currentUserIds, new ApiClient.DualCallback<List<UserProfile>, Boolean>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, List<UserProfile> result, Boolean isFinished) {
                if(callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Returns the cached list itself, not a copy, so changes made by the caller change the cache;
     * null until refreshFans stores a list for this user, and again after clear.
     */
    public List<UserFollow> getCachedFans(long userId) {
        return fans.get(userId);
    }

    /**
     * Same as getCachedFans but for follows, which may also have come from the file loaded in
     * onInit.
     */
    public List<UserFollow> getCachedFollows(long userId) {
        return follows.get(userId);
    }

    /**
     * Copies the map values into a new list; ConcurrentHashMap gives no iteration order, so the
     * order need not match the server reply.
     */
    public List<UserLocation> getNearbyUsers() {
        List<UserLocation> _rtn = new ArrayList<UserLocation>();
        for(Map.Entry<Long, UserLocation> _loc : nearbyUsers.entrySet()){
            _rtn.add(_loc.getValue());
        }

        return _rtn;
    }
    /**
     * The copy is taken under the set's lock, which refreshNewFans also holds while rebuilding the
     * set, so the copy never shows the set half rebuilt.
     */
    public List<Long> getNewFansUsers() {
        synchronized (newFansIds) {
            return new ArrayList<Long>(newFansIds);
        }
    }

    /**
     * Filters by type into a new list; the RecommendUser objects themselves are still the cached
     * ones.
     */
    public List<RecommendUser> getRecommendUsersCopy(int type) {
        List<RecommendUser> _rtn = new ArrayList<RecommendUser>();
        for(RecommendUser user : recommendUsers){
            if(user.getType() == type){
                _rtn.add(user);
            }
        }
        return _rtn;
    }

    /**
     * Copies the whole list, then, if asked, drops users whose cached stat counts as followed
     * according to UserStat.isFollowed; getUserStat may give null for users not yet queried.
     * Walking from the end lets remove(i) run without shifting items still to be checked.
     */
    public List<RecommendUser> getRecommendUsersCopy(boolean excludingFollowed) {
        List<RecommendUser> copy = new ArrayList<>(recommendUsers);
        if(excludingFollowed){
            for(int i = copy.size() - 1 ; i >= 0 ; i--){
                RecommendUser user = copy.get(i);
                if(UserStat.isFollowed(UserCache2.getInstance().getUserStat(user.getUserId()))){
                    copy.remove(i);
                }
            }
        }
        return copy;
    }

    /**
     * The current user's medals come from UserManager; for anyone else the result is null until
     * queryMedals has succeeded for that id.
     */
    public List<Medal> getUserMedals(long userId) {
        if(userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return UserManager.getInstance().getAllMedals();
        }

        return userMedals.get(userId);
    }

    /**
     * Same split as getUserMedals, for the medals chosen for display, filled by queryMedalsShow.
     */
    public List<Medal> getUserMedalsShow(long userId) {
        if(userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return UserManager.getInstance().getMyMedals();
        }

        return userMedalsShow.get(userId);
    }

    /**
     * Requests the next page of fans after lastFollowId and appends it to the cached list if one
     * exists; without an earlier refreshFans the page only reaches the callback. Fans are not
     * written to disk.
     */
    public void loadMoreFans(final Context context, final long userId, long lastFollowId, int size, final ApiClient.ActionCallback<FollowListResponse> callback) {

        LoadMoreFans request = new LoadMoreFans(context, userId, lastFollowId, size);
        ApiClient.execute(request, FollowListResponse.class, new ApiClient.ActionCallback<FollowListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FollowListResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getFollows() != null){
                    List<UserFollow> fansOfUser = getCachedFans(userId);
                    if(fansOfUser != null){
                        fansOfUser.addAll(result.getFollows());
                    }

                    // For the current user the stored fan count is only ever raised, to the size
                    // of this page; a count of 3 and a page of 20 becomes 20, while a count of 50
                    // stays 50.
                    if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                        UserStat userState = UserManager.getInstance().getUserState();
                        if (userState != null) {
                            if (userState.getFansCount() < result.getFollows().size()) {
                                userState.setFansCount((int) (result.getFollows().size()));
                            }
                        }
                    }

                }

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }


    /**
     * Same paging as loadMoreFans but for follows; the follows map is saved on every successful
     * reply, even when there was no cached list to append to.
     */
    public void loadMoreFollows(final Context context, final long userId, long lastFollowId, int size, final ApiClient.ActionCallback<FollowListResponse> callback) {

        LoadMoreFollowsRequest request = new LoadMoreFollowsRequest(context, userId, lastFollowId, size);
        ApiClient.ActionCallback<FollowListResponse> callbackDecorator = new ApiClient.ActionCallback<FollowListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FollowListResponse result) {
                if (response.isSuccess() && result != null && result.isSuccess() && result.getFollows() != null) {
                    List<UserFollow> _f = getCachedFollows(userId);
                    if (_f != null) {
                        _f.addAll(result.getFollows());
                    }

                    // 保存数据
                    saveFollows(context);

                    // 更新关注数量
                    if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                        UserStat userState = UserManager.getInstance().getUserState();
                        if (userState != null) {
                            // Same raise-only rule as for fans: the count is compared with this
                            // page's size, not with the total of cached follows.
                            if (userState.getFollowCount() < result.getFollows().size()) {
                                userState.setFollowCount((int) (result.getFollows().size()));
                            }
                        }
                    }
                }

                if (callback != null) callback.actionFinished(request, response, result);

            }
        };
        ApiClient.execute(request, FollowListResponse.class, callbackDecorator);
    }

    /**
     * Sends the requested type ids and hands the reply to the caller; nothing from it is stored in
     * this cache.
     */
    public void loadRecommandNearbyUsers(Context context, Collection<Long> type, ApiClient.ActionCallback<RecommendNearbyResponse> callback) {
        RecommendUsersRequest request = new RecommendUsersRequest(context, type);
        ApiClient.execute(request, RecommendNearbyResponse.class, new ApiClient.ActionCallback<RecommendNearbyResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendNearbyResponse result) {
                if(response.isSuccess() && BaseResponse2.isSuccess(result)){
                    result.getRecommendUsers();
                }

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * On success with a non-null list, the cached recommendations are cleared, refilled in server
     * order and saved; a success with a null list keeps the old ones.
     */
    public void loadRecommendUsers(Context context, int size, final ApiClient.ActionCallback<RecommendUsersResponse> callback) {

        LoadRecommendUsersRequest request = new LoadRecommendUsersRequest(context, size);
        ApiClient.execute(request, RecommendUsersResponse.class, new ApiClient.ActionCallback<RecommendUsersResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, RecommendUsersResponse result) {
                if (response.isSuccess() && BaseResponse2.isSuccess(result)) {
                    if(result.getRecommendUsers() != null){
                        recommendUsers.clear();;
                        recommendUsers.addAll(result.getRecommendUsers());
                        saveRecommendUsers(context);
                    }
                }

                if (callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Loads users near the given coordinates, replaces nearbyUsers, then fetches any missing
     * profiles and stats for those users before finishing. The caller's callback runs once the
     * location reply and any follow-up lookups are back. It gets the reply that brought the
     * pending count to zero, which may be a UserLocationsResponse, UserListResponse or
     * UserStatsResponse. So it cannot rely on the result's type and should read the cache.
     */
    public void loadUserLocations(final Context context, float longitude, float latitude, final ApiClient.ActionCallback<BaseResponse2> callback) {
        LoadNearbyUsers request = new LoadNearbyUsers(context, longitude, latitude);
        ApiClient.execute(request, UserLocationsResponse.class, new ApiClient.ActionCallback<UserLocationsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserLocationsResponse result) {
                if(response.isSuccess() && BaseResponse2.isSuccess(result) && result.getUserLocations() != null){
                    nearbyUsers.clear();

                    // Missing profiles and missing stats go into separate lists so each can be
                    // fetched in one batch; a user missing both appears in both lists.
                    final List<Long> usersIdsToFetch = new ArrayList<Long>();
                    final List<Long> statsIdsToFetch = new ArrayList<Long>();
                    for(int i = 0 ; i < result.getUserLocations().size() ; i++){
                        final UserLocation loc = result.getUserLocations().get(i);
                        nearbyUsers.put(loc.getUserId(), loc);
                        // getCachedUser and getUserStat answer the current user's id from
                        // UserManager, so that user is only queued when UserManager lacks the
                        // data.
                        UserProfile user = UserCache2.getInstance().getCachedUser(loc.getUserId());
                        if(user == null){
                            usersIdsToFetch.add(loc.getUserId());
                        }
                        UserStat stat = UserCache2.getInstance().getUserStat(loc.getUserId());
                        if(stat == null){
                            statsIdsToFetch.add(loc.getUserId());
                        }
                    }

                    // 未完成的请求数，归零时回调
                    final MutableResult<Integer> counter = new MutableResult<Integer>();
                    counter.setValue(0);
                    // The count goes up before each request starts. For example, with three nearby
                    // users, one unknown profile and two missing stats, it goes to 1 and then 2.
                    // The first reply lowers it to 1 and nothing happens; the second lowers it to
                    // 0 and calls back.
                    if(usersIdsToFetch.size() > 0){
                        // Every read and write of the count happens while holding the counter's
                        // lock, so replies running on other threads see one consistent value.
                        synchronized (counter){
                            counter.setValue(counter.getValue() + 1);
                        }
                        UserCache2.getInstance().queryUsers(context, usersIdsToFetch, new ApiClient.ActionCallback<UserListResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, UserListResponse result) {
                                synchronized (counter) {
                                    counter.setValue(counter.getValue() - 1);
                                }
                                 // The reply that brings the counter to zero triggers the
                                 // callback, whether or not its own response succeeded.
                                 {
                                     boolean flag = false;
                                     synchronized (counter) {
                                         flag = counter.getValue() == 0;
                                     }
                                     if(flag) {
                                         if (callback != null)
                                             callback.actionFinished(request, response, result);
                                     }
                                 }
                            }
                        });
                    }
                    if(statsIdsToFetch.size() > 0){
                        synchronized (counter){
                            counter.setValue(counter.getValue() + 1);
                        }
                        UserCache2.getInstance().queryUserStates(context, statsIdsToFetch, new ApiClient.ActionCallback<UserStatsResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, UserStatsResponse result) {
                                synchronized (counter) {
                                    counter.setValue(counter.getValue() - 1);
                                }
                                {
                                    boolean flag = false;
                                    synchronized (counter) {
                                        flag = counter.getValue() == 0;
                                    }
                                    if(flag){

                                        if(callback != null) callback.actionFinished(request, response, result);
                                    }
                                }
                            }
                        });
                    }
                    // When no lookup was needed the count is still zero here and the caller gets
                    // the location reply at once; when lookups were started, the reply that brings
                    // the count to zero is expected to call back.
                    boolean flag = false;
                    synchronized (counter) {
                        flag = counter.getValue() == 0;
                    }
                    if(flag){
                        if(callback != null) callback.actionFinished(request, response, result);
                    }
                }else {
                    // A failed location reply leaves nearbyUsers unchanged and goes straight to
                    // the caller.
                    if(callback != null) callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * On success caches the profile, stores the extra stat info under userId in userStatInfos and
     * saves the profiles. Only BaseResponse2.isSuccess on the result is checked, not the Response.
     */
    public void loadUserProfile(final Context context, final long userId, final ApiClient.ActionCallback<UserProfileResponse> callback) {

        LoadUserProfile request = new LoadUserProfile(context, userId);
        ApiClient.ActionCallback<UserProfileResponse> callbackDecorator = new ApiClient.ActionCallback<UserProfileResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserProfileResponse result) {
                if(BaseResponse2.isSuccess(result)) {
                    userCache.put(result.getUser());
                    if(result.getStat() != null){
                        userStatInfos.put(userId, result.getStat());
                    }
                    saveUsers(context);

                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        };
        ApiClient.execute(request, UserProfileResponse.class, callbackDecorator);
    }

    /**
     * Stores the SNS profile per user id on success; the same reply object is both the cached
     * value and what the caller receives.
     */
    public void loadUserSnsProfile(Context context, final long userId, final ApiClient.ActionCallback<SnsProfile> callback){
        LoadUserSnsProfile request = new LoadUserSnsProfile(context, userId);
        ApiClient.execute(request, SnsProfile.class, new ApiClient.ActionCallback<SnsProfile>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, SnsProfile result) {
                if(BaseResponse2.isSuccess(result)){
                    snsProfiles.put(userId, result);
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * For the current user the whole call, callback included, is handed to UserManager, so
     * userMedals never gets that id; other users' medal lists are stored on success.
     */
    public void queryMedals(Context context, final long userId, final ApiClient.ActionCallback<MedalsResponse> callback) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            UserManager.getInstance().queryMedals(context, callback);
        } else {
            MedalAllRequest request = new MedalAllRequest(context, userId);
            ApiClient.execute(request, MedalsResponse.class, new ApiClient.ActionCallback<MedalsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, MedalsResponse result) {
                    if (BaseResponse2.isSuccess(result)) {
                        userMedals.put(userId, result.getMedalList());
                    }
                    if (callback != null) callback.actionFinished(request, response, result);
                }
            });
        }
    }

    /**
     * Same split as queryMedals, for displayed medals stored in userMedalsShow.
     */
    public void queryMedalsShow(Context context, final long userId, final ApiClient.ActionCallback<MedalsResponse> callback) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            UserManager.getInstance().queryMedalsShow(context, callback);
        } else {
            MedalShowRequest request = new MedalShowRequest(context, userId);
            ApiClient.execute(request, MedalsResponse.class, new ApiClient.ActionCallback<MedalsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, MedalsResponse result) {
                    if (BaseResponse2.isSuccess(result)) {
                        userMedalsShow.put(userId, result.getMedalList());
                    }
                    if (callback != null) callback.actionFinished(request, response, result);
                }
            });
        }
    }

    /**
     * Caches and saves the found user whenever the reply carries one, without checking either
     * success flag.
     */
    public void queryUserByMobile(final Context context, String mobile, final ApiClient.ActionCallback<LoginResult> callback) {
        GetUserByMobile request = new GetUserByMobile(context, mobile);
        ApiClient.execute(request, LoginResult.class, new ApiClient.ActionCallback<LoginResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, LoginResult result) {
                if(result != null && result.getUser() != null){
                    userCache.put(result.getUser());
                    saveUsers(context);
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Search paging: currentCount is sent as the starting position, and every returned profile is
     * cached and saved when the result reports success; the Response itself is not checked.
     */
    public void queryUserLoadMore(final Context context, String userName, int currentCount, int pageSize, final ApiClient.ActionCallback<UserListResponse> callback) {
        SearchUsersRequest request = new SearchUsersRequest(context, userName, currentCount, pageSize);
        ApiClient.execute(request, UserListResponse.class, new ApiClient.ActionCallback<UserListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserListResponse result) {
                if(result != null && result.isSuccess() && result.getUsers() != null){
                    for(UserProfile user : result.getUsers()){
                        userCache.put(user);
                    }
                    saveUsers(context);
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Pass-through: the labels reply goes to the caller unchanged and nothing is cached.
     */
    public void queryUserLoginLabels(Context context, final ApiClient.ActionCallback<LoginLabelsResponse> callback) {

        LoadAllLabelsRequest request = new LoadAllLabelsRequest(context);
        ApiClient.execute(request, LoginLabelsResponse.class, new ApiClient.ActionCallback<LoginLabelsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, LoginLabelsResponse result) {

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Same search as queryUserLoadMore, always starting at position 0 for the first page.
     */
    public void queryUserRefresh(final Context context, String userName, int pageSize, final ApiClient.ActionCallback<UserListResponse> callback) {
        SearchUsersRequest request = new SearchUsersRequest(context, userName, 0, pageSize);
        ApiClient.execute(request, UserListResponse.class, new ApiClient.ActionCallback<UserListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserListResponse result) {
                if(result != null && result.isSuccess() && result.getUsers() != null){
                    for(UserProfile user : result.getUsers()){
                        userCache.put(user);
                    }
                    saveUsers(context);
                }

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Batch stat query. Each returned stat is stored under its own user id, so ids the server
     * leaves out keep whatever entry they already had. Nothing is persisted.
     */
    public void queryUserStates(Context context, Collection<Long> ids, final ApiClient.ActionCallback<UserStatsResponse> callback) {
        ApiClient.execute(new GetUserStatsByIds(context, ids), UserStatsResponse.class, new ApiClient.ActionCallback<UserStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserStatsResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getUserStats() != null){
                    for(UserStat stat : result.getUserStats()) {
                        userStats.put(stat.getUserId(), stat);
                    }
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Batch profile query; profiles are cached only on success, but saveUsers runs after every
     * reply, before the callback.
     */
    public void queryUsers(final Context context, Collection<Long> ids, final ApiClient.ActionCallback<UserListResponse> callback) {
        GetUsersByIds request = new GetUsersByIds(context, ids);
        ApiClient.execute(request, UserListResponse.class, new ApiClient.ActionCallback<UserListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, UserListResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getUsers() != null){
                    for(UserProfile user : result.getUsers()) {
                        userCache.put(user);
                    }
                }
                saveUsers(context);
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }


    /**
     * Replaces the cached fan list for userId with this first page, dropping anything loadMoreFans
     * appended before; the reply's list object becomes the cached one, so later appends change it.
     */
    public void refreshFans(Context context, final long userId, int size, final ApiClient.ActionCallback<FollowListResponse> callback) {

        RefreshFans request = new RefreshFans(context, userId, size);
        ApiClient.execute(request, FollowListResponse.class, new ApiClient.ActionCallback<FollowListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FollowListResponse result) {
                if(response.isSuccess() && result != null && result.isSuccess() && result.getFollows() != null){

                    fans.put(userId, result.getFollows());
                    if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                        UserStat userState = UserManager.getInstance().getUserState();
                        if (userState != null) {
                            if (userState.getFansCount() < result.getFollows().size()) {
                                userState.setFansCount((int) (result.getFollows().size()));
                            }
                        }
                    }

                }

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }


    /**
     * Same as refreshFans but for follows; the replaced map is also saved to disk.
     */
    public void refreshFollows(Context context, final long userId, int size, final ApiClient.ActionCallback<FollowListResponse> callback) {

        RefreshFollowsRequest request = new RefreshFollowsRequest(context, userId, size);
        ApiClient.ActionCallback<FollowListResponse> callbackDecorator = new ApiClient.ActionCallback<FollowListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FollowListResponse result) {
                if (response.isSuccess() && result != null && result.isSuccess() && result.getFollows() != null) {

                    follows.put(userId, result.getFollows());

                    // 保存数据
                    saveFollows(context);

                    if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                        UserStat userState = UserManager.getInstance().getUserState();
                        if (userState != null) {
                            // 修改关注数量
                            if (userState.getFollowCount() < result.getFollows().size()) {
                                userState.setFollowCount((int) (result.getFollows().size()));
                            }
                        }
                    }


                }

                if (callback != null) callback.actionFinished(request, response, result);

            }
        };
        ApiClient.execute(request, FollowListResponse.class, callbackDecorator);
    }

    /**
     * Fetches new followers and puts their ids ahead of the stored ones. For example, stored ids
     * 4, 9 and fetched follows from 9 and 12 give the list 9, 12, 4, 9. Loading that into the set
     * keeps the first copy of each id, giving 9, 12, 4.
     */
    public void refreshNewFans(Context context, final ApiClient.ActionCallback<FollowListResponse> callback) {

        RefreshNewFans request = new RefreshNewFans(context);
        ApiClient.execute(request, FollowListResponse.class, new ApiClient.ActionCallback<FollowListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FollowListResponse result) {
                if(BaseResponse2.isSuccess(result)){

                    List<Long> followIds = new ArrayList<Long>();
                    if(result.getFollows() != null){
                        for(UserFollow f : result.getFollows()){
                            followIds.add(f.getFromUserId());
                        }
                    }
                    // Merge and replacement happen under the set's lock so getNewFansUsers never
                    // copies a half-rebuilt set.
                    synchronized (newFansIds) {
                        followIds.addAll(newFansIds);
                        newFansIds.clear();
                        newFansIds.addAll(followIds);
                    }

                    // Saved after every successful reply, even when no new fans came back, so the
                    // file matches the set.
                    saveNewFans(context);
                    // The notification is posted only when at least one follow arrived; any
                    // exception from posting is swallowed so the caller's callback still runs.
                    if(result.getFollows() != null && result.getFollows().size() > 0) {
                        try {
                            NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
                        } catch (Exception e) {
                        }
                    }
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });

    }


    /**
     * Unfollow. On success the relation code changes from 3 to 2 or from 1 to 0, and any other
     * value is left alone. The target's fan count drops by one but never below zero, so 0 stays 0.
     */
    public void requestCancelFollow(final Context context, final UserStat stat, ApiClient.ActionCallback<BaseResponse2> callback) {
        CancelFollowRequest request = new CancelFollowRequest(context, stat.getUserId());


        ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    if(stat.getRelation() == 3){
                        stat.setRelation(2);
                    }else if(stat.getRelation() == 1){
                        stat.setRelation(0);
                    }
                    stat.setFansCount(Math.max(stat.getFansCount() - 1, 0));

                    // Removes the first entry from the current user to the target in the target's
                    // cached fans, then the same entry in the current user's cached follows.
                    // Exceptions while scanning are swallowed so the count updates below still
                    // run.
                    List<UserFollow> fans = getCachedFans(stat.getUserId());
                    if(fans != null){
                        try {
                            for (int i = 0; i < fans.size(); i++) {
                                UserFollow _u = fans.get(i);
                                if (_u.getFromUserId() == UserManager.getInstance().getCurrentUserOrFake().getId() && _u.getToUserId() == stat.getUserId()) {
                                    fans.remove(i);
                                    break;
                                }
                            }
                        }catch(Exception e){}
                    }
                    List<UserFollow> follows = getCachedFollows(UserManager.getInstance().getCurrentUserOrFake().getId());
                    if(follows != null){
                        try {
                            for(int i = 0 ; i < follows.size() ; i++){
                                UserFollow _u = follows.get(i);
                                if(_u.getFromUserId() == UserManager.getInstance().getCurrentUserOrFake().getId() && _u.getToUserId() == stat.getUserId()){
                                    follows.remove(i);
                                    break;
                                }
                            }
                        }catch (Exception e){}
                    }

                    // The current user's follow count drops by one, never below zero, and
                    // UserManager saves that state; the follows file itself is not rewritten here.
                    UserStat myStat = UserManager.getInstance().getUserState();
                    if(myStat != null){
                        myStat.setFollowCount(Math.max(myStat.getFollowCount() - 1, 0));
                        UserManager.getInstance().saveUserState(context);
                    }

                    // Posted only after the relation, counts and cached lists have all been
                    // updated, so listeners read the new values.
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_FOLLOW_UPDATE", null);
                }

                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Follow. On success the relation code changes from 0 to 1 or from 2 to 3, and other values
     * are unchanged. The target's fan count rises by one with no upper bound.
     */
    public void requestFollowUser(final Context context, final UserStat stat, final ApiClient.ActionCallback<BaseResponse2> callback) {
        FollowRequest request = new FollowRequest(context, stat.getUserId());
        ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    if(stat.getRelation() == 0){
                        stat.setRelation(1);
                    }else if(stat.getRelation() == 2){
                        stat.setRelation(3);
                    }
                    stat.setFansCount(stat.getFansCount() + 1);

                    // A UserFollow stamped with the current time is added to the target's cached
                    // fans only if a list is cached; the current user's cached follow list is not
                    // touched here.
                    List<UserFollow> fans = getCachedFans(stat.getUserId());
                    if(fans != null){
                        UserFollow u = new UserFollow();
                        u.setCreateTime(System.currentTimeMillis());
                        u.setFromUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                        u.setToUserId(stat.getUserId());
                        fans.add(u);
                    }

                    // The current user's follow count rises by one and UserManager saves that
                    // state.
                    UserStat myStat = UserManager.getInstance().getUserState();
                    if(myStat != null){
                        myStat.setFollowCount(myStat.getFollowCount() + 1);
                        UserManager.getInstance().saveUserState(context);
                    }

                    NotificationCenter.getInstance().postNotification("NOTIFICATION_FOLLOW_UPDATE", null);
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });
    }

    /**
     * Batch follow. On success only the relation codes of users whose stats are cached change, by
     * the same rules as requestFollowUser. No counts or lists change, but the notification is
     * still posted.
     */
    public void requestFollowUsers(final Context context, final List<Long> userIds, final ApiClient.ActionCallback<BaseResponse2> callback) {
        FollowRequest request = new FollowRequest(context, userIds);
        ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if(response.isSuccess() && result != null && result.isSuccess()){
                    for(Long longId : userIds){
                        UserStat stat = getUserStat(longId);
                        if(stat != null){
                            if(stat.getRelation() == 0){
                                stat.setRelation(1);
                            }else if(stat.getRelation() == 2){
                                stat.setRelation(3);
                            }
                        }
                    }
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_FOLLOW_UPDATE", null);
                }
                if(callback != null) callback.actionFinished(request, response, result);
            }
        });

    }

    /**
     * For the current user the call is handed to UserManager.updateUserState. For anyone else a
     * one-id batch query runs, and its first stat is wrapped in a UserStateResponse. Status and
     * message are copied whenever a reply exists, so a failed reply keeps its error status and
     * carries a null stat.
     */
    public void requestUserState(Context context, long userId, final ApiClient.ActionCallback<UserStateResponse> callback) {
        if(UserManager.getInstance().getCurrentUserOrFake().getId() == userId){

            UserManager.getInstance().updateUserState(context, callback);

        }else{
            queryUserStates(context, Arrays.asList(userId), new ApiClient.ActionCallback<UserStatsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, UserStatsResponse result) {
                    UserStateResponse rtnResult = new UserStateResponse();
                    if(response.isSuccess() && result != null && result.getUserStats() != null && result.getUserStats().size() > 0){
                        rtnResult.setUserStat(result.getUserStats().get(0));
                    }
                    if(result != null){
                        rtnResult.setStatus(result.getStatus());
                        rtnResult.setMessage(result.getMessage());
                    }
                    if(callback != null) callback.actionFinished(request, response, rtnResult);

                }
            });
        }
    }

    /**
     * Local search only. When someone is logged in, it collects the ids on the other side of each
     * cached follow and fan entry of the current user. It hands them, with the name, to
     * UserCache.searchAll. An id appears twice if that user is both followed and a fan, and the
     * list is empty when nothing is cached.
     */
    public List<UserProfile> searchAll(String name) {
        List<Long> exclusiveIds = new LinkedList<Long>();
        if(UserManager.getInstance().isLoggedIn()) {
            long myId = UserManager.getInstance().getCurrentUserOrFake().getId();
            List<UserFollow> follows = getCachedFollows(myId);
            if(follows != null && follows.size() > 0){
                for(UserFollow _f : follows){
                    if(_f.getFromUserId() != myId) exclusiveIds.add(_f.getFromUserId());
                    if(_f.getToUserId() != myId) exclusiveIds.add(_f.getToUserId());
                }
            }

            List<UserFollow> fans = getCachedFans(myId);
            if(fans != null && fans.size() > 0){
                for(UserFollow _f : fans){
                    if(_f.getFromUserId() != myId) exclusiveIds.add(_f.getFromUserId());
                    if(_f.getToUserId() != myId) exclusiveIds.add(_f.getToUserId());
                }
            }
        }

        return userCache.searchAll(name, exclusiveIds);
    }
    /**
     * Resets the relation lists, stats, stat infos, new-fan ids and recommendations in memory
     * only; the profile cache, nearby users, SNS profiles, medals, the saved files and cacheLoaded
     * are left as they are.
     */
    public void clear() {
        fans.clear();
        userStats.clear();
        userStatInfos.clear();
        follows.clear();
        fans.clear();
        newFansIds.clear();
        recommendUsers.clear();
    }

    /**
     * For the current user's id, returns the object from UserManager.getCurrentUserOrFake instead
     * of the cached profile.
     */
    public UserProfile getCachedUser(long userId) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return UserManager.getInstance().getCurrentUserOrFake();
        }
        return userCache.get(userId);
    }

    /**
     * For the current user's id, returns UserManager's state object, the same one that follow and
     * unfollow replies change and save.
     */
    public UserStat getUserStat(long userId) {
        if (userId == UserManager.getInstance().getCurrentUserOrFake().getId()) {
            return UserManager.getInstance().getUserState();
        }
        return userStats.get(userId);
    }

    /**
     * Size of the new-fan set, read without taking the lock used by refreshNewFans.
     */
    public int getNewFansCount() {
        return newFansIds.size();
    }
}
