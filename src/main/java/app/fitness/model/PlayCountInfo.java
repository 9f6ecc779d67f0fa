package app.fitness.model;

/**
 * How many times a program (or a video) with this id has been played.
 */
public class PlayCountInfo {

	private int id;
	/**
	 * A long, so counts past the int range still fit.
	 */
	private long playCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

}
