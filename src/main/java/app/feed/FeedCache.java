/*
 * Caches check-in feeds, comments, praises, tags and square training entries in memory, and keeps
 * part of that cache on disk. Every network method wraps a server request so that its callback
 * first updates the shared maps and lists, then forwards the original request, response and body
 * to the caller. Feeds from list requests are indexed in feedsById. The followed, nearby, latest,
 * elite and tag views keep only ordered id lists, which are turned back into feeds through
 * getFeedById; that lookup checks the current user's own feeds list first. Refresh methods replace
 * a list and load-more methods append to it, and most feed-list handlers wait for
 * checkProgramAndVideo before calling the caller. The send methods run on
 * ExecutorUtil.runScheduled: they upload media, fill in the image and plan fields, post the
 * check-in, fetch the new feed back and put it at the front of the user's feeds.
 */
package app.feed;

import app.api.account.DisabledFlag;
import app.api.account.EnabledFlag;
import app.request.hot.HotFeedKeysRequest;
import app.tv.wxlogin.TvQueryQrCodeRequest;
import app.tv.qrcode.TvQrCodeDakaRequest;
import app.tv.qrcode.TvQrCodeStatusRequest;
import app.sns.feedcomment.CancelPraiseCommentRequest;
import app.sns.feedcomment.CommentFeedRequest;
import app.sns.feedcomment.DeleteCommentRequest;
import app.sns.feedcomment.GetCommentsByIdsRequest;
import app.sns.feedcomment.LoadCommentPageRequest;
import app.sns.feedcomment.LoadMoreCommentsRequest;
import app.sns.feedcomment.PraiseCommentRequest;
import app.sns.feedcomment.RefreshCommentsRequest;
import app.net.feed.GetFeedById;
import app.net.feed.GetFeedsByIds;
import app.net.feed.ListFeedTags;
import app.net.feed.LoadFeedTagUserPage;
import app.net.feed.LoadFeedsByUserIds;
import app.net.feed.LoadMoreFollowFeed;
import app.net.feed.LoadMoreProgramFeed;
import app.net.feed.LoadMoreTagFeed;
import app.net.feed.LoadNearbyFeeds;
import app.net.feed.RefreshFollowFeed;
import app.net.feed.RefreshProgramFeed;
import app.net.feed.RefreshTagFeed;
import app.net.feed.UpdateFeedPriv;
import app.praise.request.CancelPraiseFeedRequest;
import app.praise.request.GetPraiseFeedByIdsRequest;
import app.praise.request.GetPraiseFeedCommentByIdsRequest;
import app.praise.request.LoadMorePraiseFeedRequest;
import app.praise.request.PraiseFeedRequest;
import app.praise.request.RefreshPraiseFeedRequest;
import app.praise.request.ThankPraiseFeedCommentRequest;
import app.praise.request.ThankPraiseFeedRequest;
import app.net.square.ExitSquareTraining;
import app.net.square.GetSquareCommentHint;
import app.net.square.ListAttendSquare;
import app.net.square.ListSquareTags;
import app.net.square.LoadMoreSquareTagFeed;
import app.net.square.LoadSquareUserPage;
import app.net.square.RecommendWeekSquare;
import app.net.square.RefreshSquareTagFeed;
import app.net.square.SearchSquareFeed;
import app.net.square.SearchSquareFeedPage;
import app.net.square.StartSquareTraining;
import app.net.square.SubmitSquare;
import app.api.feed2.LoadMoreUserFeedRequest;
import app.api.feed2.RefreshUserFeedRequest;
import app.api.feed.checkin.DakaCustomTrainingRequest;
import app.api.feed.checkin.DakaProgramRequest;
import app.api.feed.checkin.DakaRequest;
import app.api.feed.checkin.DakaRunRequest;
import app.api.feed.checkin.DakaShareLifeRequest;
import app.api.feed.checkin.DakaStRequest;
import app.api.feed.checkin.VideoCheckInRequest;
import app.feed.request.DeleteFeedRequest;
import app.cache.OnceInitializer;
import app.account.login.LoginManager;
import app.train.program.ProgramManager;
import app.syllabus.PlanInfo;
import app.syllabus.SyllabusManager;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.concurrent.ExecutorUtil;
import app.fitness.model.CheckinData;
import app.fitness.model.Comment;
import app.fitness.model.CommentBase;
import app.fitness.model.FeedTag;
import app.fitness.model.FeedTagUser;
import app.fitness.model.PraiseComment;
import app.fitness.model.PraiseFeed;
import app.fitness.model.UserStat;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CommentsResponse;
import app.fitness.model.response.FeedListResponse;
import app.fitness.model.response.FeedResponse;
import app.fitness.model.response.FeedTagUsersResponse;
import app.fitness.model.response.FeedTagsResponse;
import app.fitness.model.response.HotKeysResponse;
import app.client.core.model.response.IdResponse;
import app.fitness.model.r2.LoginQrResult;
import app.fitness.model.response.PraiseCommentsResponse;
import app.fitness.model.response.PraiseFeedsResponse;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.model.response.RecommendStsResponse;
import app.fitness.model.response.SquareTagsResponse;
import app.fitness.model.response.StCommentHint;
import app.fitness.model.response.StFeedPageResponse;
import app.fitness.model.response.StSearchResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.model.OrderedSet;
import app.model.UploadMedia;
import app.network.request.LoopRequest;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;
import android.text.TextUtils;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedCache extends OnceInitializer {

	/**
	 * Returns the instance created when the class loads. All cached state lives on that one
	 * object, and some handlers also reach it through getInstance, so every caller works on the
	 * same maps and lists.
	 */
	public static FeedCache getInstance(){
		return instance; }
	
	private static final FeedCache instance = new FeedCache();
	
	/**
	 * Each row is a key/value pair. getCustomTrains adds a row only when the user map has no entry
	 * with that key, so the user's value always wins. There are fourteen rows, and they are added
	 * in array order.
	 */
	private static final String[][] defaultTrains = new String[][]{
		{"步行", "20000步"},
		{"跳操", "30分钟"},
		{"腹肌锻炼", "20分钟"},
		{"HIIT", "10分钟"},
		{"俯卧撑", "15个5组"},
		{"足球", "3小时"},
		{"篮球", "2小时"},
		{"单车", "10分钟 / 30分钟 / 10公里"},
		{"羽毛球", "60分钟 / 2小时 / 3小时"},
		{"瑜伽", "10分钟 / 20分钟 / 30分钟"},
		{"游泳", "30分钟 / 60分钟 / 1000米"},
		{"健身房", "有氧30分钟 / 器械30分钟 / 跳操30分钟"},
		{"快走", "10分钟 / 30分钟 / 3公里"},
		{"跑步", "3公里 / 5公里 / 30分钟"},
	};

	/**
	 * Set to true at the very start of onInit and back to false by release. isInitialized reports
	 * this flag to the OnceInitializer base.
	 */
	private boolean loaded = false;
	/**
	 * The current user's own feeds, newest first. Send methods insert at index 0, refreshFeeds
	 * replaces the content, loadMoreFeeds appends and deleteFeed removes entries. getFeedById
	 * searches this list before feedsById. The field is package-private and is read directly by
	 * the comment task.
	 */
	List<CheckinData> feeds = new ArrayList<CheckinData>();
	
	/**
	 * Written by nothing in this class except release, which clears it. getUserCustomTrains hands
	 * out this live map, and getCustomTrains copies it first so its entries keep their order and
	 * take priority over the defaults.
	 */
	private LinkedHashMap<String, String> userCustomTrains = new LinkedHashMap<String, String>();
	
	/**
	 * Praise lists per feed id. requestRefreshPariseFeedList replaces the list for a feed.
	 * requestLoadMorePariseFeedList appends only when a list is already present, so a load-more
	 * that runs before any refresh leaves this map unchanged.
	 */
	private Map<Long, List<PraiseFeed>> praiseFeedsByFeedId = new ConcurrentHashMap<Long, List<PraiseFeed>>();
	private Map<Long, PraiseFeed> praiseFeedsById = new ConcurrentHashMap<Long, PraiseFeed>();
	private Map<Long, PraiseComment> praiseCommentsById = new ConcurrentHashMap<Long, PraiseComment>();
	/**
	 * Feed lists of users other than the current one. refreshFeeds puts the server list here, and
	 * loadMoreFeeds appends only to an existing entry. Feeds from an early load-more still reach
	 * feedsById.
	 */
	private Map<Long, List<CheckinData>> userFeedsByUserId = new ConcurrentHashMap<Long, List<CheckinData>>();
	/**
	 * Id index that is filled by nearly every feed request in this class. It is the fallback of
	 * getFeedById when the feed is not in the current user's list. Entries are overwritten by the
	 * latest server copy for the same id.
	 */
	private Map<Long, CheckinData> feedsById = new ConcurrentHashMap<Long, CheckinData>();
	
	/**
	 * Square feeds keyed by getStId, filled by queryMyStsInSquare and
	 * queryUserPublishedStFeedInSquare alongside feedsById.
	 */
	private Map<Long, CheckinData> feedsByStId = new ConcurrentHashMap<Long, CheckinData>();
	
	/**
	 * Shared store of comment objects by id. Both the normal and the hot id lists resolve their
	 * ids through this map. requestCommentStFeed also scans it to update ratings.
	 */
	Map<Long, Comment> commentsById = new ConcurrentHashMap<Long, Comment>();
	/**
	 * Ordered comment ids per feed. Writers that append hold the list's monitor, and
	 * getCachedComments holds the same monitor while it reads. refreshComments puts a fresh list
	 * in place instead of editing the old one.
	 */
	Map<Long, List<Long>> commentIdsByFeedId = new ConcurrentHashMap<Long, List<Long>>();
	/**
	 * Hot comment ids per feed, kept separately from the normal order. loadHotPage clears the list
	 * when it fetches page 0 and appends on later pages.
	 */
	private Map<Long, List<Long>> hotCommentIdsByFeedId = new ConcurrentHashMap<Long, List<Long>>();

	/**
	 * A LinkedHashSet keeps the first insertion order and drops duplicate keys. queryHotKeys only
	 * adds keys, so earlier keys stay until release. The set is persisted after each successful
	 * query.
	 */
	private LinkedHashSet<String> hotKeys = new LinkedHashSet<String>();
	
	/**
	 * This list and the three below hold feed ids for the followed, nearby, latest and elite
	 * views. Their updates and their copying getters hold the list's own monitor.
	 */
	private List<Long> followedFeedIds = new ArrayList<Long>();
	private List<Long> nearbyFeedIds = new ArrayList<Long>();
	private List<Long> latestFeedIds = new ArrayList<Long>();
	private List<Long> eliteFeedIds = new ArrayList<Long>();
	
	/**
	 * Tag definitions, persisted as a whole object and restored in onInit through setAll.
	 */
	private FeedTagCache feedTags = new FeedTagCache();
	
	/**
	 * Feed ids per tag for requests made with elite false. The elite flag sends ids to
	 * tagUserFeedIds instead.
	 */
	private Map<Long, List<Long>> tagFeedIds = new ConcurrentHashMap<Long, List<Long>>();
	
	private Map<Long, List<Long>> tagUserFeedIds = new ConcurrentHashMap<Long, List<Long>>();
	
	/**
	 * Tag/user relations, persisted as a whole object after each successful queryFeedTagUsers.
	 */
	private FeedTagUserCache feedTagUsers = new FeedTagUserCache();
	
	/**
	 * Program feed lists keyed by program id. refreshProgramFeeds puts the list, and
	 * loadMoreProgramFeeds appends only when an entry is already present.
	 */
	private Map<Integer, List<CheckinData>> programFeedsById = new ConcurrentHashMap<Integer, List<CheckinData>>();
	
	
	/**
	 * Both lists are filled by requests built with the same trailing argument 3. Refresh clears
	 * and refills them, and load-more appends. Their feeds are not indexed in feedsById.
	 */
	private List<CheckinData> customTrainFeeds = new ArrayList<CheckinData>();
	private List<CheckinData> shareLifeFeeds = new ArrayList<CheckinData>();
	
	
	/**
	 * Square entries of the current user. queryMyStsInSquare replaces the whole reference, while
	 * start, quit and delete edit it in place. The three fields below are replaced wholesale by
	 * their queries.
	 */
	private List<CheckinData> myStFeeds = new ArrayList<CheckinData>();
	private List<CheckinData> eliteStFeeds = new ArrayList<CheckinData>();
	private List<CheckinData> hotStFeeds = new ArrayList<CheckinData>();
	private List<?> squareTags = new ArrayList<>();
	
	/**
	 * Published square feeds per user id, set by queryUserPublishedStFeedInSquare.
	 * requestSubmitStSquareRequest and deleteFeed also edit the current user's entry.
	 */
	private Map<Long, List<CheckinData>> userStFeeds = new ConcurrentHashMap<>();
	
	/**
	 * Comment hints keyed by the feed id that was passed to queryStFeedCommentHint.
	 * requestCommentStFeed updates the cached hint's last rating.
	 */
	private Map<Long, StCommentHint> stCommentHints = new ConcurrentHashMap<>();
	
	/**
	 * Page data per user from loadStUserPage. Page 0 clears the set and later pages add to it.
	 */
	private Map<Long, OrderedSet<?>> stUserCache = new ConcurrentHashMap<>();

	/**
	 * Replaced by queryOfficalStFeed with the server list. Each of its feeds is flagged as
	 * official.
	 */
	private List<CheckinData> officalStFeeds = new ArrayList<>();
	
	/**
	 * Persists at most the first twenty entries of feeds. For example, 35 cached feeds save
	 * indices 0 to 19. Callers run it after changing feeds, and after raising counts on a feed
	 * that getFeedById found.
	 */
	final void saveFeeds(Context context){
		List<CheckinData> its = new ArrayList<CheckinData>();
		for(int i=0; i<feeds.size() && i<20; i++){
			its.add(feeds.get(i));
		}
		FileUtil.saveObject(context, "KEY_FILE_FEED", its);
	}
	/**
	 * Each save key here matches the key that onInit loads from, so the cache state round-trips
	 * between sessions.
	 */
	private void saveFeedTags(Context context){
		FileUtil.saveObject(context, "KEY_FILE_FEED_TAG", this.feedTags);
	}
	private void saveFeedTagUsers(Context context){
		FileUtil.saveObject(context, "KEY_FILE_FEED_TAG_USER", this.feedTagUsers);
	}
	
	private void saveHotKeys(Context context){
		FileUtil.saveObject(context, "KEY_FILE_FEED_HOT_KEYS", this.hotKeys);
	}
	
	// Uploads every local media file named in the comma separated list; false if one is missing or fails.
	final boolean isAppsInstalled(Context context, final String urls){
		// A null list or empty entries count as success. Each entry has its folder stripped, must
		// exist as a local media file, and is uploaded. The scan stops with false at the first
		// missing file or failed upload. For example, "a.jpg,,b.jpg" checks a.jpg, skips the blank
		// middle entry, then checks b.jpg.
		if(urls!=null){
			String[] photoList = urls.split(",");
			if(photoList!=null) {
				for(String image : photoList){
					if(image!=null && image.length()>0){
						String imageName = PhotoUtil.stripFolder(image);
						if(MediaFileUtil.mediaFileExists(context, imageName)){
							if(!PhotoUtil.uploadImage(imageName, MediaFileUtil.getMediaFilePath(context, imageName))){
								return false;
							}
						} else {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns false as soon as one feed has id 0. A null list counts as available. onInit uses
	 * this to throw away the whole persisted list rather than load only some of it.
	 */
	private boolean checkAvailable(List<CheckinData> datas) {
		if(datas!=null) {
			for(CheckinData data : datas){
				if(data.getId() == 0) return false;
			}
		}
		return true;
	}
	
	// Loads missing programs and videos of the feeds; onFinished runs once all pending queries have returned.
	private void checkProgramAndVideo(Collection<CheckinData> datas, final Runnable onFinished){
		// Any exception while collecting ids or dispatching the queries falls through to the
		// catch, which runs onFinished directly so the caller still gets a reply.
		try {
			if(datas!=null && datas.size()>0){
				List<Integer> programIds = new ArrayList<Integer>();
				List<Integer> videoIds = new ArrayList<Integer>();
				for(CheckinData fd : datas){
					// Only nonzero ids that the managers don't already hold are collected.
					// Duplicates are kept: two feeds with the same missing program add that id
					// twice.
					if(fd.getProgramId()!=0 && ProgramManager.getInstance().getProgram(fd.getProgramId())==null) programIds.add(fd.getProgramId());
					if(fd.getVideoId()!=0 && VideoManager.getInstance().getVideo(fd.getVideoId())==null) videoIds.add(fd.getVideoId());
				}
				
				// Starts at one as a guard for this thread, and each issued query adds one. For
				// example, with both queries issued the count reaches 3. Each callback and the
				// final checkDone subtract one, so onFinished runs once, on whichever reaches
				// zero. A query that completes before checkDone runs below still can't finish
				// early, because the guard keeps the count above zero.
				final AtomicInteger pending = new AtomicInteger();
				final Runnable checkDone = new Runnable() {
					@Override
					public void run() {
						if(pending.decrementAndGet()<=0){
							if(onFinished!=null) onFinished.run();
						}
					}
				};
				pending.incrementAndGet();
				if(programIds.size()>0){
					pending.incrementAndGet();
					// These callbacks ignore the outcome. A failed lookup still counts down, so
					// the caller's callback is never held back by a failed program or video query.
					ProgramManager.getInstance().queryPrograms(AppManager.getInstance().getAppContext(), programIds, new ActionCallback<ProgramsResponse>() {
						@Override
						public void actionFinished(AbstractRequest request, Response response, ProgramsResponse resp) {
							checkDone.run();
						}
					});
				}
				if(videoIds.size()>0){
					pending.incrementAndGet();
					VideoManager.getInstance().queryVideos(AppManager.getInstance().getAppContext(), videoIds, new ActionCallback<VideoListResponse>() {
						@Override
						public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
							checkDone.run();
						}
					});
				}
				// Releases the guard count. When no query was needed, the count drops from 1 to 0
				// here and onFinished runs on the calling thread.
				checkDone.run();
			} else {
				// A null or empty collection calls onFinished at once, on the calling thread.
				if(onFinished!=null) onFinished.run();
			}
		} catch (Exception e) {
			if(onFinished!=null) onFinished.run();
		}
	}
	
	
	/**
	 * Returns two comma-joined strings in the same order: element 0 holds the names mapped through
	 * userImagePath, and element 1 holds each media's upload size. A null list joins two empty
	 * lists. The send methods store these into the image and image description fields.
	 */
	final String[] getPhotosAndDescs(List<UploadMedia> ms){
		List<String> names = new ArrayList<String>();
		List<String> sizes = new ArrayList<String>();
		if(ms!=null){
			for(UploadMedia m : ms){
				names.add(PhotoUtil.userImagePath(m.getName()));
				sizes.add(m.getSizeUpload());
			}
		}
		return new String[]{ TextUtils.join(",", names), TextUtils.join(",", sizes) } ;
	}
	
	/**
	 * A null or empty list returns true without uploading anything, so a feed without media still
	 * goes on to be posted.
	 */
	final boolean uploadPhotos(Context context, List<UploadMedia> ms){
		if(ms!=null && ms.size()>0){
			return PhotoUtil.uploadEffects(context, ms.toArray(new UploadMedia[0]));
		} else return true;
	}

	/**
	 * Scans the current user's list first, so that copy wins over any other object with the same
	 * id in feedsById. Returns null when neither holds the id. Most handlers use it to find the
	 * feed whose counters they adjust.
	 */
	public CheckinData getFeedById(long id){
		for(CheckinData feed : feeds){
			if(id == feed.getId()) return feed;
		}
		CheckinData cf = feedsById.get(id);
		if(cf!=null){
			return cf;
		}
		
		return null;
	}
	
	public FeedTag getFeedTagByName(String name){
		return feedTags.get(name);
	}
	
	public StCommentHint getStCommentHint(long feedId){
		return stCommentHints.get(feedId);
	}
	
	/**
	 * Compares the argument with getStId of the current user's cached published square feeds.
	 * Before queryUserPublishedStFeedInSquare has filled that entry, the list is null. Iterating
	 * it then throws, and the empty catch turns that into false.
	 */
	public boolean isUserStInSquare(long feedId){
		try {
			List<CheckinData> fs = getUserStsInSquare(UserManager.getInstance().getCurrentUserOrFake().getId());
			for(CheckinData f : fs) if(f.getStId() == feedId) return true;
		}catch(Exception e){}
		return false;
	}
	
	@Override
	public void release() {
		feeds.clear();
		userCustomTrains.clear();
		followedFeedIds.clear();
		praiseFeedsByFeedId.clear();
		praiseFeedsById.clear();
		praiseCommentsById.clear();
		userFeedsByUserId.clear();
		feedsById.clear();
		commentsById.clear();
		commentIdsByFeedId.clear();
		hotCommentIdsByFeedId.clear();
		hotKeys.clear();
		nearbyFeedIds.clear();
		latestFeedIds.clear();
		eliteFeedIds.clear();
		feedTags.clear();
		tagFeedIds.clear();
		tagUserFeedIds.clear();
		feedTagUsers.clear();
		loaded = false;
	}

	@Override
	protected boolean isInitialized() {
		return this.loaded;
	}

	/**
	 * On success it clears the praised flag and lowers the count, floored at zero (a count of 0
	 * stays 0). It then posts the praise-update notification before calling the caller. The caller
	 * is called whatever the outcome.
	 */
	public void cancelPraiseFeedComment(Context context, final CommentBase comment, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new CancelPraiseCommentRequest(context, comment.getId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					comment.setPraised(false);
					comment.setPraiseCount(Math.max(0, comment.getPraiseCount()-1));
					NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * Updates local state only when both the transport and the body report success. It removes the
	 * feed from the user's own list, every view id list and the square lists, marks the feed as
	 * deleted, persists the own list and lowers the feed count. All of this sits in one try, so an
	 * exception skips the remaining steps, but the caller's callback still runs.
	 */
	public void deleteFeed(final Context context, final CheckinData feed, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new DeleteFeedRequest(context, feed), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(response.isSuccess()&& resp!=null && resp.isSuccess()){
					try {
						// Walks backwards so that removing index i does not shift entries that
						// have not been checked yet. Every copy with the same id goes.
						for(int i=feeds.size()-1; i>=0; i--){
							if(feed.getId() == feeds.get(i).getId()){
								feeds.remove(i);
							}
						}
						feed.setDeleted(1);
						saveFeeds(context);
						
						List<CheckinData> list = FeedCache.this.userFeedsByUserId.get(UserManager.getInstance().getCurrentUserOrFake().getId());
						if(list!=null){
							for(int i=list.size()-1; i>=0; i--){
								if(feed.getId() == list.get(i).getId()){
									list.remove(i);
								}
							}
						}
						// On these Long lists the long argument is boxed to Long, so
						// remove(Object) drops the first equal element rather than treating the
						// value as an index.
						followedFeedIds.remove(feed.getId());
						tagFeedIds.remove(feed.getId());
						tagUserFeedIds.remove(feed.getId());
						nearbyFeedIds.remove(feed.getId());
						latestFeedIds.remove(feed.getId());
						eliteFeedIds.remove(feed.getId());
						
						// The square lists each sit in their own try, so a failure there still
						// lets the feed count and the delete notification go through.
						try {
							for(int i=myStFeeds.size()-1; i>=0; i--){
								if(myStFeeds.get(i).getId() == feed.getId()) {
									myStFeeds.remove(i);
								}
							}
						} catch(Exception e){}
						try {
							List<CheckinData> fs = userStFeeds.get(UserManager.getInstance().getCurrentUserOrFake().getId());
							if(fs!=null) {
								for(int i=fs.size()-1; i>=0; i--){
									if(fs.get(i).getId() == feed.getId()) {
										fs.remove(i);
									}
								}
							}
						}catch(Exception e){}
						
						// The count is floored at zero. The notification carries the deleted id
						// for listeners.
						UserStat state = UserManager.getInstance().getUserState();
						if(state!=null) {
							state.setFeedCount(Math.max(state.getFeedCount()-1, 0));
						}
						NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_DELETE", feed.getId());
					} catch(Exception e){}
				}
				if(callback!=null) {
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	@Override
	protected void onInit(Context context) {
		this.loaded = true;

		List<CheckinData> fs = FileUtil.loadList(context, "KEY_FILE_FEED", CheckinData.class);
		if(fs!=null&&checkAvailable(fs)){
			feeds.addAll(fs);
		}

		LinkedHashSet<String> hks = FileUtil.loadLinkedSet(context, "KEY_FILE_FEED_HOT_KEYS", String.class);
		if(hks!=null) {
			hotKeys.addAll(hks);
		}

		FeedTagCache ts = FileUtil.loadObject(context, "KEY_FILE_FEED_TAG", FeedTagCache.class);
		if(ts!=null) {
			feedTags.setAll(ts);
		}

		FeedTagUserCache fus = FileUtil.loadObject(context, "KEY_FILE_FEED_TAG_USER", FeedTagUserCache.class);
		if(fus!=null) {
			feedTagUsers.setAll(fus);
		}
		
		FileUtil.loadLinkedMap(context, "KEY_FILE_FEED_CONTENT_TITLE", String.class, String.class);
	}

	
	/**
	 * Splits the ids into cached feeds and ones to fetch. When nothing needs fetching, the caller
	 * is answered on this thread with a built response of status "1", an EnabledFlag and a null
	 * request; a null or empty id collection ends here with an empty list. Otherwise cached feeds
	 * are placed before the fetched ones. For example, [5,6,7] with 6 cached returns 6 followed by
	 * the server's 5 and 7. On failure the caller gets the server reply without the cached feeds.
	 */
	public void fetchFeedsByIds(final Context context, Collection<Long> ids, final ActionCallback<FeedListResponse> callback){

		final List<Long> toGets = new ArrayList<>();
		final List<CheckinData> cs = new ArrayList<>();
		if(ids!=null && ids.size()>0){
			for(Long id : ids){
				CheckinData ci = getFeedById(id);
				if(ci==null){
					toGets.add(id);
				} else {
					cs.add(ci);
				}
			}
		}
		
		if(toGets.size()==0){
			if(callback!=null) {
				FeedListResponse lres = new FeedListResponse();
				lres.setStatus("1");
				lres.setFeeds(cs);
				callback.actionFinished(null, new EnabledFlag(), lres);
			}
			return;
		}
		
		queryFeedsByIds(context, toGets, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest req, Response resp, FeedListResponse listResp) {
				if(BaseResponse2.isSuccess(listResp)) {
					cs.addAll(listResp.getFeeds());
					listResp.setFeeds(cs);
				}
				if(callback!=null) callback.actionFinished(req, resp, listResp);
			}
		});
		
	}

	/**
	 * Returns null for a feed that has never been loaded. Otherwise it builds a new list from the
	 * ids, skipping ids whose comment is absent. It holds the id list's monitor, the same one the
	 * appending writers take.
	 */
	public List<Comment> getCachedComments(long feedId){
		List<Long> ids = commentIdsByFeedId.get(feedId);
		if(ids!=null){
			List<Comment> cs = new ArrayList<>();
			synchronized (ids) {
				for(Long id : ids){
					Comment c = commentsById.get(id);
					if(c!=null) cs.add(c);
				}
				return cs;
			}
		}
		return null;
	}
	
	/**
	 * Same as getCachedComments, but over the hot id order. Both orders resolve to the same
	 * comment objects.
	 */
	public List<Comment> getCachedHotComments(long feedId){
		List<Long> ids = hotCommentIdsByFeedId.get(feedId);
		if(ids!=null){
			List<Comment> cs = new ArrayList<>();
			synchronized (ids) {
				for(Long id : ids){
					Comment c = commentsById.get(id);
					if(c!=null) cs.add(c);
				}
				return cs;
			}
		}
		return null;
	}
	
	/**
	 * Both this getter and the next return the live list, or null when the refresh request has not
	 * stored one yet.
	 */
	public List<PraiseFeed> getCachedPraiseFeeds(long feedId){
		return praiseFeedsByFeedId.get(feedId);
	}

	public List<CheckinData> getCachedProgramFeeds(int programId) {
		return programFeedsById.get(programId);
	}
	
	/**
	 * Builds a new list on each call. With onlyOrig set, it skips feeds whose image string is null
	 * or empty.
	 */
	public List<CheckinData> getCurrentUserFeeds(boolean onlyOrig){
		List<CheckinData> fs = new ArrayList<CheckinData>();
		for(CheckinData f : feeds){
			if(onlyOrig && (f.getImage()==null || f.getImage().length()<=0)) continue;
			fs.add(f);
		}
		return fs;
	}
	
	public List<CheckinData> getCustomTrainFeeds(){
		return this.customTrainFeeds;
	}
	
	/**
	 * Returns a new map: the user's entries come first in their own order, then each default whose
	 * key is absent. For example, if the user map holds one key equal to a default's first
	 * element, that entry keeps the user value and position, and the other thirteen defaults
	 * follow in array order.
	 */
	public LinkedHashMap<String, String> getCustomTrains(){
		LinkedHashMap<String, String> ct = new LinkedHashMap<>();
		ct.putAll(userCustomTrains);
		for(String[] s : defaultTrains){
			if(!ct.containsKey(s[0])) ct.put(s[0], s[1]);
		}
		return ct;
	}
	
	/**
	 * Copies the ids under the list's monitor, then resolves them outside it. An id that
	 * getFeedById can't find adds a null element, so the result has one slot per id.
	 * getTagFeedsByTagId skips such ids instead.
	 */
	public List<CheckinData> getEliteFeedsInCache() {
		List<CheckinData> cachedEliteFeed = new ArrayList<CheckinData>();
		List<Long> ids = null;
		synchronized (eliteFeedIds) {
			ids = new ArrayList<Long>(eliteFeedIds);
		}
		for(Long id : ids){
			cachedEliteFeed.add(getFeedById(id));
		}
		return cachedEliteFeed;
	}
	
	/**
	 * These square getters return the stored field itself. It can be null after a successful
	 * response that carried no list, because the queries assign the response's list directly.
	 */
	public List<CheckinData> getEliteStsInSquare() {
		return eliteStFeeds;
	}
	
	public List<FeedTagUser> getFeedTagUsersInCacheByTagId(long tagId) {
		return this.feedTagUsers.getFeedTagUsersByTagId(tagId);
	}
	public List<FeedTagUser> getFeedTagUsersInCacheByUserId(long userId) {
		return this.feedTagUsers.getFeedTagUsersByUserId(userId);
	}
	
	public List<FeedTag> getFeedTagsInCache() {
		return this.feedTags.getAll();
	}
	
	/**
	 * Same copy-then-resolve pattern as getEliteFeedsInCache, over the followed ids. Unresolved
	 * ids show up as null entries.
	 */
	public List<CheckinData> getFollowedFeedInCache() {
		List<CheckinData> cachedFollowFeed = new ArrayList<CheckinData>();
		List<Long> ids = null;
		synchronized (followedFeedIds) {
			ids = new ArrayList<Long>(followedFeedIds);
		}
		for(Long id : ids){
			cachedFollowFeed.add(getFeedById(id));
		}
		return cachedFollowFeed;
	}
	
	/**
	 * Returns the live set. Callers see later additions, and any changes they make reach the
	 * persisted copy on the next save.
	 */
	public LinkedHashSet<String> getHotKeys(){
		return this.hotKeys;
	}
	
	public List<CheckinData> getHotStsInSquare() {
		return hotStFeeds;
	}
	
	/**
	 * Copy-then-resolve over latestFeedIds. Unresolved ids give null entries.
	 */
	public List<CheckinData> getLastestFeedsInCache() {
		List<CheckinData> cachedLastestFeed = new ArrayList<CheckinData>();
		List<Long> ids = null;
		synchronized (latestFeedIds) {
			ids = new ArrayList<Long>(latestFeedIds);
		}
		for(Long id : ids){
			cachedLastestFeed.add(getFeedById(id));
		}
		return cachedLastestFeed;
	}
	
	public List<CheckinData> getMyStsInSquare() {
		return myStFeeds;
	}
	
	/**
	 * Copy-then-resolve over nearbyFeedIds, which is only replaced when refreshType is 0.
	 */
	public List<CheckinData> getNearbyFeedsInCache() {
		List<CheckinData> cachedNearbyFeed = new ArrayList<CheckinData>();
		List<Long> ids = null;
		synchronized (nearbyFeedIds) {
			ids = new ArrayList<Long>(nearbyFeedIds);
		}
		for(Long id : ids){
			cachedNearbyFeed.add(getFeedById(id));
		}
		return cachedNearbyFeed;
	}
	
	public List<CheckinData> getOfficalStFeeds() {
		return this.officalStFeeds;
	}

	public List<CheckinData> getShareLifeFeeds(){
		return this.shareLifeFeeds;
	}
	
	public List<?> getSquareTags(){
		return this.squareTags;
	}
	
	public OrderedSet<?> getStUserCache(long userId){
		return stUserCache.get(userId);
	}
	
	/**
	 * The elite flag selects tagUserFeedIds, otherwise tagFeedIds is used. Ids that don't resolve
	 * are skipped, and an unknown tag returns an empty list.
	 */
	public List<CheckinData> getTagFeedsByTagId(long id, boolean elite) {
		List<CheckinData> fs = new ArrayList<>();
		List<Long> feedIds = elite?tagUserFeedIds.get(id):tagFeedIds.get(id);
		if(feedIds!=null) {
			for(Long feedId : feedIds){
				CheckinData f = getFeedById(feedId);
				if(f!=null) fs.add(f);
			}
		}
		return fs;
	}
	
	public LinkedHashMap<String, String> getUserCustomTrains(){
		return this.userCustomTrains;
	}

	/**
	 * The current user's id goes to the own feeds list. Other users come from userFeedsByUserId
	 * with the same image filter, and an uncached user gives an empty list.
	 */
	public List<CheckinData> getUserFeeds(long userId, boolean onlyOrig) {
		if(userId == UserManager.getInstance().getCurrentUserOrFake().getId()){
			return getCurrentUserFeeds(onlyOrig);
		}
		
		List<CheckinData> fs = new ArrayList<CheckinData>();
		List<CheckinData> ufs = userFeedsByUserId.get(userId);
		if(ufs!=null){
			for(CheckinData f : ufs){
				if(onlyOrig && (f.getImage()==null || f.getImage().length()<=0)) continue;
				fs.add(f);
			}
		}
		return fs;
	}

	/**
	 * Returns null until queryUserPublishedStFeedInSquare or requestSubmitStSquareRequest has
	 * stored a list for this user.
	 */
	public List<CheckinData> getUserStsInSquare(long userId) {
		return userStFeeds.get(userId);
	}
	
	/**
	 * On success it makes sure both id lists exist for the tag. It then appends each returned id
	 * to the elite or the regular list, as chosen by the flag, and indexes the feed. Ids are not
	 * de-duplicated, so loading the same page twice appends them twice.
	 */
	public void loadFeedTagFeeds(final Context context, final long tagId, long lastId, int loadSize, final boolean elite, final ActionCallback<FeedListResponse> callback){

        LoadMoreTagFeed request = new LoadMoreTagFeed(context, tagId, lastId, loadSize, elite);
        ActionCallback<FeedListResponse> cb = new ActionCallback<FeedListResponse>() {
            @Override
            public void actionFinished(AbstractRequest apiRequest, Response apiResponse, FeedListResponse resp) {
                if(apiResponse.isSuccess() && BaseResponse2.isSuccess(resp)) {
                	List<CheckinData> fs = resp.getFeeds();
                	
                	List<Long> fids = tagFeedIds.get(tagId);
            		if(fids==null) {
            			fids = new ArrayList<>();
            			tagFeedIds.put(tagId, fids);
            		}
            		List<Long> einFids = tagUserFeedIds.get(tagId);
            		if(einFids==null) {
            			einFids = new ArrayList<>();
            			tagUserFeedIds.put(tagId, einFids);
            		}
            		if(fs!=null&&fs.size()>0) {
	                	for(CheckinData f : fs){
	                		if(elite){
	                			einFids.add(f.getId());
	                		} else {
	                			fids.add(f.getId());
	                		}
	                    	feedsById.put(f.getId(), f);
	                	}
            		}
                }
                
                if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
            }
		};
		ApiClient.execute(request, FeedListResponse.class, cb);
	}
	
	
	/**
	 * Sends the cached feed's type, or null when the feed is unknown. Page 0 clears the hot ids
	 * before appending. The feed's comment count is only ever raised: a stored count of 3 with 5
	 * hot ids becomes 5 and is persisted, while a larger stored count is kept.
	 */
	public void loadHotPage(final Context context, final long feedId, final int pageIndex, int pageSize, final ActionCallback<CommentsResponse> callback){
		CheckinData fd = FeedCache.getInstance().getFeedById(feedId);
		Integer type = fd!=null?fd.getType():null;
		LoadCommentPageRequest request = new LoadCommentPageRequest(context, feedId, pageIndex, pageSize, type, "1");
		ActionCallback<CommentsResponse> cb = new ActionCallback<CommentsResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest,
					Response apiResponse, CommentsResponse resp) {
				
				if(BaseResponse2.isSuccess(resp) && resp.getComments()!=null){
					List<Long> cs = hotCommentIdsByFeedId.get(feedId);
					if(cs==null){
						cs = new ArrayList<Long>();
						hotCommentIdsByFeedId.put(feedId, cs);
					}
					// The clear happens outside the list's monitor, while the append below holds
					// it.
					if(pageIndex==0) cs.clear();
					
					List<Long> l = new ArrayList<Long>();
					for(Comment c : resp.getComments()){
						l.add(c.getId());
						commentsById.put(c.getId(), c);
					}
					synchronized (cs) {
						cs.addAll(l);
					}
					
					try {
						CheckinData ifs = getFeedById(feedId);
						if(ifs!=null&&cs.size()>ifs.getCommentCount()) {
							ifs.setCommentCount(cs.size());
							saveFeeds(context);
						}
					} catch(Exception e){}
				}
				if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
			}
		};

		ApiClient.execute(request, CommentsResponse.class, cb);
	}
	
	/**
	 * Appends the page's ids, creating the list on first use, and stores each comment by id. The
	 * comment count uses the same raise-only rule as loadHotPage, compared against the full id
	 * list.
	 */
	public void loadMoreComments(final Context context, final long feedId, final long loadMoreId, final int pageSize, final ActionCallback<CommentsResponse> callback){
		CheckinData fd = FeedCache.getInstance().getFeedById(feedId);
		Integer type = fd!=null?fd.getType():null;
		LoadMoreCommentsRequest request = new LoadMoreCommentsRequest(context, feedId, loadMoreId, pageSize, type);
		ActionCallback<CommentsResponse> cb = new ActionCallback<CommentsResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest,
					Response apiResponse, CommentsResponse resp) {
				
				if(apiResponse.isSuccess() && resp!=null && resp.isSuccess() && resp.getComments()!=null){
					List<Long> l = new ArrayList<Long>();
					for(Comment c : resp.getComments()){
						l.add(c.getId());
						commentsById.put(c.getId(), c);
					}
					if(l.size()>0){
						List<Long> cs = commentIdsByFeedId.get(feedId);
						if(cs==null){
							cs = new ArrayList<Long>();
							commentIdsByFeedId.put(feedId, cs);
						}
						synchronized (cs) {
							cs.addAll(l);
						}
						
						try {
							CheckinData ifs = getFeedById(feedId);
							if(ifs!=null&&cs.size()>ifs.getCommentCount()) {
								ifs.setCommentCount(cs.size());
								saveFeeds(context);
							}
						} catch(Exception e){}
						
					}
				}
				if(callback!=null) {
					callback.actionFinished(apiRequest, apiResponse, resp);
				}
			}
		};

		ApiClient.execute(request, CommentsResponse.class, cb);
	}
	
	/**
	 * Appends the server page to customTrainFeeds. These feeds skip feedsById and the
	 * program/video check, and the caller is called right away.
	 */
	public void loadMoreCustomTrainFeeds(final Context context, final int length, final long loadMoreId, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new LoadMoreUserFeedRequest(context, length, loadMoreId, 3), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					customTrainFeeds.addAll(resp.getFeeds());
				}
				if(callback!=null) {
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * Appends ids to eliteFeedIds under its monitor and indexes the feeds. On success the caller
	 * is only called after the program/video check completes; on failure it is called at once.
	 */
	public void loadMoreEliteFeed(final Context context, final long loadMoreId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadMoreUserFeedRequest(context, null, loadMoreId, length, null, true, null), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					if(feedResp.getFeeds()!=null) {
						synchronized (eliteFeedIds) {
							for(CheckinData f : feedResp.getFeeds()){
								eliteFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * For the current user it appends to the own list, persists, and raises the stored feed count
	 * to the list size when the count is smaller. For example, a count of 12 with 30 feeds now
	 * cached becomes 30. For other users it appends only to an existing list. In both cases the
	 * feeds are indexed and the program/video check runs before the caller is called.
	 */
	public void loadMoreFeeds(final Context context, final long userId, final long loadMoreId, final int length, final boolean onlyOrig, final ActionCallback<FeedListResponse> callback){
		LoadMoreUserFeedRequest request = new LoadMoreUserFeedRequest(context, userId, loadMoreId, length, onlyOrig, null, null);
		ActionCallback<FeedListResponse> cb = new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, FeedListResponse feedResp) {
				
				if(BaseResponse2.isSuccess(feedResp) && feedResp.getFeeds()!=null){
					if(userId == UserManager.getInstance().getCurrentUserOrFake().getId()){
						feeds.addAll(feedResp.getFeeds());
						saveFeeds(context);
						
						UserStat state = UserManager.getInstance().getUserState();
						if(state!=null && state.getFeedCount()<feeds.size()) {
							state.setFeedCount(feeds.size());
						}
					} else {
						List<CheckinData> ll = userFeedsByUserId.get(userId);
						if(ll!=null){
							ll.addAll(feedResp.getFeeds());
						}
					}

					if(feedResp.getFeeds()!=null){
						for(CheckinData f : feedResp.getFeeds()){
							feedsById.put(f.getId(), f);
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(apiRequest, apiResponse, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(apiRequest, apiResponse, feedResp);
			}
		};
		ApiClient.execute(request, FeedListResponse.class, cb);
	}
	/**
	 * Appends to followedFeedIds under its monitor. A null feed list leaves the ids untouched but
	 * still reaches checkProgramAndVideo, which then finishes at once.
	 */
	public void loadMoreFollowFeed(final Context context, final long loadMoreId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadMoreFollowFeed(context, loadMoreId, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					
					if(feedResp.getFeeds()!=null) {
						synchronized (followedFeedIds) {
							for(CheckinData f : feedResp.getFeeds()){
								followedFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * Appends to latestFeedIds, then waits for the program/video check as the other view loaders
	 * do.
	 */
	public void loadMoreLastestFeed(final Context context, final long loadMoreId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadMoreUserFeedRequest(context, null, loadMoreId, length, true, null, null), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					
					if(feedResp.getFeeds()!=null) {
						synchronized (latestFeedIds) {
							for(CheckinData f : feedResp.getFeeds()){
								latestFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * Indexes each feed and appends to the program's list only when refreshProgramFeeds has
	 * created it. The success branch iterates the response list without a null check.
	 */
	public void loadMoreProgramFeeds(Context context, final int programId, final long loadMoreId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadMoreProgramFeed(context, programId, loadMoreId, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					for(CheckinData fd : resp.getFeeds()){
						feedsById.put(fd.getId(), fd);
					}
					List<CheckinData> list = programFeedsById.get(programId);
					if(list!=null){
						list.addAll(resp.getFeeds());
					}
					checkProgramAndVideo(resp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Uses the same request arguments as loadMoreCustomTrainFeeds but appends to shareLifeFeeds.
	 */
	public void loadMoreShareLifeFeeds(final Context context, final int length, final long loadMoreId, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new LoadMoreUserFeedRequest(context, length, loadMoreId, 3), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					shareLifeFeeds.addAll(resp.getFeeds());
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Square tag pages are only indexed in feedsById. No id list is kept for them, so callers hold
	 * on to the response themselves.
	 */
	public void loadMoreStSquareTagFeed(final Context context, final long tagId, boolean elite, final long loadMoreId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadMoreSquareTagFeed(context, tagId, elite, loadMoreId, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getFeeds()!=null) {
					for(CheckinData fd : resp.getFeeds()){
						feedsById.put(fd.getId(), fd);
					}
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	

	/**
	 * A refreshType of 0 replaces nearbyFeedIds with the returned order. Any other value only
	 * indexes the feeds and leaves the id list as it is. Both happen under the nearby list's
	 * monitor.
	 */
	public void loadNearbyFeeds(Context context, final int refreshType, 
			final int length,
			Float lat, Float lng, 
			String cityCode, Integer type,
			final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadNearbyFeeds(context, refreshType, length, lat, lng, cityCode, type), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse resp) {
				
				if(BaseResponse2.isSuccess(resp)){
					if(resp.getFeeds()!=null){
						synchronized (nearbyFeedIds) {
							if(refreshType == 0){
								nearbyFeedIds.clear();
								for(CheckinData f : resp.getFeeds()){
									nearbyFeedIds.add(f.getId());
								}
							}
							for(CheckinData f : resp.getFeeds()){
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(resp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * Passes through without caching. The id goes to the request where loadStUserPage passes null,
	 * and the user slot is null here.
	 */
	public void loadStFeedPage(Context context, int pageIndex, int pageSize, Long id, ActionCallback<StFeedPageResponse> callback) {
		ApiClient.execute(new LoadSquareUserPage(context, pageIndex, pageSize, id, null), StFeedPageResponse.class, new ActionCallback<StFeedPageResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, StFeedPageResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	
	/**
	 * Page 0 clears the user's OrderedSet, and every page adds its data. The set is created on
	 * first use and stored by user id.
	 */
	public void loadStUserPage(Context context, final int pageIndex, int pageSize, final long userId, final ActionCallback<StFeedPageResponse> callback){
		LoadSquareUserPage request = new LoadSquareUserPage(context, pageIndex, pageSize, null, userId);
		ActionCallback<StFeedPageResponse> cb = new ActionCallback<StFeedPageResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, StFeedPageResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					OrderedSet oses = stUserCache.get(userId);
					if(oses==null) {
						oses = new OrderedSet<>();
						stUserCache.put(userId, oses);
					}
					if(pageIndex==0) oses.clear();
					if(resp.getData()!=null) {
						oses.addAll(resp.getData());
					}
				}
				if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
			}
		};

		ApiClient.execute(request, StFeedPageResponse.class, cb);
		
	}

	public void notifyTVDaka(Context context, String codeId, long userToken, final ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new TvQrCodeDakaRequest(context, codeId, userToken), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * On success it sets praised and adds one to the count, without a cap. It then posts the same
	 * notification as cancelPraiseFeedComment.
	 */
	public void praiseFeedComment(Context context, final long feedId, final CommentBase comment, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new PraiseCommentRequest(context, feedId, comment.getId(), comment.getUserId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					comment.setPraised(true);
					comment.setPraiseCount(comment.getPraiseCount()+1);
					
					NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Requires transport and body success. Each returned element is cast to Comment before it is
	 * stored, so the normal and hot id lists can resolve it later.
	 */
	public void queryCommentsByIds(Context context, Collection<Long> ids, final ActionCallback<CommentsResponse> callback){
		ApiClient.execute(new GetCommentsByIdsRequest(context, ids), CommentsResponse.class, new ActionCallback<CommentsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request,
					Response response, CommentsResponse res) {
				if(response.isSuccess() && res!=null && res.isSuccess() && res.getComments()!=null){
					for(CommentBase comment : res.getComments()){
						commentsById.put(comment.getId(), (Comment) comment);
					}
				}
				
				if(callback!=null) {
					callback.actionFinished(request, response, res);
				}
			}});
	}
	
	/**
	 * On success it indexes the feed and waits for its program and video before calling the
	 * caller. The send methods and requestDeleteStFeedInSquare rely on this to get the server
	 * copy.
	 */
	public void queryFeedById(Context context, final long id, final ActionCallback<FeedResponse> callback) {
		ApiClient.execute(new GetFeedById(context, id), FeedResponse.class, new ActionCallback<FeedResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedResponse resp) {
				if(response.isSuccess() && resp!=null && resp.isSuccess() && resp.getFeed()!=null){
					feedsById.put(resp.getFeed().getId(), resp.getFeed());
					
					checkProgramAndVideo(Arrays.asList(resp.getFeed()), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					if(callback!=null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Page 0 tells setUserTags to replace that tag's users; later pages add to them. The cache is
	 * persisted after each successful page.
	 */
	public void queryFeedTagUsers(final Context context, final long tagId, final int pageIndex, int pageSize, final ActionCallback<FeedTagUsersResponse> callback){

        LoadFeedTagUserPage request = new LoadFeedTagUserPage(context, tagId, pageIndex, pageSize);
        ActionCallback<FeedTagUsersResponse> cb = new ActionCallback<FeedTagUsersResponse>() {
            @Override
            public void actionFinished(AbstractRequest apiRequest, Response apiResponse, FeedTagUsersResponse resp) {
                if(apiResponse.isSuccess() && BaseResponse2.isSuccess(resp)) {
                	List<FeedTagUser> fs = resp.getData();
                	feedTagUsers.setUserTags(fs, tagId, pageIndex==0);
                	saveFeedTagUsers(context);
                }
                
                if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
            }
		};
		ApiClient.execute(request, FeedTagUsersResponse.class, cb);
	
	}

	/**
	 * Replaces all tags, persists them, and posts the tag-update notification before the caller's
	 * callback.
	 */
	public void queryFeedTags(final Context context, final ActionCallback<FeedTagsResponse> callback) {
		ApiClient.execute(new ListFeedTags(context), FeedTagsResponse.class, new ActionCallback<FeedTagsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedTagsResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					feedTags.setAll(resp.getTags());
					
					saveFeedTags(context);
					
					NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_TAG_UPDATE", null);
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * The network half of fetchFeedsByIds. Feeds are indexed and the program/video check runs
	 * before the caller gets the unmodified server response.
	 */
	public void queryFeedsByIds(Context context, Collection<Long> ids, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new GetFeedsByIds(context, ids), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse feedResp) {
				if(response.isSuccess() && feedResp!=null && feedResp.isSuccess() && feedResp.getFeeds()!=null){
					for(CheckinData f : feedResp.getFeeds()){
						feedsById.put(f.getId(), f);
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}

	/**
	 * Adds keys to the ordered set and persists it. Keys already present keep their original
	 * position.
	 */
	public void queryHotKeys(Context context, final ActionCallback<HotKeysResponse> callback){
		ApiClient.execute(new HotFeedKeysRequest(context), HotKeysResponse.class, new ActionCallback<HotKeysResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, HotKeysResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getKeys()!=null){
					hotKeys.addAll(resp.getKeys());
					
					saveHotKeys(context);
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	public void queryMyPublishedStFeedInSquare(Context context, ActionCallback<FeedListResponse> callback) {
		queryUserPublishedStFeedInSquare(context, UserManager.getInstance().getCurrentUserOrFake().getId(), callback);
	}

	/**
	 * A user who isn't logged in gets a built success with an empty list and no request. Otherwise
	 * myStFeeds is replaced by the response list, and the published square feeds are then
	 * requested whatever the first result was. The caller receives the first request's request,
	 * response and body once the second request finishes; the second request's own result only
	 * updates the cache.
	 */
	public void queryMyStsInSquare(final Context context, final ActionCallback<FeedListResponse> callback) {
		
		if(!UserManager.getInstance().isLoggedIn()){
			if(callback!=null) {
				FeedListResponse resp = new FeedListResponse();
				resp.setFeeds(new ArrayList<CheckinData>());
				resp.setStatus("1");
				callback.actionFinished(null, new EnabledFlag(), resp);
			}
			return;
		}
		
		ApiClient.execute(new ListAttendSquare(context, UserManager.getInstance().getCurrentUserOrFake().getId()), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(final AbstractRequest request, final Response response, final FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					if(resp.getFeeds()!=null){
						for(CheckinData f : resp.getFeeds()){
							feedsById.put(f.getId(), f);
							feedsByStId.put(f.getStId(), f);
						}
					}
					myStFeeds = resp.getFeeds();
				}
        		queryMyPublishedStFeedInSquare(context, new ActionCallback<FeedListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request2, Response response2, FeedListResponse resp2) {
						if(callback!=null) {
							callback.actionFinished(request, response, resp);
						}
					}
        		});
        		
			}
		});
	}
	
	/**
	 * Uses fixed request arguments, flags every returned feed as official and replaces
	 * officalStFeeds. The success branch iterates the list without a null check.
	 */
	public void queryOfficalStFeed(Context context, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshUserFeedRequest(context, 2103875L, 500, 7), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					for(CheckinData fd : resp.getFeeds()){
						fd.setOfficalStFeed(true);
					}
					officalStFeeds = resp.getFeeds();
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Stores each praise comment by id. Nothing here links these to a feed list.
	 */
	public void queryPraiseFeedComments(Context context, Collection<Long> ids, final ActionCallback<PraiseCommentsResponse> callback){
		ApiClient.execute(new GetPraiseFeedCommentByIdsRequest(context, ids), PraiseCommentsResponse.class, new ActionCallback<PraiseCommentsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, PraiseCommentsResponse res) {
				if(BaseResponse2.isSuccess(res) && res.getPraises()!=null){
					for(PraiseComment p : res.getPraises()){
						praiseCommentsById.put(p.getId(), p);
					}
				}
				if(callback!=null) callback.actionFinished(request, response, res);
			}
		});
	}
	
	/**
	 * Stores each praise by id only. praiseFeedsByFeedId is left unchanged.
	 */
	public void queryPraiseFeeds(Context context, Collection<Long> ids, final ActionCallback<PraiseFeedsResponse> callback){
		ApiClient.execute(new GetPraiseFeedByIdsRequest(context, ids), PraiseFeedsResponse.class, new ActionCallback<PraiseFeedsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, PraiseFeedsResponse res) {
				if(BaseResponse2.isSuccess(res) && res.getPraiseFeeds()!=null){
					for(PraiseFeed p : res.getPraiseFeeds()){
						praiseFeedsById.put(p.getId(), p);
					}
				}
				if(callback!=null) callback.actionFinished(request, response, res);
			}
		});
	}
	
	/**
	 * Indexes both returned lists, then assigns them as the elite and hot square lists. A missing
	 * list becomes null in the field.
	 */
	public void queryRecommendStsInSquare(Context context, final ActionCallback<RecommendStsResponse> callback) {
		ApiClient.execute(new RecommendWeekSquare(context), RecommendStsResponse.class, new ActionCallback<RecommendStsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, RecommendStsResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					if(resp.getEliteFeeds()!=null){
						for(CheckinData f : resp.getEliteFeeds()){
							feedsById.put(f.getId(), f);
						}
					}
					if(resp.getHotFeeds()!=null){
						for(CheckinData f : resp.getHotFeeds()){
							feedsById.put(f.getId(), f);
						}
					}
					eliteStFeeds = resp.getEliteFeeds();
					hotStFeeds = resp.getHotFeeds();
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Replaces squareTags with the response's tags on success.
	 */
	public void querySquareTags(Context context, final ActionCallback<SquareTagsResponse> callback) {
		ApiClient.execute(new ListSquareTags(context), SquareTagsResponse.class, new ActionCallback<SquareTagsResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, SquareTagsResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					squareTags = resp.getTags();
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	/**
	 * Stores the hint under the id that was passed in. requestStartStInSquare calls this with a
	 * null callback to warm the cache.
	 */
	public void queryStFeedCommentHint(Context context, final long stId, final ActionCallback<StCommentHint> callback) {
		
		ApiClient.execute(new GetSquareCommentHint(context, stId), StCommentHint.class, new ActionCallback<StCommentHint>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, StCommentHint resp) {
				if(BaseResponse2.isSuccess(resp)) {
					stCommentHints.put(stId, resp);
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Indexes feeds for several users at once. userFeedsByUserId is not updated, so getUserFeeds
	 * won't return them.
	 */
	public void queryUserFeeds(Context context, Collection<Long> ids, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new LoadFeedsByUserIds(context, ids), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getFeeds()!=null){
					for(CheckinData f : resp.getFeeds()){
						feedsById.put(f.getId(), f);
					}
					
					checkProgramAndVideo(resp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Asks for Integer.MAX_VALUE entries so the whole published list comes back in one page. The
	 * list replaces the user's entry in userStFeeds, and each feed is indexed by id and by st id.
	 */
	public void queryUserPublishedStFeedInSquare(Context context, final long userId, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshUserFeedRequest(context, userId, Integer.MAX_VALUE, 7), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(final AbstractRequest request, final Response response, final FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getFeeds()!=null){
					for(CheckinData f : resp.getFeeds()){
						feedsById.put(f.getId(), f);
						feedsByStId.put(f.getStId(), f);
					}
					userStFeeds.put(userId, resp.getFeeds());
				}
				if(callback!=null) {
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Puts a new id list for the feed instead of clearing the old one, so a reader still iterating
	 * the old list keeps a consistent view. The comment count is raised to the page size when that
	 * is larger.
	 */
	public void refreshComments(final Context context, final long feedId, int length, final ActionCallback<CommentsResponse> callback){
		CheckinData fd = FeedCache.getInstance().getFeedById(feedId);
		Integer type = fd!=null?fd.getType():null;
		RefreshCommentsRequest request = new RefreshCommentsRequest(context, feedId, length, type);
		ActionCallback<CommentsResponse> cb = new ActionCallback<CommentsResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest,
					Response apiResponse, CommentsResponse resp) {
				
				if(apiResponse.isSuccess() && resp!=null && resp.isSuccess() && resp.getComments()!=null){
					List<Long> l = new ArrayList<Long>();
					for(Comment c : resp.getComments()){
						commentsById.put(c.getId(), c);
						l.add(c.getId());
					}
					commentIdsByFeedId.put(feedId, l);
					
					try {
						CheckinData ifs = getFeedById(feedId);
						if(ifs!=null&&resp.getComments().size()>ifs.getCommentCount()) {
							ifs.setCommentCount(resp.getComments().size());
							saveFeeds(context);
						}
					} catch(Exception e){}
				}
				if(callback!=null) {
					callback.actionFinished(apiRequest, apiResponse, resp);
				}
			}
		};

		ApiClient.execute(request, CommentsResponse.class, cb);
	}
	
	/**
	 * Clears and refills customTrainFeeds with the first page. A null feed list in a successful
	 * response would throw at addAll.
	 */
	public void refreshCustomTrainFeeds(Context context, final int length, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new RefreshUserFeedRequest(context, length, 3), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					customTrainFeeds.clear();
					customTrainFeeds.addAll(resp.getFeeds());
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Clears eliteFeedIds only when the response carries a non-null list, so an empty body keeps
	 * the old order. refreshFollowFeed, by contrast, clears first.
	 */
	public void refreshEliteFeed(Context context, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshUserFeedRequest(context, null, length, null, true, null), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					
					if(feedResp.getFeeds()!=null) {
						synchronized (eliteFeedIds) {
							eliteFeedIds.clear();
							for(CheckinData f : feedResp.getFeeds()){
								eliteFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * For the current user it clears the own list. If the response has no feeds, the list stays
	 * empty and nothing is saved. Otherwise it refills, persists and raises the feed count. For
	 * other users the response list replaces the map entry. Feeds are indexed, and the caller
	 * waits for the program/video check.
	 */
	public void refreshFeeds(final Context context, final long userId, int length, boolean onlyOrig, final ActionCallback<FeedListResponse> callback){
		RefreshUserFeedRequest request = new RefreshUserFeedRequest(context, userId, length, onlyOrig, null, null);
		ActionCallback<FeedListResponse> cb = new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(final AbstractRequest apiRequest, final Response apiResponse, final FeedListResponse resp) {
				if(apiResponse.isSuccess() && resp!=null && resp.isSuccess()) {
					if(userId == UserManager.getInstance().getCurrentUserOrFake().getId()){
						feeds.clear();
						if(resp.getFeeds()!=null) {
							feeds.addAll(resp.getFeeds());
							saveFeeds(context);
							
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null && state.getFeedCount()<feeds.size()) {
								state.setFeedCount(feeds.size());
							}
						}

					} else {
						userFeedsByUserId.put(userId, resp.getFeeds());
					}
					
					if(resp.getFeeds()!=null){
						for(CheckinData f : resp.getFeeds()){
							feedsById.put(f.getId(), f);
						}
					}

					checkProgramAndVideo(resp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
						}
					});
				} else {
					if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
				}
			}
		};
		ApiClient.execute(request, FeedListResponse.class, cb);
	}

	/**
	 * Clears followedFeedIds before checking the feed list, so a successful reply without feeds
	 * leaves the followed view empty.
	 */
	public void refreshFollowFeed(Context context, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshFollowFeed(context, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					synchronized (followedFeedIds) {
						followedFeedIds.clear();
						
						if(feedResp.getFeeds()!=null) {
							for(CheckinData f : feedResp.getFeeds()){
								followedFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * Replaces latestFeedIds only when a list came back, holding the list's monitor.
	 */
	public void refreshLastestFeed(Context context, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshUserFeedRequest(context, null, length, true, null, null), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, final FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					if(feedResp.getFeeds()!=null) {
						synchronized (latestFeedIds) {
							latestFeedIds.clear();
							for(CheckinData f : feedResp.getFeeds()){
								latestFeedIds.add(f.getId());
								feedsById.put(f.getId(), f);
							}
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * Puts the response list under the program id, which enables later loadMoreProgramFeeds
	 * appends, and indexes each feed.
	 */
	public void refreshProgramFeeds(Context context, final int programId, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshProgramFeed(context, programId, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					for(CheckinData fd : resp.getFeeds()){
						feedsById.put(fd.getId(), fd);
					}
					programFeedsById.put(programId, resp.getFeeds());
					checkProgramAndVideo(resp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Clears and refills shareLifeFeeds, in the same way as refreshCustomTrainFeeds.
	 */
	public void refreshShareLifeFeeds(Context context, final int length, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new RefreshUserFeedRequest(context, length, 3), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					shareLifeFeeds.clear();
					shareLifeFeeds.addAll(resp.getFeeds());
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	public void refreshStSquareTagFeed(Context context, final long tagId, boolean elite, final int length, final ActionCallback<FeedListResponse> callback) {
		ApiClient.execute(new RefreshSquareTagFeed(context, tagId, elite, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getFeeds()!=null) {
					for(CheckinData fd : resp.getFeeds()){
						feedsById.put(fd.getId(), fd);
					}
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Clears, or creates, only the id list chosen by the elite flag, then appends the returned ids
	 * to it in order and indexes each feed. The other list for the tag is left as it is.
	 */
	public void refreshTagFeeds(final Context context, final long tagId, int length, final boolean elite, final ActionCallback<FeedListResponse> callback){

        RefreshTagFeed request = new RefreshTagFeed(context, tagId, length, elite);
        ActionCallback<FeedListResponse> cb = new ActionCallback<FeedListResponse>() {
            @Override
            public void actionFinished(AbstractRequest apiRequest, Response apiResponse, FeedListResponse resp) {
                if(apiResponse.isSuccess() && BaseResponse2.isSuccess(resp)) {
                	List<CheckinData> fs = resp.getFeeds();
                	if(elite){
                		List<Long> fids = tagUserFeedIds.get(tagId);
                		if(fids==null) {
                			fids = new ArrayList<>();
                			tagUserFeedIds.put(tagId, fids);
                		} else {
                			fids.clear();
                		}
                	} else {
                		List<Long> fids = tagFeedIds.get(tagId);
                		if(fids==null) {
                			fids = new ArrayList<>();
                			tagFeedIds.put(tagId, fids);
                		} else {
                			fids.clear();
                		}
                	}
            		if(fs!=null&&fs.size()>0) {
	                	for(CheckinData f : fs){
	                		List<Long> fids = null;
	                		if(elite){
	                			fids = tagUserFeedIds.get(tagId);
	                			if(fids!=null){
	                				fids.add(f.getId());
	                			}
	                		} else {
	                			fids = tagFeedIds.get(tagId);
	                			if(fids!=null){
	                				fids.add(f.getId());
	                			}
	                		}
	                    	feedsById.put(f.getId(), f);
	                	}
            		}
                }
                
                if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
            }
        };
        ApiClient.execute(request, FeedListResponse.class, cb);
    }
	
	/**
	 * On full success the praise count drops by one, floored at zero, and the praised flag is
	 * cleared on the passed feed object.
	 */
	public void requestCancelPraiseFeed(final Context context, final CheckinData feed, final ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new CancelPraiseFeedRequest(context, feed), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(response.isSuccess()&& resp!=null && resp.isSuccess()){
					
					long count = feed.getPraiseCount()-1;
					feed.setPraiseCount(Math.max(0, count));
					feed.setPraised(false);
				}
				if(callback!=null){
					callback.actionFinished(request, response, resp);
				}
			}
		});
		
	}

	/**
	 * Posts the comment from the executor through CommentFeedTask. The caller's callback runs from
	 * the request's reply.
	 */
	public void requestCommentFeed(final Context context, final long feedId, final CommentBase comment, final ActionCallback<BaseResponse2> callback){
		
		ExecutorUtil.runScheduled(new CommentFeedTask(context, comment, feedId, callback));
	}

	/**
	 * Sends the title in the comment text position, and the feed owner's id in both user
	 * positions. The score is sent as the rating and the description in the last slot. On success
	 * it records the score on the cached hint and on every cached comment by the current user on
	 * this feed, then posts the square-comment update.
	 */
	public void requestCommentStFeed(Context context,
			final CheckinData fd, String title, final int score, String desc, final ActionCallback<IdResponse> callback) {

		ApiClient.execute(
				new CommentFeedRequest(context, fd.getId(),
						fd.getUserId(), title, null,
						fd.getUserId(), null, score, desc),
				IdResponse.class, new ActionCallback<IdResponse>() {

					@Override
					public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
						if (BaseResponse2.isSuccess(resp)) {
							
							StCommentHint hint = getStCommentHint(fd.getId());
							if(hint!=null) {
								hint.setLastRating(score);
							}
							
							try {
								for(Comment comment : commentsById.values()){
									if(comment.getFeedId() == fd.getId() && comment.getUserId() == UserManager.getInstance().getCurrentUserOrFake().getId()){
										comment.setStRating(score);
									}
								}
							}catch(Exception e){}
							
							NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_ST_FEED_UPDATE", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
		
	}
	
	/**
	 * On success it lowers the feed's comment count, floored at zero, and removes the id from the
	 * feed's list by value. The comment object itself stays in commentsById.
	 */
	public void requestDeleteComment(Context context, final long feedId, final long commentId, final ActionCallback<BaseResponse2> callback){

		DeleteCommentRequest request = new DeleteCommentRequest(context, feedId, commentId);
		ActionCallback<BaseResponse2> cb = new ActionCallback<BaseResponse2>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)) {
					try {
						CheckinData fd = getFeedById(feedId);
						if(fd!=null){
							fd.setCommentCount(Math.max(fd.getCommentCount()-1, 0));
						}
						List<Long> cids = commentIdsByFeedId.get(feedId);
						if(cids!=null){
							cids.remove(commentId);
						}
						NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_UPDATE", null);
					} catch(Exception e){
					}
				}
				
				if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
			}
			
		};
		ApiClient.execute(request, BaseResponse2.class, cb);
	}
	
	/**
	 * Deletes the cached feed directly. Otherwise it fetches the feed first and deletes the server
	 * copy, or forwards the failed fetch result to the caller.
	 */
	public void requestDeleteStFeedInSquare(final Context context, final long stId, final ActionCallback<BaseResponse2> callback) {
		
		CheckinData fd = getInstance().getFeedById(stId);
		if(fd!=null) {
			deleteFeed(context, fd, callback);
		} else {
			queryFeedById(context, stId, new ActionCallback<FeedResponse>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, FeedResponse resp) {
					if(BaseResponse2.isSuccess(resp)) {
						deleteFeed(context, resp.getFeed(), callback);
					} else {
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				}
			});
		}
		
		
	}
	
	
	/**
	 * Delegates to requestStartStInSquare; the two calls behave identically.
	 */
	public void requestJoinStInSquare(Context context, final CheckinData fd, final ActionCallback<BaseResponse2> callback) {
		requestStartStInSquare(context, fd, callback);
	}
	
	/**
	 * Appends only to a praise list created by a refresh, then raises the feed's praise count to
	 * the list size when that is larger, and indexes each praise. Without an existing list the
	 * response is only forwarded.
	 */
	public void requestLoadMorePariseFeedList(final Context context, final long feedId, long loadMoreId, int length, final ActionCallback<PraiseFeedsResponse> callback){
		LoadMorePraiseFeedRequest request = new LoadMorePraiseFeedRequest(context, feedId, loadMoreId, length);
		ActionCallback<PraiseFeedsResponse> cb = new ActionCallback<PraiseFeedsResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, PraiseFeedsResponse resp) {
				if(apiResponse.isSuccess() && resp!=null && resp.isSuccess()){
					List<PraiseFeed> ps = praiseFeedsByFeedId.get(feedId);
					if(ps!=null){
						ps.addAll(resp.getPraiseFeeds());

						try {
							CheckinData ifs = getFeedById(feedId);
							if(ifs!=null&&ps.size()>ifs.getPraiseCount()) {
								ifs.setPraiseCount(ps.size());
								saveFeeds(context);
							}
						} catch(Exception e){}
						
						if(resp.getPraiseFeeds()!=null){
							for(PraiseFeed pp : resp.getPraiseFeeds()){
								praiseFeedsById.put(pp.getId(), pp);
							}
						}
					}
				}
				
				if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
			}
		};

		ApiClient.execute(request, PraiseFeedsResponse.class, cb);
		
	}
	
	/**
	 * On full success it adds one to the praise count, without a cap, and sets the praised flag.
	 */
	public void requestPraiseFeed(Context context, final CheckinData feed, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new PraiseFeedRequest(context, feed), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(response.isSuccess()&& resp!=null && resp.isSuccess()){
					feed.setPraiseCount(feed.getPraiseCount()+1);
					feed.setPraised(true);
				}
				if(callback!=null){
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * On success it removes every myStFeeds entry whose id equals fId. The stId only goes into the
	 * request.
	 */
	public void requestQuitStInSquare(Context context, final long fId, final long stId, final ActionCallback<BaseResponse2> callback) {
		
		ExitSquareTraining request = new ExitSquareTraining(context, fId, stId);
		ActionCallback<BaseResponse2> cb = new ActionCallback<BaseResponse2>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)) {
					try {
						for(int i=myStFeeds.size()-1; i>=0; i--){
							if(myStFeeds.get(i).getId() == fId) {
								myStFeeds.remove(i);
							}
						}
					}catch(Exception e){}
				}
				if(callback!=null) callback.actionFinished(apiRequest, apiResponse, resp);
			}
		};
		ApiClient.execute(request, BaseResponse2.class, cb);
		
	}
	
	/**
	 * Replaces the feed's praise list, raises the praise count to its size when that is larger,
	 * and indexes each praise by id.
	 */
	public void requestRefreshPariseFeedList(final Context context, final long feedId, int length, final ActionCallback<PraiseFeedsResponse> callback){
		RefreshPraiseFeedRequest request = new RefreshPraiseFeedRequest(context, feedId, length);
		ActionCallback<PraiseFeedsResponse> cb = new ActionCallback<PraiseFeedsResponse>() {

			@Override
			public void actionFinished(AbstractRequest apiRequest, Response apiResponse, PraiseFeedsResponse resp) {
				
				if(apiResponse.isSuccess() && resp!=null && resp.isSuccess()){
					praiseFeedsByFeedId.put(feedId, resp.getPraiseFeeds());

					try {
						CheckinData ifs = getFeedById(feedId);
						if(ifs!=null&&resp.getPraiseFeeds().size()>ifs.getPraiseCount()) {
							ifs.setPraiseCount(resp.getPraiseFeeds().size());
							saveFeeds(context);
						}
					} catch(Exception e){}
					
					if(resp.getPraiseFeeds()!=null){
						for(PraiseFeed pp : resp.getPraiseFeeds()){
							praiseFeedsById.put(pp.getId(), pp);
						}
					}
				}
				
				if(callback!=null) {
					callback.actionFinished(apiRequest, apiResponse, resp);
				}
			}
		};

		ApiClient.execute(request, PraiseFeedsResponse.class, cb);
	}
	
	/**
	 * On success it removes any earlier copy with the same id, puts the feed at index 0 so it
	 * appears once and first, and fetches its comment hint in the background.
	 */
	public void requestStartStInSquare(Context context, final CheckinData feed, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new StartSquareTraining(context, feed.getId(), feed.getStId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					
					try {
						for(int i=myStFeeds.size()-1; i>=0; i--){
							if(myStFeeds.get(i).getId() == feed.getId()){
								myStFeeds.remove(i);
							}
						}
					} catch(Exception e) {}
					
					myStFeeds.add(0, feed);
					
					queryStFeedCommentHint(context, feed.getId(), null);
				}
				if(callback!=null) {
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * The request is built only from the feed's square fields. On success the returned feed is
	 * indexed and moved to the front of the current user's published list, replacing an earlier
	 * copy. The passed feed's id is then set to the returned feed's st id, and the publish
	 * notification is posted.
	 */
	public void requestSubmitStSquareRequest(final Context context, final CheckinData feed, final ActionCallback<FeedResponse> callback){
		
		ApiClient.execute(new SubmitSquare(context, feed.getStId(), feed.getStTime(), feed.getStPart(), feed.getStTitle(), feed.getStSummary(), feed.getStDesc(), feed.getStMatters()), FeedResponse.class, new ActionCallback<FeedResponse>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					if(resp.getFeed()!=null) {
						CheckinData feed1 = resp.getFeed();
						
						feedsById.put(feed1.getId(), feed1);
						
						List<CheckinData> usfs = userStFeeds.get(UserManager.getInstance().getCurrentUserOrFake().getId());
						if(usfs==null) {
							usfs = new ArrayList<CheckinData>();
							userStFeeds.put(UserManager.getInstance().getCurrentUserOrFake().getId(), usfs);
						}
						try {
							for(int i=usfs.size()-1; i>=0; i--){
								if(usfs.get(i).getId() == feed1.getId()) {
									usfs.remove(i);
								}
							}
							usfs.add(0, feed1);
						}catch(Exception e){}
						feed.setId(resp.getFeed().getStId());
						
						
						NotificationCenter.getInstance().postNotification("NOTIFICATION_ST_FEED_PUBLISH", null);
					}
				}
				if(callback!=null){
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * On full success the praise is marked as thanked.
	 */
	public void requestThankPraiseFeed(Context context, final PraiseFeed praiseFeed, final ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new ThankPraiseFeedRequest(context, praiseFeed.getId(), praiseFeed.getFeedId(), praiseFeed.getUserId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(response.isSuccess()&& resp!=null && resp.isSuccess()){
					praiseFeed.setThank(1);
				}
				if(callback!=null){
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * Same as requestThankPraiseFeed, but for a praise comment.
	 */
	public void requestThankPraiseFeedComment(Context context, final PraiseComment praiseComment, final ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new ThankPraiseFeedCommentRequest(context, praiseComment.getId(), praiseComment.getCommentId(), praiseComment.getUserId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(response.isSuccess()&& resp!=null && resp.isSuccess()){
					praiseComment.setThank(1);
				}
				if(callback!=null){
					callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Keyword search page: the feeds are indexed and the program/video check runs before the
	 * caller is called. No id list is kept.
	 */
	public void searchFeedLoadMore(final Context context, final String keywords, long loadMoreId, int length, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new LoadMoreUserFeedRequest(context, null, loadMoreId, length, null, null, keywords), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					if(feedResp.getFeeds()!=null){
						for(CheckinData f : feedResp.getFeeds()){
							feedsById.put(f.getId(), f);
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}
	
	/**
	 * First search page, handled like searchFeedLoadMore.
	 */
	public void searchFeedRefresh(final Context context, final String keywords, int length, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new RefreshUserFeedRequest(context, null, length, null, null, keywords), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse feedResp) {
				if(BaseResponse2.isSuccess(feedResp)){
					if(feedResp.getFeeds()!=null){
						for(CheckinData f : feedResp.getFeeds()){
							feedsById.put(f.getId(), f);
						}
					}
					
					checkProgramAndVideo(feedResp.getFeeds(), new Runnable() {
						@Override
						public void run() {
							if(callback!=null) callback.actionFinished(request, response, feedResp);
						}
					});
				} else if(callback!=null) callback.actionFinished(request, response, feedResp);
			}
		});
	}

	/**
	 * Paged square search filtered by the nullable level, part and score values. The results are
	 * only indexed.
	 */
	public void searchStFeed(final Context context, int pageIndex, int pageSize, String keywords, Integer level, Integer part, Integer score, final ActionCallback<StSearchResponse> callback){
		ApiClient.execute(new SearchSquareFeedPage(context, pageIndex, pageSize, keywords, level, part, score), StSearchResponse.class, new ActionCallback<StSearchResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, StSearchResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getData()!=null){
					for(CheckinData f : resp.getData()){
						feedsById.put(f.getId(), f);
					}
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	/**
	 * Search request whose response goes straight to the caller; nothing is cached.
	 */
	public void searchStFeed(final Context context, String keywords, int pageIndex, int length, final ActionCallback<FeedListResponse> callback){
		ApiClient.execute(new SearchSquareFeed(context, keywords, pageIndex, length), FeedListResponse.class, new ActionCallback<FeedListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, FeedListResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}


	/**
	 * Runs on the executor thread. On success it adds the returned id to the feed's comment list
	 * once (the contains check is made under the list's monitor), raises the cached feed's comment
	 * count by one and persists, stores the id on the comment, and posts the comment notification
	 * with the feed when it is cached.
	 */
	class CommentFeedTask implements Runnable {
		Context context;
		CommentBase comment;
		long feedId;

		private ActionCallback<BaseResponse2> callback;
		public CommentFeedTask(Context context, CommentBase comment, long feedId, ActionCallback<BaseResponse2> callback) {
			super();
			this.context = context;
			this.comment = comment;
			this.feedId = feedId;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Argument order, as used here: feed id, to-user id, text, to-comment id, user id,
			// extra, rating, sort description.
			ApiClient.execute(new CommentFeedRequest(context, feedId, comment.getToUserId(),
					comment.getComment(), comment.getToCommentId(), comment.getUserId(),
					comment.getExtra(), comment.getStRating(), comment.getStSortDesc()),
					IdResponse.class, new ActionCallback<IdResponse>() {

						@Override
						public void actionFinished(AbstractRequest request,
								Response response, IdResponse resp) {
							if(BaseResponse2.isSuccess(resp)) {
								
								List<Long> ids = commentIdsByFeedId.get(feedId);
								if(ids==null){
									ids = new ArrayList<Long>();
									commentIdsByFeedId.put(feedId, ids);
								}
								synchronized (ids) {
									if(!ids.contains(resp.getId())) ids.add(resp.getId());
								}
								
								try {
									CheckinData cdata = getFeedById(feedId);
									if(cdata!=null) {
										cdata.setCommentCount(cdata.getCommentCount()+1);
										saveFeeds(context);
									}
								} catch(Exception e){
								}
								
								comment.setId(resp.getId());
								
								CheckinData fd = getFeedById(feedId);
								if(fd!=null) NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_FEED", fd);
							}
							if(callback!=null) {
								callback.actionFinished(request, response, resp);
							}
						}
					});
		}
		
	}

	/**
	 * Runs on the executor. It uploads media, writes the joined names and sizes into the image
	 * fields, checks the plan fields, and posts the check-in. A failed upload calls the caller
	 * with a null request, a DisabledFlag and a null body, and posts nothing.
	 */
	public void sendCommonFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final String coursePath, final ActionCallback<BaseResponse2> callback){
		
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(!uploadPhotos(context, ms)) {
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
					return;
				}

				String[] dss = getPhotosAndDescs(ms);
				f.setImage(dss[0]);
				f.setImageDesc(dss[1]);

				PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
				// Keeps the plan only when the current plan has the feed's plan id and its status
				// is null or 0. It then copies the template id and title. For example, a matching
				// plan with status 1 clears all three plan fields.
				if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
					f.setPlanTempId(planInfo.getPlanTempId());
					f.setPlanTitle(planInfo.getPlanTitle());
				} else {
					f.setPlanId(0);
					f.setPlanTempId(0);
					f.setPlanTitle(null);
				}
				
				ApiClient.execute(new DakaRequest(context, f, coursePath), IdResponse.class, new ActionCallback<IdResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
						// On full success it adds one to the feed count and stores the new id. It
						// then fetches the feed back: the server copy goes to the front of the
						// user's list, or the local object if the fetch failed. The caller
						// receives the fetch's request and response with the original IdResponse
						// body.
						if(response.isSuccess() && resp!=null && resp.isSuccess()){
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null) {
								state.setFeedCount(state.getFeedCount()+1);
							}
							
							f.setId(resp.getId());
							
							queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
								@Override
								public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
									
									feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
									saveFeeds(AppManager.getInstance().getAppContext());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);

									if(callback!=null) callback.actionFinished(request2, response2, resp);
								}
							});
						} else {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					}
				});
			}
			
		});
	}

	/**
	 * Follows the same steps as sendCommonFeed with a custom-training request. The new feed is
	 * added to the user's own list, not to customTrainFeeds.
	 */
	public void sendCustomTrainFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final ActionCallback<BaseResponse2> callback){

		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(!uploadPhotos(context, ms)) {
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
					return;
				}
				
				String[] dss = getPhotosAndDescs(ms);
				f.setImage(dss[0]);
				f.setImageDesc(dss[1]);
				
				PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
				if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
					f.setPlanTempId(planInfo.getPlanTempId());
					f.setPlanTitle(planInfo.getPlanTitle());
				} else {
					f.setPlanId(0);
					f.setPlanTempId(0);
					f.setPlanTitle(null);
				}
				
				ApiClient.execute(new DakaCustomTrainingRequest(context, f), IdResponse.class, new ActionCallback<IdResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
						if(response.isSuccess() && resp!=null && resp.isSuccess()){
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null) {
								state.setFeedCount(state.getFeedCount()+1);
							}
							
							f.setId(resp.getId());
							
							queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
								@Override
								public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
									feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
									saveFeeds(AppManager.getInstance().getAppContext());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
									
									if(callback!=null) callback.actionFinished(request2, response2, resp);
								}
							});
						} else {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					}
				});

			}
		});
		
	}
	
	/**
	 * Stores the round, mode and daily play count on the feed on the calling thread, before the
	 * task is scheduled. The task also passes the same values and flags to the request.
	 */
	public void sendProgramFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, 
			final int role, final int minute, final int times, 
			final boolean byOther, final boolean originPublic, final boolean instantPublic,
			final ActionCallback<BaseResponse2> callback){
		
		f.setProgramRound(role);
		f.setProgramMode(minute);
		f.setProgramDailyPlayCount(times);
		
		ExecutorUtil.runScheduled(new ProgramFeedTask(context, ms, f, role, minute, times, byOther, originPublic, instantPublic, callback));
	}
	
	/**
	 * Holds all arguments for a program check-in until the executor runs it. It follows the same
	 * upload, plan, post and fetch-back steps as the other send methods.
	 */
	class ProgramFeedTask implements Runnable {
		private Context context;
		private List<UploadMedia> ms;
		private CheckinData f;
		private int role;
		private int minute;
		private int times;
		private boolean byOther;
		private boolean originPublic;
		private boolean instantPublic;
		private ActionCallback<BaseResponse2> callback;
		
		public ProgramFeedTask(Context context, List<UploadMedia> ms,
				CheckinData f, int role, int minute, int times, boolean byOther,
				boolean originPublic, boolean instantPublic,
				ActionCallback<BaseResponse2> callback) {
			super();
			this.context = context;
			this.ms = ms;
			this.f = f;
			this.role = role;
			this.minute = minute;
			this.times = times;
			this.byOther = byOther;
			this.originPublic = originPublic;
			this.instantPublic = instantPublic;
			this.callback = callback;
		}

		@Override
		public void run() {
			
			if(!FeedCache.this.uploadPhotos(context, this.ms)) {
				if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
				return;
			}
			
			
			String[] dss = getPhotosAndDescs(ms);
			f.setImage(dss[0]);
			f.setImageDesc(dss[1]);
			
			PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
			if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
				f.setPlanTempId(planInfo.getPlanTempId());
				f.setPlanTitle(planInfo.getPlanTitle());
			} else {
				f.setPlanId(0);
				f.setPlanTempId(0);
				f.setPlanTitle(null);
			}
			
			ApiClient.execute(new DakaProgramRequest(context, f, this.role, this.minute, this.times, this.byOther, this.originPublic, this.instantPublic), IdResponse.class, new ActionCallback<IdResponse>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
					if(response.isSuccess() && resp!=null && resp.isSuccess()){
						UserStat state = UserManager.getInstance().getUserState();
						if(state!=null) {
							state.setFeedCount(state.getFeedCount()+1);
						}
						
						f.setId(resp.getId());
						
						queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
							@Override
							public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
								feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
								saveFeeds(AppManager.getInstance().getAppContext());
								NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
								
								if(callback!=null) callback.actionFinished(request2, response2, resp);
							}
						});
						
					} else {
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				}
			});
			
		}

	}
	
	/**
	 * Like sendCommonFeed, but it also sets the feed's user id to the current user before posting.
	 */
	public void sendRunFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final ActionCallback<BaseResponse2> callback){
		
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(!uploadPhotos(context, ms)) {
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
					return;
				}
				
				String[] dss = getPhotosAndDescs(ms);
				f.setImage(dss[0]);
				f.setImageDesc(dss[1]);
				f.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
				
				PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
				if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
					f.setPlanTempId(planInfo.getPlanTempId());
					f.setPlanTitle(planInfo.getPlanTitle());
				} else {
					f.setPlanId(0);
					f.setPlanTempId(0);
					f.setPlanTitle(null);
				}

				ApiClient.execute(new DakaRunRequest(context, f), IdResponse.class, new ActionCallback<IdResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
						if(response.isSuccess() && resp!=null && resp.isSuccess()){
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null) {
								state.setFeedCount(state.getFeedCount()+1);
							}
							
							f.setId(resp.getId());
							
							queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
								@Override
								public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
									feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
									saveFeeds(AppManager.getInstance().getAppContext());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
									
									if(callback!=null) callback.actionFinished(request2, response2, resp);
								}
							});
						} else {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					}
				});
				
			}

		});
		
	}

	/**
	 * Same upload, plan, post and fetch-back steps, with a share-life request.
	 */
	public void sendShareLifeFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final ActionCallback<BaseResponse2> callback){
		
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(!FeedCache.this.uploadPhotos(context, ms)) {
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
					return;
				}
				
				String[] dss = getPhotosAndDescs(ms);
				f.setImage(dss[0]);
				f.setImageDesc(dss[1]);

				PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
				if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
					f.setPlanTempId(planInfo.getPlanTempId());
					f.setPlanTitle(planInfo.getPlanTitle());
				} else {
					f.setPlanId(0);
					f.setPlanTempId(0);
					f.setPlanTitle(null);
				}
				
				ApiClient.execute(new DakaShareLifeRequest(context, f), IdResponse.class, new ActionCallback<IdResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
						if(response.isSuccess() && resp!=null && resp.isSuccess()){
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null) {
								state.setFeedCount(state.getFeedCount()+1);
							}

							f.setId(resp.getId());
							
							queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
								@Override
								public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
									feeds.add(0,BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
									saveFeeds(AppManager.getInstance().getAppContext());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
									
									if(callback!=null) callback.actionFinished(request2, response2, resp);
								}
							});
						
						} else {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					}
				});
				
			}
			
		});
	}
	
	/**
	 * Like sendRunFeed, it sets the current user id on the feed before posting the request.
	 */
	public void sendStructFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final ActionCallback<BaseResponse2> callback){
		
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(!uploadPhotos(context, ms)) {
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
					return;
				}
				
				String[] dss = getPhotosAndDescs(ms);
				f.setImage(dss[0]);
				f.setImageDesc(dss[1]);
				f.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
				
				PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
				if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
					f.setPlanTempId(planInfo.getPlanTempId());
					f.setPlanTitle(planInfo.getPlanTitle());
				} else {
					f.setPlanId(0);
					f.setPlanTempId(0);
					f.setPlanTitle(null);
				}
				
				ApiClient.execute(new DakaStRequest(context, f), IdResponse.class, new ActionCallback<IdResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response,
							IdResponse resp) {
						if(response.isSuccess() && resp!=null && resp.isSuccess()){
							UserStat state = UserManager.getInstance().getUserState();
							if(state!=null) {
								state.setFeedCount(state.getFeedCount()+1);
							}
							
							f.setId(resp.getId());
							
							queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
								@Override
								public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
									feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
									saveFeeds(AppManager.getInstance().getAppContext());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
									
									if(callback!=null) callback.actionFinished(request2, response2, resp);
								}
							});
						} else {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					}
				});
				
			}
			
		});
	}
	
	
	/**
	 * Stores the play count on the feed before scheduling. VideoFeedTask sends it again with the
	 * request.
	 */
	public void sendVideoFeed(final Context context, final CheckinData f, final List<UploadMedia> ms, final int times, final ActionCallback<BaseResponse2> callback){
		f.setVideoPlayCount(times);
		ExecutorUtil.runScheduled(new VideoFeedTask(context, ms, f, times, callback));
	}

	/**
	 * Executor task for video check-ins, with the same failure and success paths as the other send
	 * tasks.
	 */
	class VideoFeedTask implements Runnable {
		
		private Context context;
		private List<UploadMedia> ms;
		private CheckinData f;
		private int times;
		private ActionCallback<BaseResponse2> callback;
		
		public VideoFeedTask(Context context, List<UploadMedia> ms,
				CheckinData f, int times, ActionCallback<BaseResponse2> callback) {
			super();
			this.context = context;
			this.ms = ms;
			this.f = f;
			this.times = times;
			this.callback = callback;
		}

		@Override
		public void run() {
			if(!uploadPhotos(context, this.ms)) {
				if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
				return;
			}
			
			String[] dss = getPhotosAndDescs(ms);
			f.setImage(dss[0]);
			f.setImageDesc(dss[1]);
			
			PlanInfo planInfo = SyllabusManager.getInstance().getCurrentPlan();
			if(planInfo!=null&&planInfo.getPlanId()==f.getPlanId()&&(planInfo.getStatus()==null||planInfo.getStatus()==0)){
				f.setPlanTempId(planInfo.getPlanTempId());
				f.setPlanTitle(planInfo.getPlanTitle());
			} else {
				f.setPlanId(0);
				f.setPlanTempId(0);
				f.setPlanTitle(null);
			}
			
			ApiClient.execute(new VideoCheckInRequest(context, f, this.times), IdResponse.class, new ActionCallback<IdResponse>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, IdResponse resp) {
					if(response.isSuccess() && resp!=null && resp.isSuccess()){
						UserStat state = UserManager.getInstance().getUserState();
						if(state!=null) {
							state.setFeedCount(state.getFeedCount()+1);
						}
						
						f.setId(resp.getId());
						
						queryFeedById(AppManager.getInstance().getAppContext(), resp.getId(), new ActionCallback<FeedResponse>() {
							@Override
							public void actionFinished(AbstractRequest request2, Response response2, FeedResponse resp2) {
								feeds.add(0, BaseResponse2.isSuccess(resp2)?resp2.getFeed():f);
								saveFeeds(AppManager.getInstance().getAppContext());
								NotificationCenter.getInstance().postNotification("NOTIFICATION_FEED_SEND", f);
								
								if(callback!=null) callback.actionFinished(request2, response2, resp);
							}
						});
					} else {
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				}
			});
		}
		
	}
	

	/**
	 * Starts a repeating query for the code, asking for login when no user is logged in. On each
	 * successful result it logs in the returned user when present and forwards the result. The
	 * loop callback returns true only when the code's daka status is 2; failed polls return false
	 * without calling the caller.
	 */
	public LoopRequest tvQrLoopDaka(final Context context, final String qrCodeId, final ActionCallback<LoginQrResult> callback) {
		return LoopRequest.start(new TvQueryQrCodeRequest(context, qrCodeId, !UserManager.getInstance().isLoggedIn()), LoginQrResult.class, new LoopRequest.LoopResultCallback<LoginQrResult>(){

			@Override
			public boolean onLoopRequestFinish(AbstractRequest request, Response response, LoginQrResult resultObject) {
				boolean success = BaseResponse2.isSuccess(resultObject);
				boolean stopTask = false;
				if(success){
					if(resultObject.getUser()!=null){
						LoginManager.getInstance().onLoginSuccess(context, resultObject.getUser(), resultObject.getUser().getToken());
					}
					if(callback!=null) callback.actionFinished(request, response, resultObject);
					if(resultObject.getTvQRCode()!=null && resultObject.getTvQRCode().getDakaStatus()!=null && resultObject.getTvQRCode().getDakaStatus().intValue()==2){
						stopTask = true;
					}
				}
				return stopTask;
			}
			
		});
	}
	

	/**
	 * Passes the status to the server without touching the cache.
	 */
	public void tvUpdateDakaStatus(Context context, String qrCodeId, int status, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new TvQrCodeStatusRequest(context, qrCodeId, status), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});

	}

	/**
	 * On success it records the new flag on the feed as 1 or 0.
	 */
	public void updateFeedPriv(Context context, final CheckinData feed, final boolean priv, final ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new UpdateFeedPriv(context, feed.getId(), priv), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					
					feed.setPriv(priv?1:0);
					
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
}
