package lib.sdk.core.bean.message.content;

/**
 * The content of a system message: who sent it, its text and image, and the link it opens.
 */
public class SystemMessage {

	/**
	 * Plain data holder. Fields stay null, or 0 for senderId, until set, and the setters do not
	 * check values.
	 */
	private long senderId;
	private String content;
	private String image;
	private String url;

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
