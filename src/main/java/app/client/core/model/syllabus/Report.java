package app.client.core.model.syllabus;

import java.util.List;

/**
 * A report over a range of days of a plan, with the photos the user attached.
 */
public class Report {

	/**
	 * Photos the user attached to the report.
	 */
	private List<String> photos;

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

}
