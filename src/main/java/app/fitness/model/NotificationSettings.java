/*
 * Holds one user's notification switches, keyed by the row id and the owning userId. Each switch
 * is an int meant to be compared with FLAG_ON or FLAG_OFF. The getters and setters pass values
 * through unchecked, so an int other than 1 or 0 is stored as given.
 */
package app.fitness.model;

public class NotificationSettings extends BaseModel {

	/**
	 * Switch values: 1 means the notification kind is enabled and 0 means it is disabled.
	 */
	public static final int FLAG_ON = 1;

	public static final int FLAG_OFF = 0;

	private long id;

	private long userId;

	/**
	 * Every switch starts at FLAG_ON, so a newly constructed object reports every notification
	 * kind as enabled until a setter changes it.
	 */
	private int flagPraise = FLAG_ON;

	private int flagAt = FLAG_ON;

	private int flagComment = FLAG_ON;

	private int flagFollow = FLAG_ON;

	private int flagSystem = FLAG_ON;

	private int flagAddress = FLAG_ON;

	private int flagSina = FLAG_ON;

	private int flagNearby = FLAG_ON;

	private int flagStranger = FLAG_ON;

	private int flagCustomize = FLAG_ON;

	public int getFlagAddress() {
		return flagAddress;
	}

	public int getFlagAt() {
		return flagAt;
	}

	public int getFlagComment() {
		return flagComment;
	}

	public int getFlagCustomize() {
		return flagCustomize;
	}

	public int getFlagFollow() {
		return flagFollow;
	}

	public int getFlagNearby() {
		return flagNearby;
	}

	public int getFlagPraise() {
		return flagPraise;
	}

	public int getFlagSina() {
		return flagSina;
	}

	public int getFlagStranger() {
		return flagStranger;
	}

	public int getFlagSystem() {
		return flagSystem;
	}

	public long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public void setFlagAddress(int flagAddress) {
		this.flagAddress = flagAddress;
	}

	public void setFlagAt(int flagAt) {
		this.flagAt = flagAt;
	}

	public void setFlagComment(int flagComment) {
		this.flagComment = flagComment;
	}

	public void setFlagCustomize(int flagCustomize) {
		this.flagCustomize = flagCustomize;
	}

	public void setFlagFollow(int flagFollow) {
		this.flagFollow = flagFollow;
	}

	public void setFlagNearby(int flagNearby) {
		this.flagNearby = flagNearby;
	}

	public void setFlagPraise(int flagPraise) {
		this.flagPraise = flagPraise;
	}

	public void setFlagSina(int flagSina) {
		this.flagSina = flagSina;
	}

	public void setFlagStranger(int flagStranger) {
		this.flagStranger = flagStranger;
	}

	public void setFlagSystem(int flagSystem) {
		this.flagSystem = flagSystem;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
