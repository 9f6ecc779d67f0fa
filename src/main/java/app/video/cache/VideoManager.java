/*
 * Singleton that answers video lookups from VideoCacheManager first and asks the server only for
 * ids it lacks, merging both into one VideoListResponse. It also rewrites CDN video URLs to the
 * currently chosen CDN host, caches HD URL answers in memory and keeps a RecentVideos list. onInit
 * loads the video cache, the saved CDN and the recent list from files, and release saves the video
 * cache. The CDN list is filled lazily from SystemConfig and emptied when a config-update
 * notification arrives.
 */
package app.video.cache;

import app.api.account.EnabledFlag;
import app.api.channel.GetChannelsRequest;
import app.api.video.GetRecommendVideoRequest;
import app.api.video.GetVideoUrlRequest;
import app.video.cache2.VideoCacheManager;
import app.concurrent.ExecutorUtil;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.syllabus.DayPlan;
import app.syllabus.PlanInfo;
import app.syllabus.PlanTask;
import app.fitness.model.Cdn;
import app.fitness.model.DownloadTask;
import app.model.plan.PlanContent;
import app.client.core.model.syllabus.SyllabusItem;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ChannelListResponse;
import app.client.core.model.response.IdResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.fitness.core.model.response.VideoUrlResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.ApiClient.DualCallback;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter.NotificationListener;
import com.talrizo.core.app.RouteUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoManager extends OnceInitializer implements NotificationListener {

	private VideoCacheManager videoCache = VideoCacheManager.getInstance();
	private RecentVideos newestVideos = new RecentVideos();

	/**
	 * Backs isInitialized for OnceInitializer; set by onInit and cleared by release.
	 */
	private boolean initialized2 = false;

	@Override
	protected boolean isInitialized() {
		return this.initialized2;
	}

	@Override
	protected void onInit(Context context) {
		// Set before loading, so isInitialized already reports true while the files below are
		// read.
		this.initialized2 = true;
		videoCache.loadVideos(context);

		this.currentCdn = FileUtil.loadObject(context, KEY_FILE_CDN_CURRENT, Cdn.class);

		RecentVideos newestVideos = FileUtil.loadObject(context, KEY_FILE_NEWEST_VIDEOS, RecentVideos.class);
		if (newestVideos != null) {
			// Fourteen days in milliseconds, 2*7*24*60*60*1000 = 1,209,600,000, which still fits
			// the int arithmetic before it is subtracted from the long clock.
			long earliestTime = System.currentTimeMillis() - 2 * 7 * 24 * 60 * 60 * 1000;
			this.newestVideos = newestVideos;
			// trim returns true only when something was removed, so the file is rewritten only
			// then.
			if (newestVideos.trim(earliestTime)) {
				this.saveNewestVideos(context);
			}
		}
	}

	@Override
	public void release() {
		videoCache.saveVideos(AppManager.getInstance().getAppContext());

		this.initialized2 = false;
	}

	public void fetchVideo(final Context context, final int id,
			final DualCallback<DownloadTask, VideoListResponse> callback) {
		DownloadTask video = this.getVideo(id);
		// A cache hit answers synchronously with a null request, a Response whose isSuccess is
		// always true, and a null list response.
		if (video != null) {
			if (callback != null) {
				callback.actionFinished(null, new Response() {
					@Override
					public boolean isSuccess() {
						return true;
					}
				}, video, null);
			}
		} else {
			this.queryVideos(context, Arrays.asList(id), new ActionCallback<VideoListResponse>() {

				@Override
				public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
					if (callback != null) {
						// On success only the first returned video is passed on; an empty video
						// or absent list passes null.
						callback.actionFinished(request, response, (resp == null || !resp.isSuccess() || resp.getVideos() == null
								|| resp.getVideos().isEmpty()) ? null : resp.getVideos().get(0), resp);
					}
				}
			});
		}
	}

	public void fetchVideos(final Context context, final List<Integer> videoIds,
			final DualCallback<VideoListResponse, Boolean> callback) {

		final List<DownloadTask> cached = new ArrayList<DownloadTask>();

		final List<Integer> needFresh = new ArrayList<Integer>();
		if (videoIds != null) {
			for (Integer id : videoIds) {
				DownloadTask video = this.videoCache.getVideo(id);
				if (video == null) {
					needFresh.add(id);
				} else {
					cached.add(video);
				}
			}
		}

		// Also taken when videoIds is null or empty: a synthetic status "1" response carries the
		// cached entries, and the Boolean false tells the caller no network request was made.
		if (needFresh.size() == 0) {
			if (callback != null) {
				VideoListResponse response = new VideoListResponse();
				response.setVideos(cached);
				response.setStatus("1");
				callback.actionFinished(null, new EnabledFlag(), response, false);
			}
			return;
		}

		this.queryVideos(context, needFresh, new ActionCallback<VideoListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, VideoListResponse t) {
				boolean success = BaseResponse2.isSuccess(t);
				if (success && t.getVideos().size() != 0) {

					// Fetched videos are appended after the cached ones, so the merged list does
					// not follow the order of videoIds.
					cached.addAll(t.getVideos());
				}
				if (callback != null) {
					if (success) {
						// On failure t is passed through untouched and may be null; the trailing
						// true marks an answer that came from a request.
						t.setVideos(cached);
					}
					callback.actionFinished(request, response, t, true);
				}
			}
		});
	}

	public boolean isCdnUrl(String url) {
		// With fewer than two CDNs there is nothing to switch between, so no URL counts as a CDN
		// URL.
		if (this.getAllCDNs().size() <= 1) {
			return false;
		}

		if (url == null || url.trim().length() == 0 || !url.startsWith("http")) {
			return false;
		}

		// The value from CryptoUtils.getHostAndPort is compared with each CDN host by exact string
		// equality.
		String hostAndPort = CryptoUtils.getHostAndPort(url);
		boolean found = false;

		synchronized (this) {
			for (Cdn node : this.getAllCDNs()) {
				if (hostAndPort.equals(node.getHost())) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	public static VideoManager getInstance() {
		return sInstance;
	}

	public List<Cdn> getAllCDNs() {
		// Double-checked filling: the unlocked test skips locking once the list is filled, and the
		// second test under the lock stops two threads from both adding the configured CDNs.
		if (this.cdnList.size() == 0) {
			synchronized (this) {
				if (this.cdnList.size() == 0) {
					this.cdnList.addAll(SystemConfig.getInstance().getCDNs());
				}
			}
		}

		return this.cdnList;
	}

	public List<DownloadTask> getCachedVideos(List<Integer> videoIds) {
		return this.videoCache.getCachedVideos(videoIds);
	}

	public final long[] getVideoInfos(List<DownloadTask> videos) {
		return DownloadTask.getVideoInfos(videos);
	}

	public DownloadTask getVideo(int id) {
		return videoCache.getVideo(id);
	}

	public Cdn getCurrentCdn() {
		Cdn node = this.currentCdn;
		// A saved CDN without a host is treated as no CDN.
		if (node == null || node.getHost() == null) {
			return null;
		}

		boolean found = false;

		synchronized (this) {

			for (Cdn cn : this.getAllCDNs()) {
				// The saved CDN is returned only while its host is still in the configured list,
				// so a node dropped from the config is ignored; the loop stops at the first match.
				if (cn.getHost() != null && cn.getHost().equals(this.currentCdn.getHost())) {
					found = true;
				} else {
					found = false;
				}

				if (found) {
					break;
				}
			}
		}

		return found ? this.currentCdn : null;
	}

	public DownloadTask getVideoByKey(String key) {
		return VideoCacheManager.getInstance().getVideoByFile(key);
	}

	public String getVideoUrl(DownloadTask entity) {
		if (entity == null) {
			return null;
		}

		// The HD URL is used only when the user enabled HD and the entity has a non-blank one;
		// otherwise the plain URL is used, and either then gets its host rewritten.
		String url = (UserManager.getInstance().isHdVideoEnabled() && entity.getHdUrl() != null && entity.getHdUrl()
				.trim().length() > 0) ? entity.getHdUrl() : entity.getUrl();

		String newUrl = this.replaceHost(url);

		return newUrl;
	}

	public String replaceHost(String original) {
		String url = original;

		try {
			if (!isCdnUrl(original)) {
				return original;
			}

			Cdn node = this.getCurrentCdn();
			if (node == null || node.getHost() == null || node.getHost().trim().length() == 0) {
				return original;
			}

			// the host segment lies between "scheme://" and the next "/"
			int pos = original.indexOf("/");
			pos = original.indexOf("/", pos + 1) + 1;
			int posEnd = original.indexOf("/", pos);

			String old = original.substring(pos, posEnd);

			// String.replace substitutes every occurrence of old in the URL, not only the host
			// segment.
			url = original.replace(old, node.getHost().trim());
		} catch (Exception ex) {
			// Any failure, such as a URL with no "/" after the host making substring throw, falls
			// back to the original URL.
			url = original;
		}

		return url;
	}

	public void setCurrentCdn(final Cdn node) {
		this.currentCdn = node;

		// The field changes at once, while writing it to file is handed to
		// ExecutorUtil.runScheduled.
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				FileUtil.saveObject(AppManager.getInstance().getAppContext(), KEY_FILE_CDN_CURRENT, node);
			}
		});
	}

	public void saveNewestVideos(Context context) {
		FileUtil.saveObject(context, KEY_FILE_NEWEST_VIDEOS, newestVideos);

	}

	@Override
	public void onNotification(String s, Object o) {
		if ("NOTIFICATION_SYSTEM_CONFIG_UPDATE".equals(s)) {
			synchronized (this) {
				// Emptying the list makes the next getAllCDNs call reload it from SystemConfig.
				this.cdnList.clear();
			}
		}
	}

	public void queryAllVideo(Context context, final ActionCallback<VideoListResponse> callback) {
		VideoCacheManager.getInstance().requestAllVideo(context, callback);
	}

	public void queryVideoForSyllabus(Context context, PlanContent content,
			final ActionCallback<VideoListResponse> callback) {
		Set<Integer> videoIds = new HashSet<Integer>();

		for (SyllabusItem item : content.getItems()) {
			String url = item.getUrl();
			if (!RouteUtil.matchesPath(url, "/video")) {
				continue;
			}
			int videoId = RouteUtil.getIntId(url);

			videoIds.add(videoId);
		}
		// The set removes duplicate ids, and id 0 is dropped so it is never looked up.
		videoIds.remove(0);

		this.queryVideoForSyllabus(context, videoIds, callback);
	}

	public void queryVideoForSyllabus(Context context, PlanInfo info,
			final ActionCallback<VideoListResponse> callback) {
		Set<Integer> videoIds = new HashSet<Integer>();
		for (DayPlan plan : info.getPlans()) {
			for (PlanTask task : plan.getTasks()) {
				String url = task.getUrl();
				if (!RouteUtil.matchesPath(url, "/video")) {
					continue;
				}
				int videoId = RouteUtil.getIntId(url);

				videoIds.add(videoId);
			}
		}
		videoIds.remove(0);

		this.queryVideoForSyllabus(context, videoIds, callback);
	}

	public void queryVideoForSyllabus(final Context context, final Set<Integer> videoIds,
			final ActionCallback<VideoListResponse> callback) {

		final List<DownloadTask> cached = new ArrayList<DownloadTask>();

		final List<Integer> queries = new ArrayList<Integer>();
		for (Integer videoId : videoIds) {
			DownloadTask entity = getInstance().getVideo(videoId);
			if (entity != null) {
				cached.add(entity);
			} else {
				queries.add(videoId);
			}
		}

		// When every id is cached, including an empty set, a synthetic status "1" response is
		// returned without any request.
		if (queries.size() == 0) {
			if (callback != null) {
				VideoListResponse response = new VideoListResponse();
				response.setStatus("1");
				response.setVideos(cached);
				callback.actionFinished(null, new EnabledFlag(), response);
			}
			return;
		}

		this.queryVideos(context, queries, new ActionCallback<VideoListResponse>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, VideoListResponse t) {

				if (BaseResponse2.isSuccess(t)) {
					// Unlike fetchVideos, a successful response with a null list is tolerated and
					// yields just the cached entries.
					if (t.getVideos() != null) {
						cached.addAll(t.getVideos());
					}
					t.setVideos(cached);
				}
				if (callback != null) {
					callback.actionFinished(request, response, t);
				}
			}
		});
	}

	public void queryVideoHdUrl(Context context, final Integer videoId, final ActionCallback<VideoUrlResponse> callback) {
		Cdn cdnNode = this.getCurrentCdn();
		String ip = cdnNode == null ? null : cdnNode.getHost();

		boolean hd = UserManager.getInstance().isHdVideoEnabled();
		// The key joins id, host and HD flag as text: id 42 with no CDN and HD on gives
		// "42nulltrue", so switching CDN or HD setting misses the cache.
		final String key = videoId + ip + hd;

		String url = hdUrlCache.get(key);
		// The cached URL is used only when a callback exists; with a null callback a request is
		// still sent.
		if (url != null && url.length() > 0 && callback != null) {
			VideoUrlResponse response = new VideoUrlResponse();
			response.setData(url);
			response.setStatus("1");

			callback.actionFinished(null, new EnabledFlag(), response);
			return;
		}

		GetVideoUrlRequest request = new GetVideoUrlRequest(context, videoId, ip, hd);

		ApiClient.execute(request, VideoUrlResponse.class, new ActionCallback<VideoUrlResponse>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, VideoUrlResponse t) {

				if (BaseResponse2.isSuccess(t)) {
					// Only successful answers are stored, and nothing in this class removes
					// entries, so they last as long as this instance.
					hdUrlCache.put(key, t.getData());
				}

				if (callback != null) {
					callback.actionFinished(request, response, t);
				}
			}
		});
	}

	public void queryVideos(final Context context, List<Integer> videoIds,
			final ActionCallback<VideoListResponse> callback) {
		VideoCacheManager.getInstance().requestVideos(context, videoIds, callback);
	}

	public void requestChannels(Context context, final ActionCallback<ChannelListResponse> callback) {

		GetChannelsRequest request = new GetChannelsRequest(context);
		ApiClient.execute(request, ChannelListResponse.class, new ActionCallback<ChannelListResponse>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, ChannelListResponse t) {
				if (callback != null) {
					callback.actionFinished(request, response, t);
				}
			}
		});
	}

	public void requestRecommendVideo(final Context context, final DualCallback<IdResponse, DownloadTask> callback) {
		GetRecommendVideoRequest request = new GetRecommendVideoRequest(context);
		ApiClient.execute(request, IdResponse.class, new ActionCallback<IdResponse>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, final IdResponse idResp) {
				boolean success = idResp != null && idResp.isSuccess();
				if (success) {
					// The recommended id is written to SimpleCache and saved before the video
					// itself is resolved.
					SimpleCache.getInstance().putInt("KEYSC_I_RECOMMEND_VIDEO_ID", (int) idResp.getId());
					SimpleCache.getInstance().save();
				}

				if (success) {
					// fetchVideo resolves the id from cache or network; the callback then gets the
					// id response and the task, which is null if that lookup failed.
					fetchVideo(context, (int) idResp.getId(), new DualCallback<DownloadTask, VideoListResponse>() {

						@Override
						public void actionFinished(AbstractRequest request, Response response, DownloadTask t1,
								VideoListResponse t2) {
							if (callback != null) {
								callback.actionFinished(request, response, idResp, t1);
							}
						}
					});
				} else if (callback != null) {
					callback.actionFinished(request, response, idResp, null);
				}
			}
		});
	}

	public void updateNewestVideos(Collection<Integer> ids) {
		// Changes only the in-memory list; saveNewestVideos must be called separately to persist
		// it.
		this.newestVideos.update(ids);
	}

	/**
	 * File key under which the chosen CDN is saved by setCurrentCdn and read by onInit.
	 */
	private static final String KEY_FILE_CDN_CURRENT = "KEY_FILE_CDN_CURRENT";

	private static final String KEY_FILE_NEWEST_VIDEOS = "KEY_FILE_NEWEST_VIDEOS";

	/**
	 * HD URL cache keyed by the id, host and HD-flag string built in queryVideoHdUrl.
	 */
	private Map<String, String> hdUrlCache = new HashMap<String, String>();
	private List<Cdn> cdnList = new ArrayList<Cdn>();

	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static final VideoManager sInstance = new VideoManager();

	/**
	 * Last selected CDN, loaded in onInit and replaced by setCurrentCdn; getCurrentCdn checks it
	 * against the configured list before handing it out.
	 */
	private Cdn currentCdn;

}
