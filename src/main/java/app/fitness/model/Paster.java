/*
 * Carries the targeting data of one paster ad as plain fields with getters and setters; the class
 * matches nothing itself, so comparing dates, gender, places, program ids and membership happens
 * outside it.
 */
package app.fitness.model;

/**
 * An ad shown over a program's video, for the dates, gender, places, programs (comma-separated
 * ids) and members it targets.
 */
public class Paster {

	private long startTime;
	private long endTime;
	/**
	 * gender and vipShow are Integer, so they can be null when unset, while the long times default
	 * to 0.
	 */
	private Integer gender;
	private String gpsPoint1;
	private String gpsPoint2;
	/**
	 * programIds stays one comma-separated string, unlike Poster's list of ids, so a reader has to
	 * split it before looking for a program.
	 */
	private String programIds;
	private Integer vipShow;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getGpsPoint1() {
		return gpsPoint1;
	}

	public void setGpsPoint1(String gpsPoint1) {
		this.gpsPoint1 = gpsPoint1;
	}

	public String getGpsPoint2() {
		return gpsPoint2;
	}

	public void setGpsPoint2(String gpsPoint2) {
		this.gpsPoint2 = gpsPoint2;
	}

	public String getProgramIds() {
		return programIds;
	}

	public void setProgramIds(String programIds) {
		this.programIds = programIds;
	}

	public Integer getVipShow() {
		return vipShow;
	}

	public void setVipShow(Integer vipShow) {
		this.vipShow = vipShow;
	}

}
