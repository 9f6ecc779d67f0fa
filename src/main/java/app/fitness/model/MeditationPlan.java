/*
 * Holds one meditation plan as a plain bean that links to its meditations only by their ids, so
 * the Meditation objects must be found separately.
 */
package app.fitness.model;

import java.util.List;

/**
 * A meditation plan: its cover, text, how often it was played and its meditations.
 */
public class MeditationPlan {

	private Integer id;

	private String title;

	private String image;

	private String content;

	/**
	 * playCount is an Integer, so it stays null when the count was never set, rather than reading
	 * as 0.
	 */
	private Integer playCount;

	private List<Integer> meditationIds;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getPlayCount() {
		return playCount;
	}

	public void setPlayCount(Integer playCount) {
		this.playCount = playCount;
	}

	public List<Integer> getMeditationIds() {
		return meditationIds;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through
	 * getMeditationIds.
	 */
	public void setMeditationIds(List<Integer> meditationIds) {
		this.meditationIds = meditationIds;
	}

}
