package app.client.core.model.syllabus;

import java.util.Date;

/**
 * Days off in a plan: interval days from startDate.
 */
public class OffDate {

	private Date startDate;

	/**
	 * Number of days off, counted from startDate, as the class comment says.
	 */
	private int interval;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

}
