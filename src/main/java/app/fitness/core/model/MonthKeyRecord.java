package app.fitness.core.model;

import app.fitness.model.TimestampedEntity;
import com.talrizo.core.util.DateTimeUtils;
import java.util.Date;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A record keyed by a month.
 */
public class MonthKeyRecord extends TimestampedEntity {

	private long id;

	/**
	 * Set only through setMonthKey, which also fixes the update time.
	 */
	private String monthKey;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMonthKey() {
		return monthKey;
	}

	/**
	 * Excluded from JSON; it is derived from monthKey instead of being serialized.
	 */
	@JsonIgnore
	private Date fixedUpdateTime;

	// the month key also fixes the reported update time
	public void setMonthKey(String monthKey) {
		this.monthKey = monthKey;
		// If parsing gives null, getUpdateTime falls back to the inherited timestamp.
		this.fixedUpdateTime = DateTimeUtils.parseMonth(monthKey);
	}

	/**
	 * Once a month key is set, the reported update time is the parsed month, not the inherited
	 * timestamp.
	 */
	@Override
	public Date getUpdateTime() {
		// Records without a month key report the inherited timestamp.
		return fixedUpdateTime != null ? fixedUpdateTime : super.getUpdateTime();
	}

}
