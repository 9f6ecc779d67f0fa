/*
 * Holds one order read from JSON: its id, an int status, a Date creation time and two optional
 * amounts of membership time, one in days and one in months. Nothing here checks the status or
 * combines the two amounts.
 */
package app.fitness.model;

import java.util.Date;

/**
 * An order bound to the device: the membership time it adds, and its status (8 and 9 end the
 * payment wait).
 */
public class DeviceOrder {

	private long id;

	private int status;

	private Date createTime;

	/**
	 * Both amounts are boxed and either may be null, so code that adds them must check each one
	 * before unboxing.
	 */
	private Integer addMemberTimeDay;

	private Integer addMemberTimeMonth;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getAddMemberTimeDay() {
		return addMemberTimeDay;
	}

	public void setAddMemberTimeDay(Integer addMemberTimeDay) {
		this.addMemberTimeDay = addMemberTimeDay;
	}

	public Integer getAddMemberTimeMonth() {
		return addMemberTimeMonth;
	}

	public void setAddMemberTimeMonth(Integer addMemberTimeMonth) {
		this.addMemberTimeMonth = addMemberTimeMonth;
	}

}
