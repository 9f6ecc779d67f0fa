/*
 * Gathers everything one share needs into a mutable bean: the common title, content, url and
 * image, per-channel texts, and a separate group of mini-program fields. Each setter stores its
 * value as given and each getter returns it, with no defaults, fallbacks or checks. A channel text
 * left unset therefore reads as null here, and any fallback to the common fields has to happen
 * where the object is read.
 */
package app.fitness.model;

/**
 * What is shared to WeChat, QQ or Weibo: the common title, text, link and image, the per-channel
 * texts and the WeChat mini program.
 */
public class ShareObject {

	private String title;
	private String content;
	private String url;
	private String image;
	/**
	 * needUploadImage is a primitive boolean, so it is false unless set to true.
	 */
	private boolean needUploadImage;
	private String tag;
	/**
	 * sinaTitle and sinaDesc, like weixinTimelineDesc below, sit beside the common title and
	 * content instead of replacing them, so both sets are kept and either may be null.
	 */
	private String sinaTitle;
	private String sinaDesc;
	private String weixinTimelineDesc;
	/**
	 * The wxMiniProgram fields form their own group with a separate url, title, description and
	 * image, kept apart from the common url, title, content and image above.
	 */
	private String wxMiniProgramId;
	private String wxMiniProgramPath;
	private String wxMiniProgramUrl;
	private String wxMiniProgramTitle;
	private String wxMiniProgramDesc;
	private String wxMiniProgramImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isNeedUploadImage() {
		return needUploadImage;
	}

	public void setNeedUploadImage(boolean needUploadImage) {
		this.needUploadImage = needUploadImage;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSinaTitle() {
		return sinaTitle;
	}

	public void setSinaTitle(String sinaTitle) {
		this.sinaTitle = sinaTitle;
	}

	public String getSinaDesc() {
		return sinaDesc;
	}

	public void setSinaDesc(String sinaDesc) {
		this.sinaDesc = sinaDesc;
	}

	public String getWeixinTimelineDesc() {
		return weixinTimelineDesc;
	}

	public void setWeixinTimelineDesc(String weixinTimelineDesc) {
		this.weixinTimelineDesc = weixinTimelineDesc;
	}

	public String getWxMiniProgramId() {
		return wxMiniProgramId;
	}

	public void setWxMiniProgramId(String wxMiniProgramId) {
		this.wxMiniProgramId = wxMiniProgramId;
	}

	public String getWxMiniProgramPath() {
		return wxMiniProgramPath;
	}

	public void setWxMiniProgramPath(String wxMiniProgramPath) {
		this.wxMiniProgramPath = wxMiniProgramPath;
	}

	public String getWxMiniProgramUrl() {
		return wxMiniProgramUrl;
	}

	public void setWxMiniProgramUrl(String wxMiniProgramUrl) {
		this.wxMiniProgramUrl = wxMiniProgramUrl;
	}

	public String getWxMiniProgramTitle() {
		return wxMiniProgramTitle;
	}

	public void setWxMiniProgramTitle(String wxMiniProgramTitle) {
		this.wxMiniProgramTitle = wxMiniProgramTitle;
	}

	public String getWxMiniProgramDesc() {
		return wxMiniProgramDesc;
	}

	public void setWxMiniProgramDesc(String wxMiniProgramDesc) {
		this.wxMiniProgramDesc = wxMiniProgramDesc;
	}

	public String getWxMiniProgramImage() {
		return wxMiniProgramImage;
	}

	public void setWxMiniProgramImage(String wxMiniProgramImage) {
		this.wxMiniProgramImage = wxMiniProgramImage;
	}

}
