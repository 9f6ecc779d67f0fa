package app.fitness.model;

import java.util.Date;

/**
 * A bean that carries the time it was last updated.
 */
public class TimestampedEntity extends BaseModel {

	/**
	 * Null until set. Date is mutable, and the getter hands out the stored object.
	 */
	private Date updateTime;

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
