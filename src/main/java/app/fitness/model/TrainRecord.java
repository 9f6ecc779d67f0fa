/*
 * Describes one finished training as a flat bean. Nothing here ties the ids to trainType, so any
 * mix of them may be set. Primitive fields default to 0 and the Integer ones to null, so an unset
 * value reads as 0 for programDailyId, videoId and stId, and as null for programId, planId,
 * planItemId, costTime and kcal.
 */
package app.fitness.model;

/**
 * One finished training: what was trained (trainType 1 program daily, 2 video, 3 QR check-in, 4
 * structured training), for which plan item, and its time and calories.
 */
public class TrainRecord {

	private long id;
	private long createTime;
	private int trainType;
	private Integer programId;
	/**
	 * programDailyId and videoId are ints, so a record that never set them reads 0 rather than
	 * null.
	 */
	private int programDailyId;
	private int videoId;
	private long stId;
	/**
	 * planId and planItemId are Integer, so a training outside a plan can leave both null.
	 */
	private Integer planId;
	private Integer planItemId;
	private Integer costTime;
	/**
	 * Reading costTime or kcal into an int unboxes it and throws NullPointerException when the
	 * value was never set.
	 */
	private Integer kcal;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getTrainType() {
		return trainType;
	}

	public void setTrainType(int trainType) {
		this.trainType = trainType;
	}

	public Integer getProgramId() {
		return programId;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public int getProgramDailyId() {
		return programDailyId;
	}

	public void setProgramDailyId(int programDailyId) {
		this.programDailyId = programDailyId;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public long getStId() {
		return stId;
	}

	public void setStId(long stId) {
		this.stId = stId;
	}

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public Integer getPlanItemId() {
		return planItemId;
	}

	public void setPlanItemId(Integer planItemId) {
		this.planItemId = planItemId;
	}

	public Integer getCostTime() {
		return costTime;
	}

	public void setCostTime(Integer costTime) {
		this.costTime = costTime;
	}

	public Integer getKcal() {
		return kcal;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

}
