package app.fitness.core.model.training;

/**
 * One movement of a structured training: the movement (mId), its time in seconds or its count, and
 * the rest after it in seconds.
 */
public class TrainingItem {

	private long mId;
	/**
	 * Time in seconds or count, as the movement needs; both are primitives, so whichever the
	 * answer omits reads as 0.
	 */
	private long time;
	private long count;
	private int breakAfter;

	public long getmId() {
		return mId;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getBreakAfter() {
		return breakAfter;
	}

	public void setBreakAfter(int breakAfter) {
		this.breakAfter = breakAfter;
	}

}
