package app.fitness.model;

import java.util.Date;

/**
 * The user's membership: vip is 1 for a member, until failureTime.
 */
public class VipStatus {

	private Date failureTime;

	/**
	 * A public field without accessors, unlike failureTime. It reads 0 when unset.
	 */
	public int vip;

	public Date getFailureTime() {
		return failureTime;
	}

	public void setFailureTime(Date failureTime) {
		this.failureTime = failureTime;
	}

}
