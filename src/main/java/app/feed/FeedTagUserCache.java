/*
 * Keeps the users loaded for each tag in a map from tag id to list, all under the object's lock.
 * setUserTags builds each list page by page, both lookups return fresh lists, and setAll copies
 * another cache's map and each of its lists while sharing the user objects.
 */
package app.feed;

import app.fitness.model.FeedTagUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users who posted under each tag, per tag id in page order; saved and loaded as JSON.
 */
public class FeedTagUserCache {

	private Map<Long, List<FeedTagUser>> usersByTagId = new HashMap<Long, List<FeedTagUser>>();

	public synchronized Map<Long, List<FeedTagUser>> getUsersByTagId() {
		return usersByTagId;
	}

	public synchronized void setUsersByTagId(Map<Long, List<FeedTagUser>> usersByTagId) {
		this.usersByTagId = usersByTagId != null ? usersByTagId : new HashMap<Long, List<FeedTagUser>>();
	}

	/**
	 * A first page replaces the tag's users; a later page is added after them.
	 */
	public synchronized void setUserTags(List<FeedTagUser> users, long tagId, boolean firstPage) {
		List<FeedTagUser> list = usersByTagId.get(tagId);
		// A missing list or a first page starts over: pages of 20, 20 and then a new first page of
		// 20 leave 20 users, not 60.
		if (list == null || firstPage) {
			list = new ArrayList<FeedTagUser>();
			usersByTagId.put(tagId, list);
		}
		if (users != null) {
			list.addAll(users);
		}
	}

	public synchronized List<FeedTagUser> getFeedTagUsersByTagId(long tagId) {
		List<FeedTagUser> list = usersByTagId.get(tagId);
		return list != null ? new ArrayList<FeedTagUser>(list) : new ArrayList<FeedTagUser>();
	}

	/**
	 * Scans every tag's list, so a user who posted under two tags is returned twice, once per tag.
	 */
	public synchronized List<FeedTagUser> getFeedTagUsersByUserId(long userId) {
		List<FeedTagUser> found = new ArrayList<FeedTagUser>();
		for (List<FeedTagUser> list : usersByTagId.values()) {
			for (FeedTagUser user : list) {
				if (user != null && user.getUserId() == userId) {
					found.add(user);
				}
			}
		}
		return found;
	}

	public synchronized void setAll(FeedTagUserCache other) {
		usersByTagId = new HashMap<Long, List<FeedTagUser>>();
		for (Map.Entry<Long, List<FeedTagUser>> e : other.getUsersByTagId().entrySet()) {
			usersByTagId.put(e.getKey(), new ArrayList<FeedTagUser>(e.getValue()));
		}
	}

	public synchronized void clear() {
		usersByTagId.clear();
	}

}
