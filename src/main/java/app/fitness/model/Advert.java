/*
 * Holds one advert read from JSON: an image or video, a landing url and package name, optional
 * feed, info and topic ids, two expiry intervals, and one list of tracking urls for each of five
 * events. Five boolean flags pair with those lists, one per event, and each has its own reader and
 * setter. isAvailable decides from the two media urls alone whether the advert has anything to
 * show. It is marked JsonIgnore, so it is not treated as a JSON property.
 */
package app.fitness.model;

import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * An advert: what it shows, where a click leads, the feed, info or topic it links to, and the
 * tracking urls reported for it. The hasUpload flags are kept on this device only.
 */
public class Advert {

	/**
	 * Either this or videoUrl must hold non-blank text for isAvailable to return true.
	 */
	private String imageUrl;

	private String videoUrl;

	private String landingUrl;

	private String packageName;

	private Long feedId;

	private Integer infoId;

	private Long topicId;

	/**
	 * Both intervals are boxed Longs, so a missing value stays null and is not the same as zero.
	 */
	private Long clickExpireInterval;

	private Long showExpireInterval;

	/**
	 * Each tracking list is stored as given and may be null or empty; this class neither fires the
	 * urls nor removes duplicates.
	 */
	private List<String> trackClick;

	private List<String> trackDownload;

	private List<String> trackInstall;

	private List<String> trackPrepare;

	private List<String> trackShow;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Long getFeedId() {
		return feedId;
	}

	public void setFeedId(Long feedId) {
		this.feedId = feedId;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public Long getClickExpireInterval() {
		return clickExpireInterval;
	}

	public void setClickExpireInterval(Long clickExpireInterval) {
		this.clickExpireInterval = clickExpireInterval;
	}

	public Long getShowExpireInterval() {
		return showExpireInterval;
	}

	public void setShowExpireInterval(Long showExpireInterval) {
		this.showExpireInterval = showExpireInterval;
	}

	public List<String> getTrackClick() {
		return trackClick;
	}

	public void setTrackClick(List<String> trackClick) {
		this.trackClick = trackClick;
	}

	public List<String> getTrackDownload() {
		return trackDownload;
	}

	public void setTrackDownload(List<String> trackDownload) {
		this.trackDownload = trackDownload;
	}

	public List<String> getTrackInstall() {
		return trackInstall;
	}

	public void setTrackInstall(List<String> trackInstall) {
		this.trackInstall = trackInstall;
	}

	public List<String> getTrackPrepare() {
		return trackPrepare;
	}

	public void setTrackPrepare(List<String> trackPrepare) {
		this.trackPrepare = trackPrepare;
	}

	public List<String> getTrackShow() {
		return trackShow;
	}

	public void setTrackShow(List<String> trackShow) {
		this.trackShow = trackShow;
	}

	/**
	 * The readers of these flags are named hasUploadX() rather than isX or getX, so bean-style
	 * JSON mapping does not pick them up as readable properties.
	 */
	private boolean hasUploadClick;

	private boolean hasUploadDownload;

	private boolean hasUploadInstall;

	private boolean hasUploadPrepare;

	private boolean hasUploadShow;

	/**
	 * An advert is shown only when it has a picture or a video.
	 */
	@JsonIgnore
	public boolean isAvailable() {
		// && binds tighter than ||, so this reads as "image non-blank" or "video non-blank". For
		// example, imageUrl "  " with videoUrl null gives false, because trim leaves length 0,
		// while imageUrl null with videoUrl "v.mp4" gives true.
		return imageUrl != null && imageUrl.trim().length() > 0 || videoUrl != null && videoUrl.trim().length() > 0;
	}

	public boolean hasUploadClick() {
		return hasUploadClick;
	}

	public void setHasUploadClick(boolean hasUploadClick) {
		this.hasUploadClick = hasUploadClick;
	}

	public boolean hasUploadDownload() {
		return hasUploadDownload;
	}

	public void setHasUploadDownload(boolean hasUploadDownload) {
		this.hasUploadDownload = hasUploadDownload;
	}

	public boolean hasUploadInstall() {
		return hasUploadInstall;
	}

	public void setHasUploadInstall(boolean hasUploadInstall) {
		this.hasUploadInstall = hasUploadInstall;
	}

	public boolean hasUploadPrepare() {
		return hasUploadPrepare;
	}

	public void setHasUploadPrepare(boolean hasUploadPrepare) {
		this.hasUploadPrepare = hasUploadPrepare;
	}

	public boolean hasUploadShow() {
		return hasUploadShow;
	}

	public void setHasUploadShow(boolean hasUploadShow) {
		this.hasUploadShow = hasUploadShow;
	}

}
