package app.fitness.model;

/**
 * A recommended entry: its picture and the link it opens.
 */
public class Recommend {

	/**
	 * Either field may be null when the server leaves it out.
	 */
	private String photo;
	private String url;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
