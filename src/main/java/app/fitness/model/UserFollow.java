/*
 * Holds one follow as three longs with plain accessors; direction matters, so swapping fromUserId
 * and toUserId describes the other user following.
 */
package app.fitness.model;

/**
 * One follow: fromUserId follows toUserId since createTime.
 */
public class UserFollow {

	private long fromUserId;
	private long toUserId;
	/**
	 * createTime is a primitive long, so it reads 0 when unset.
	 */
	private long createTime;

	public long getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
