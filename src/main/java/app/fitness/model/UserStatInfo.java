package app.fitness.model;

/**
 * A user's training totals; totalTime is in seconds.
 */
public class UserStatInfo extends TimestampedEntity {

	/**
	 * 3600 is one hour of training.
	 */
	private long totalTime;

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

}
