package app.client.core.model;

import java.util.List;

/**
 * The content of a group topic being published, as sections of text (type 0) or image (type 1).
 */
public class PublishContent {

	private List<PublishSection> sections;

	public static class PublishSection {

		/**
		 * 0 marks a text section and 1 an image section, as the class comment says.
		 */
		private int type;

		private String image;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

	/**
	 * One choice of a vote topic.
	 */
	public static class VoteOption {

		/**
		 * Id of this choice within the vote topic.
		 */
		private long id;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
	}

	public List<PublishSection> getSections() {
		return sections;
	}

	public void setSections(List<PublishSection> sections) {
		this.sections = sections;
	}

}
