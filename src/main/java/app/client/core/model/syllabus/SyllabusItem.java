/*
 * A plain data holder for one plan template item. Each field has a getter and a setter that store
 * the value unchanged. Nothing checks ranges, so a negative day or position is kept as given.
 */
package app.client.core.model.syllabus;

/**
 * One item of a plan template, placed on a day (counted from the plan's start) and at a position
 * of that day.
 */
public class SyllabusItem {

	private int id;
	/**
	 * This is the day number, while position orders items within that day. Nothing stops two items
	 * from sharing the same day and position.
	 */
	private int day;
	private int type;
	private String title;
	private String url;
	private String imageUrl;
	private int totalTime;
	private int position;
	/**
	 * This field is boxed, so an item can have no poster id (null), whereas the primitive numeric
	 * fields read as 0 when unset.
	 */
	private Integer posterId;
	/**
	 * This is an int rather than a boolean. The class checks its value against nothing.
	 */
	private int canAdvance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Integer getPosterId() {
		return posterId;
	}

	public void setPosterId(Integer posterId) {
		this.posterId = posterId;
	}

	public int getCanAdvance() {
		return canAdvance;
	}

	public void setCanAdvance(int canAdvance) {
		this.canAdvance = canAdvance;
	}

}
