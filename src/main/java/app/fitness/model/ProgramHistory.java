/*
 * Records which daily of a program the user trained last and when, as a plain bean extending
 * BaseModel.
 */
package app.fitness.model;

import java.util.Date;

/**
 * The user's progress in one program: the last daily trained and when.
 */
public class ProgramHistory extends BaseModel {

	private Integer programId;
	/**
	 * lastDailyId is an int, so it reads 0 before it is set, and Program.getDailyBean finds no
	 * daily for it unless one has id 0.
	 */
	private int lastDailyId;
	private Date updateTime;

	public Integer getProgramId() {
		return programId;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public int getLastDailyId() {
		return lastDailyId;
	}

	public void setLastDailyId(int lastDailyId) {
		this.lastDailyId = lastDailyId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
