package app.fitness.core.model;

/**
 * The check-in a TV shows as a poster: its title, poster, length in seconds and calories.
 */
public class TvDakaBean {

	private String title;
	/**
	 * Boxed like the other fields, so missing values stay null instead of 0.
	 */
	private Integer postId;
	/**
	 * Length in seconds. Null when missing.
	 */
	private Integer second;
	private Integer kcal;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getPostId() {
		return postId;
	}

	public void setPostId(Integer postId) {
		this.postId = postId;
	}

	public Integer getSecond() {
		return second;
	}

	public void setSecond(Integer second) {
		this.second = second;
	}

	public Integer getKcal() {
		return kcal;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

}
