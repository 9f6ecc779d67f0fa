package app.fitness.model;

import java.util.List;

/**
 * A movement of the structured trainings: its video (data) and title audio, its kind (1 timed, 2
 * and 3 counted) and the seconds one repetition takes.
 */
public class MediaItem {

	private long id;

	private int type;

	private String title;

	private String part;

	private long costTime;

	private String data;

	private long dataSize;

	private String titleAudio;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public long getCostTime() {
		return costTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getDataSize() {
		return dataSize;
	}

	public void setDataSize(long dataSize) {
		this.dataSize = dataSize;
	}

	public String getTitleAudio() {
		return titleAudio;
	}

	public void setTitleAudio(String titleAudio) {
		this.titleAudio = titleAudio;
	}

	/**
	 * The number of movements and the seconds one round of them takes.
	 */
	public static long[] getMovementInfos(List<MediaItem> movements) {
		// Slot 0 holds the count and slot 1 the summed costTime; a null list gives {0, 0}, and
		// null entries are skipped.
		long[] infos = new long[2];
		if (movements != null) {
			for (MediaItem movement : movements) {
				if (movement != null) {
					infos[0]++;
					// costTime is the seconds of one repetition, so a counted movement adds a
					// single repetition here, not its full count. For example, movements of 30, 40
					// and 20 seconds give {3, 90}.
					infos[1] += movement.getCostTime();
				}
			}
		}
		return infos;
	}

}
