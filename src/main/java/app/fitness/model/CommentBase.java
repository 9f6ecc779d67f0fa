/*
 * Holds the fields that comments share, as a JSON bean: a boxed id, the author id, the text, image
 * fields, an extra string of tagged spans, optional reply targets, an optional rating with sort
 * text, and the praise state. getExtraObj turns extra into ExtraUserItem spans when asked, and it
 * is kept out of the JSON.
 */
package app.fitness.model;

import com.talrizo.core.util.JsonUtil;
import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * What every comment has: its author, text, pictures, tagged users, whom it answers and its
 * praises.
 */
public class CommentBase {

	/**
	 * A boxed Long, so a comment can carry a null id, unlike the primitive id of CheckinData.
	 */
	private Long id;

	private long userId;

	private String comment;

	private String image;

	private String imageDesc;

	private String extra;

	/**
	 * toUserId and toCommentId are both boxed and null unless set; this class does not require
	 * them to be set together.
	 */
	private Long toUserId;

	private Long toCommentId;

	/**
	 * Boxed, so null means no rating was given; its range is not checked here.
	 */
	private Integer stRating;

	private String stSortDesc;

	/**
	 * An int here, while CheckinData keeps praiseCount as a long.
	 */
	private int praiseCount;

	private boolean praised;

	private long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	public Long getToUserId() {
		return toUserId;
	}

	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}

	public Long getToCommentId() {
		return toCommentId;
	}

	public void setToCommentId(Long toCommentId) {
		this.toCommentId = toCommentId;
	}

	public Integer getStRating() {
		return stRating;
	}

	public void setStRating(Integer stRating) {
		this.stRating = stRating;
	}

	public String getStSortDesc() {
		return stSortDesc;
	}

	public void setStSortDesc(String stSortDesc) {
		this.stSortDesc = stSortDesc;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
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
		// Returns null when extra is null. Otherwise the list is parsed on each call and not
		// stored, so it always reflects the current extra.
		return extra == null ? null : JsonUtil.fromJsonStringToList(extra, ExtraUserItem.class);
	}

}
