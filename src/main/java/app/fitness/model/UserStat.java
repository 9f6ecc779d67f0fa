package app.fitness.model;

/**
 * A user's social counts and the current user's relation to him: 0 none, 1 following, 2 followed
 * by, 3 both.
 */
public class UserStat {

	private Long userId;
	private int fansCount;
	private int followCount;
	private int feedCount;
	/**
	 * 3 is 1 and 2 together.
	 */
	private int relation;

	/**
	 * The current user follows him (relation 1 or 3); an unknown stat is not followed.
	 */
	public static boolean isFollowed(UserStat stat) {
		// 2 alone (only followed by him) does not count as following.
		return stat != null && (stat.getRelation() == 1 || stat.getRelation() == 3);
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

}
