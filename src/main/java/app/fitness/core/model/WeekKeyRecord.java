package app.fitness.core.model;

import app.fitness.model.TimestampedEntity;
import com.talrizo.core.util.DateTimeUtils;
import org.codehaus.jackson.annotate.JsonIgnore;

import java.util.Date;

/**
 * A record keyed by a week number.
 */
public class WeekKeyRecord extends TimestampedEntity {

	private long id;

	/**
	 * Excluded from JSON; it is derived from weekKey instead of being serialized.
	 */
	@JsonIgnore
	private Date fixedUpdateTime;

	/**
	 * Set only through setWeekKey, which also fixes the update time.
	 */
	private String weekKey;

	/**
	 * Once a week key is set, the reported update time is the parsed week, not the inherited
	 * timestamp.
	 */
	@Override
	public Date getUpdateTime() {
		// Records without a week key report the inherited timestamp.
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

	public String getWeekKey() {
		return weekKey;
	}

	// the week key also fixes the reported update time
	public void setWeekKey(String weekKey) {
		this.weekKey = weekKey;
		// If parsing gives null, getUpdateTime falls back to the inherited timestamp.
		this.fixedUpdateTime = DateTimeUtils.parseWeekDate(weekKey);
	}

}
