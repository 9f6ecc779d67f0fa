/*
 * Holds a record identified by a day key string and reports an update time parsed from that key
 * once one is set, falling back to the inherited timestamp otherwise.
 */
package app.fitness.model;

import java.util.Date;

import com.talrizo.core.util.DateTimeUtils;

import org.codehaus.jackson.annotate.JsonIgnore;

public class DayKeyRecord extends TimestampedEntity {

	private long id;

	/**
	 * Derived from dayKey by setDayKey, so Jackson leaves it out of the JSON.
	 */
	@JsonIgnore
	private Date fixedUpdateTime;

	private String dayKey;

	@Override
	public Date getUpdateTime() {
		if (fixedUpdateTime != null) {
			return fixedUpdateTime;
		} else {
			return super.getUpdateTime();
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDayKey() {
		return dayKey;
	}

	// the day key also fixes the reported update time
	public void setDayKey(String dayKey) {
		this.dayKey = dayKey;
		this.fixedUpdateTime = DateTimeUtils.parseDay(dayKey);
	}

}
