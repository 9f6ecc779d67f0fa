package app.fitness.model;

/**
 * An info the user keeps among his favourites.
 */
public class InfoItem extends TimestampedEntity {

	/**
	 * infoId is Integer, so it may be null, while userId reads 0 when absent.
	 */
	private Integer infoId;

	private long userId;

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
