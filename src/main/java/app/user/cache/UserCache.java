/*
 * Bounded, time-limited cache of user profiles keyed by id. users maps each id to an entry that
 * expires two days after insertion. ids holds the same ids in recency order, oldest first. clear,
 * get and put change both structures together under mutex. get and put move an id to the tail, and
 * put evicts the head once more than 2000 ids are held, which gives least-recently-used eviction.
 * The users and ids getters and setters expose the raw structures, so a whole cache can be read
 * out and restored.
 */
package app.user.cache;

import app.fitness.model.BaseModel;
import app.fitness.model.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class UserCache extends BaseModel {

	private static final int MAX = 2000;

	/**
	 * Two days in milliseconds: 2 * 24 * 3600000 = 172,800,000, which fits in int arithmetic
	 * before widening to long.
	 */
	private static final long effectiveDuration = 2 * 24 * 3600000;

	/*
	 * 缓存起来的用户对象，以用户ID建立索引
	 */
	private Map<Long, CacheEntry> users = new ConcurrentHashMap();

	/**
	 * Recency order of cached ids, least recent at the head.
	 */
	private LinkedList<Long> ids = new LinkedList();

	private Object mutex = new Object();

	@JsonIgnore
	public void clear() {
		synchronized (mutex) {
			users.clear();
			ids.clear();
		}
	}

	@JsonIgnore
	public UserProfile get(long id) {
		synchronized (mutex) {
			// ids is LinkedList<Long>, so the long argument is boxed and removed by value, not by
			// index. It is re-added at the tail only on a live hit, so a missing or expired id
			// stays out of the list.
			ids.remove(id);
			CacheEntry ce = users.get(id);
			if (ce != null) {
				// Expired entries are dropped lazily here and stay in users until looked up or
				// evicted.
				if (ce.getExpireTime() < System.currentTimeMillis()) {
					users.remove(id);
				} else {
					UserProfile x = ce.getUser();
					ids.add(id);
					return x;
				}
			}
			return null;
		}
	}

	public LinkedList<Long> getIds() {
		return ids;
	}

	public Map<Long, CacheEntry> getUsers() {
		return users;
	}

	@JsonIgnore
	public void put(UserProfile x) {
		// Null profiles and id 0 are not cached.
		if (x != null && x.getId() != 0) {
			CacheEntry ce = new CacheEntry();
			ce.setUser(x);
			ce.setExpireTime(System.currentTimeMillis() + effectiveDuration);
			synchronized (mutex) {
				users.put(x.getId(), ce);
				ids.remove(x.getId());
				ids.add(x.getId());
				// One eviction per put is enough because each put adds at most one id; the 2001st
				// distinct id pushes out the head.
				if (ids.size() > MAX) {
					Long id = ids.removeFirst();
					users.remove(id);
				}
			}
		}
	}

	/**
	 * Ids from the hint lists are checked first, in order, then every unexpired cached entry;
	 * matchIds keeps any profile from being added twice. Hint lookups go through get, so they also
	 * refresh recency and drop expired entries.
	 */
	public List<UserProfile> searchAll(String keywords, List<Long>... ids) {
		List<UserProfile> result = new LinkedList();
		Set<Long> matchIds = new HashSet();
		if (ids != null && ids.length > 0) {
			for (List<Long> list : ids) {
				if (list != null && list.size() > 0) {
					for (Long id : list) {
						if (id != null && !matchIds.contains(id)) {
							UserProfile x = get(id);
							if (UserProfile.isMatchKeywords(x, keywords)) {
								result.add(x);
								matchIds.add(id);
							}
						}
					}
				}
			}
		}
		Collection<CacheEntry> ces = null;
		synchronized (mutex) {
			// Values are copied under the lock so the scan below runs without holding mutex.
			ces = new ArrayList(users.values());
		}

		for (CacheEntry ce : ces) {
			UserProfile x = ce.getUser();
			if (ce.getExpireTime() >= System.currentTimeMillis() && !matchIds.contains(x.getId())
					&& UserProfile.isMatchKeywords(x, keywords)) {
				result.add(x);
				matchIds.add(x.getId());
			}
		}
		return new ArrayList(result);
	}

	/**
	 * Same as the first phase of searchAll: only ids in the hint lists are considered, and the
	 * rest of the cache is not scanned.
	 */
	public List<UserProfile> searchFromHints(String keywords, List<Long>... ids) {
		List<UserProfile> result = new LinkedList();
		Set<Long> matchIds = new HashSet();
		if (ids != null && ids.length > 0) {

			for (List<Long> list : ids) {
				if (list != null && list.size() > 0) {
					for (Long id : list) {
						if (id != null && !matchIds.contains(id)) {
							UserProfile x = get(id);
							if (UserProfile.isMatchKeywords(x, keywords)) {
								result.add(x);
								matchIds.add(id);
							}
						}
					}
				}
			}
		}

		return new ArrayList(result);
	}

	@JsonIgnore
	public void set(UserCache c) {
		// Adopts the other cache's map and list objects themselves, so both caches then share the
		// same state.
		if (c != null && c.getUsers() != null && c.getIds() != null) {
			synchronized (mutex) {
				users = c.getUsers();
				ids = c.getIds();
			}
		}
	}

	public void setIds(LinkedList<Long> ids) {
		this.ids = ids;
	}

	public void setUsers(Map<Long, CacheEntry> users) {
		this.users = users;
	}

	/**
	 * One cached profile with an absolute expiry in epoch milliseconds, set by put to the current
	 * time plus effectiveDuration.
	 */
	private static class CacheEntry extends BaseModel {

		private long expireTime;

		private UserProfile user;

		public long getExpireTime() {
			return expireTime;
		}

		public UserProfile getUser() {
			return user;
		}

		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		public void setUser(UserProfile user) {
			this.user = user;
		}

	}

}
