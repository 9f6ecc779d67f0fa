/*
 * Keeps a short list of recent video ids, each stamped with the time it was first added; every
 * method except the videos getter and setter is synchronized on the instance. update adds unseen
 * ids, sorts by id descending and cuts the list to three, while trim drops entries outside a time
 * window. Only getVideos and setVideos lack @JsonIgnore, so the entry list is the one property
 * Jackson saves and loads.
 */
package app.video.cache;

import app.model.OrderedSet;
import app.fitness.model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class RecentVideos extends BaseModel {
	public static class RecentVideo extends BaseModel {
		int videoId;
		long updateTime;

		@Override
		public boolean equals(Object obj) {

			if (obj instanceof RecentVideo) {
				RecentVideo other = (RecentVideo) obj;
				return this.videoId == other.videoId && this.updateTime == other.updateTime;
			}

			return false;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public int getVideoId() {
			return videoId;
		}

		@Override
		public int hashCode() {
			// Hashes the same two fields that equals compares, so equal entries share a hash; id
			// 12 at time 1000 hashes the string "12_1000".
			return (videoId + "_" + updateTime).hashCode();
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public void setVideoId(int videoId) {
			this.videoId = videoId;
		}
	}

	private OrderedSet<RecentVideo> videos = new OrderedSet<RecentVideo>();

	@JsonIgnore
	public synchronized boolean clear() {

		// The size is read before clearing so the result tells whether anything was actually
		// removed.
		int s = videos.size();
		this.videos.clear();
		return s > 0;
	}

	@JsonIgnore
	public synchronized List<Integer> getAllIds() {

		List<Integer> ids = new ArrayList<Integer>();

		for (RecentVideo rv : videos) {
			ids.add(rv.videoId);
		}

		return ids;
	}

	public OrderedSet<RecentVideo> getVideos() {
		return videos;
	}

	@JsonIgnore
	public synchronized boolean isNew(int videoId) {
		for (RecentVideo nv : videos) {
			if (nv.getVideoId() == videoId) {
				return true;
			}
		}
		return false;
	}

	@JsonIgnore
	public synchronized boolean removeNew(int videoId) {
		boolean result = false;
		// Walks from the end so removeAt does not shift indices still to be visited; every entry
		// with the id is removed, not just the first.
		for (int i = videos.size() - 1; i >= 0; i--) {
			RecentVideo nv = videos.get(i);
			if (nv.getVideoId() == videoId) {
				result = true;
				videos.removeAt(i);
			}
		}
		return result;
	}

	public void setVideos(OrderedSet<RecentVideo> videos) {
		this.videos = videos;
	}

	@JsonIgnore
	public synchronized int size() {
		return videos.size();
	}

	@JsonIgnore
	public synchronized boolean trim(long earliestTime) {

		boolean result = false;

		long now = System.currentTimeMillis();
		for (int i = videos.size() - 1; i >= 0; i--) {
			RecentVideo nv = videos.get(i);

			// Entries stamped later than the current clock are dropped as well as those before
			// earliestTime.
			if (nv.getUpdateTime() < earliestTime || nv.getUpdateTime() > now) {
				videos.removeAt(i);
				result = true;
			}
		}

		return result;
	}

	@JsonIgnore
	public synchronized void update(final Collection<Integer> videoIds) {

		long now = System.currentTimeMillis();
		for (Integer videoId : videoIds) {
			// An id already listed keeps its original timestamp rather than being refreshed.
			if (this.isNew(videoId)) {
				continue;
			}

			RecentVideo nv = new RecentVideo();
			nv.setVideoId(videoId);
			nv.setUpdateTime(now);
			videos.add(nv);
		}

		videos.sort(new Comparator<RecentVideo>() {
			@Override
			public int compare(RecentVideo lhs, RecentVideo rhs) {
				// Returns 1 when lhs has the smaller id, giving descending order: ids 5, 9, 2, 7
				// sort to 9, 7, 5, 2.
				return lhs.getVideoId() < rhs.getVideoId() ? 1 : (lhs.getVideoId() == rhs.getVideoId() ? 0 : -1);
			}
		});

		// 最新视频只保留3个
		while (videos.size() > 3) {
			// Cutting from the tail after the descending sort keeps the three largest ids, so 9, 7
			// and 5 survive in the example above.
			videos.removeAt(videos.size() - 1);
		}

	}
}
