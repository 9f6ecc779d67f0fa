/*
 * Holds one check-in feed as a plain bean read from and written to JSON, on top of
 * TimestampedEntity. It mixes primitive and boxed types: some ids and counters read 0 when absent,
 * while others stay null. The extra string holds JSON that getExtraObj parses into ExtraUserItem
 * spans each time it is called. The parsed result is never stored, so a change to extra shows up
 * on the next call.
 */
package app.fitness.model;

import com.talrizo.core.util.JsonUtil;
import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A check-in feed: what was trained (program, video, plan or structured training), the text,
 * pictures and tagged users, where, and its counts.
 */
public class CheckinData extends TimestampedEntity {

	/**
	 * A primitive long, so a feed with no id reports 0 rather than null.
	 */
	private long id;

	private long userId;

	/**
	 * Kept as text next to the numeric id; nothing in this class ties the two together.
	 */
	private String uuid;

	/**
	 * Boxed, so a missing type stays null. Unboxing it into an int, or comparing it with an int,
	 * throws NullPointerException unless null is checked first.
	 */
	private Integer type;

	private String content;

	private String feel;

	private String image;

	private String imageDesc;

	/**
	 * Raw JSON text for the tagged spans; it stays a string and is parsed only when getExtraObj is
	 * called.
	 */
	private String extra;

	private String adcode;

	private String address;

	/**
	 * Latitude and longitude are boxed Doubles, so a feed without a location keeps both null
	 * instead of 0.0, which is itself a valid coordinate.
	 */
	private Double lat;

	private Double lon;

	/**
	 * Both privacy values are boxed Integers; this class gives no meaning to their codes, and null
	 * means none was given.
	 */
	private Integer priv;

	private Integer mapPriv;

	private Long uthid;

	/**
	 * programId, videoId, planId, planTempId and structId are primitive ints, so an unset link
	 * reads as 0. programDailyId is boxed and reads as null instead.
	 */
	private int programId;

	private Integer programDailyId;

	private int videoId;

	private int planId;

	private int planTempId;

	private String planTitle;

	private Long squareFeedId;

	/**
	 * stId is a boxed Long, while structId below is a primitive int. They are separate fields, and
	 * either can be set without the other.
	 */
	private Long stId;

	private int structId;

	/**
	 * Boxed, so null when absent, unlike the int counters further down.
	 */
	private Integer stTime;

	private String stTitle;

	private String stPart;

	private String stSummary;

	private String stDesc;

	private String stMatters;

	/**
	 * Spelled officalStFeed. A bean mapper takes the JSON name from isOfficalStFeed and
	 * setOfficalStFeed, so renaming the field or its accessors changes the key that is read and
	 * written.
	 */
	private boolean officalStFeed;

	private String trainingType;

	private String trainingVolume;

	private int programRound;

	private int programMode;

	/**
	 * The counters are primitives and default to 0. praiseCount is a long, while commentCount and
	 * the two play counts are ints.
	 */
	private int programDailyPlayCount;

	private int videoPlayCount;

	private int commentCount;

	private long praiseCount;

	private boolean praised;

	/**
	 * Held as an int, not a boolean; this class gives no meaning to its values.
	 */
	private int deleted;

	/**
	 * A long of its own, separate from anything inherited from TimestampedEntity.
	 */
	private long createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFeel() {
		return feel;
	}

	public void setFeel(String feel) {
		this.feel = feel;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageDesc() {
		return imageDesc;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Integer getPriv() {
		return priv;
	}

	public void setPriv(Integer priv) {
		this.priv = priv;
	}

	public Integer getMapPriv() {
		return mapPriv;
	}

	public void setMapPriv(Integer mapPriv) {
		this.mapPriv = mapPriv;
	}

	public Long getUthid() {
		return uthid;
	}

	public void setUthid(Long uthid) {
		this.uthid = uthid;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public Integer getProgramDailyId() {
		return programDailyId;
	}

	public void setProgramDailyId(Integer programDailyId) {
		this.programDailyId = programDailyId;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getPlanTempId() {
		return planTempId;
	}

	public void setPlanTempId(int planTempId) {
		this.planTempId = planTempId;
	}

	public String getPlanTitle() {
		return planTitle;
	}

	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}

	public Long getSquareFeedId() {
		return squareFeedId;
	}

	public void setSquareFeedId(Long squareFeedId) {
		this.squareFeedId = squareFeedId;
	}

	public Long getStId() {
		return stId;
	}

	public void setStId(Long stId) {
		this.stId = stId;
	}

	public int getStructId() {
		return structId;
	}

	public void setStructId(int structId) {
		this.structId = structId;
	}

	public Integer getStTime() {
		return stTime;
	}

	public void setStTime(Integer stTime) {
		this.stTime = stTime;
	}

	public String getStTitle() {
		return stTitle;
	}

	public void setStTitle(String stTitle) {
		this.stTitle = stTitle;
	}

	public String getStPart() {
		return stPart;
	}

	public void setStPart(String stPart) {
		this.stPart = stPart;
	}

	public String getStSummary() {
		return stSummary;
	}

	public void setStSummary(String stSummary) {
		this.stSummary = stSummary;
	}

	public String getStDesc() {
		return stDesc;
	}

	public void setStDesc(String stDesc) {
		this.stDesc = stDesc;
	}

	public String getStMatters() {
		return stMatters;
	}

	public void setStMatters(String stMatters) {
		this.stMatters = stMatters;
	}

	public boolean isOfficalStFeed() {
		return officalStFeed;
	}

	public void setOfficalStFeed(boolean officalStFeed) {
		this.officalStFeed = officalStFeed;
	}

	public String getTrainingType() {
		return trainingType;
	}

	public void setTrainingType(String trainingType) {
		this.trainingType = trainingType;
	}

	public String getTrainingVolume() {
		return trainingVolume;
	}

	public void setTrainingVolume(String trainingVolume) {
		this.trainingVolume = trainingVolume;
	}

	public int getProgramRound() {
		return programRound;
	}

	public void setProgramRound(int programRound) {
		this.programRound = programRound;
	}

	public int getProgramMode() {
		return programMode;
	}

	public void setProgramMode(int programMode) {
		this.programMode = programMode;
	}

	public int getProgramDailyPlayCount() {
		return programDailyPlayCount;
	}

	public void setProgramDailyPlayCount(int programDailyPlayCount) {
		this.programDailyPlayCount = programDailyPlayCount;
	}

	public int getVideoPlayCount() {
		return videoPlayCount;
	}

	public void setVideoPlayCount(int videoPlayCount) {
		this.videoPlayCount = videoPlayCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * The tagged users and tags of the text, parsed from extra.
	 */
	@JsonIgnore
	public List<ExtraUserItem> getExtraObj() {
		// A null extra gives null, not an empty list. Otherwise extra is parsed anew on each call
		// and the result is not kept, so editing the returned list does not change extra.
		// JsonIgnore keeps this derived list out of the JSON.
		return extra == null ? null : JsonUtil.fromJsonStringToList(extra, ExtraUserItem.class);
	}

}
