package app.fitness.model;

/**
 * A tagged span of a text: a mentioned user (type 1), a tag (type 2), at loc with len characters.
 */
public class ExtraUserItem {

	private int type;

	private Long userId;

	/**
	 * loc is where the span starts and len its length, both in characters of the text this item
	 * belongs to.
	 */
	private int loc;

	private int len;

	private String tag;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public int getLoc() {
		return loc;
	}

	public void setLoc(int loc) {
		this.loc = loc;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Opaque ARGB values: the top byte 0xff is full alpha.
	 */
	public static final int COLOR_AT = 0xff3a7bd5;

	public static final int COLOR_TAG = 0xff2e9e6b;

	private Integer color;

	/**
	 * The span's own colour; a mention without one gets COLOR_AT.
	 */
	public int getColor() {
		return color != null ? color : COLOR_AT;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

}
