/*
 * A plain holder that ties a sub-item's title and url to its parent template item through itemId,
 * an int that reads as 0 when unset.
 */
package app.client.core.model.syllabus;

/**
 * A sub-item of a template item.
 */
public class TemplateSubitem {

	private int itemId;
	private String title;
	private String url;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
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

}
