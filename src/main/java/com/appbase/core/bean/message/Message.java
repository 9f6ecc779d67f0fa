/*
 * Message bean plus static helpers that classify a message by its numeric type code. Each kind
 * maps to an array of codes that isType scans, which is how praise and thanks share one kind
 * through codes 3 and 4. A null message belongs to no kind but counts as deleted.
 */
package com.appbase.core.bean.message;

import com.talrizo.core.util.JsonUtil;
import lib.sdk.core.bean.message.content.SystemMessage;

/**
 * A message to the user: its kind (comment, mention, praise or thanks, system), whether it was
 * read or deleted, and its content.
 */
public class Message {

	private Long id;

	private int type;

	private String content;

	private boolean read;

	/**
	 * An int flag; isDeleted treats only the value 1 as deleted.
	 */
	private int deleted;

	private long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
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

	private static final int[] TYPE_COMMENT = {1};

	private static final int[] TYPE_AT = {2};

	private static final int[] TYPE_PRAISE_AND_THANK = {3, 4};

	private static final int[] TYPE_SYSTEM = {7};

	public static int[] getTypeComment() {
		// Returns a clone, so callers cannot change the arrays the isType checks read.
		return TYPE_COMMENT.clone();
	}

	public static int[] getTypeAt() {
		return TYPE_AT.clone();
	}

	public static int[] getTypePraiseAndThank() {
		return TYPE_PRAISE_AND_THANK.clone();
	}

	public static int[] getTypeSystem() {
		return TYPE_SYSTEM.clone();
	}

	/**
	 * Example: type 4 matches the second element of TYPE_PRAISE_AND_THANK, while type 5 matches no
	 * kind and gives false.
	 */
	private static boolean isType(Message message, int[] types) {
		if (message != null) {
			for (int t : types) {
				if (message.getType() == t) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isTypeComment(Message message) {
		return isType(message, TYPE_COMMENT);
	}

	public static boolean isTypeAt(Message message) {
		return isType(message, TYPE_AT);
	}

	public static boolean isTypePraiseAndThank(Message message) {
		return isType(message, TYPE_PRAISE_AND_THANK);
	}

	public static boolean isTypeSystem(Message message) {
		return isType(message, TYPE_SYSTEM);
	}

	public static boolean isDeleted(Message message) {
		// Because null counts as deleted, one call filters out both null and deleted messages.
		return message == null || message.getDeleted() == 1;
	}

	/**
	 * The content of a system message, parsed from content.
	 */
	public SystemMessage messageSystem() {
		// Parses content again on each call. The message type is not checked, so any content is
		// parsed as a SystemMessage.
		return content == null ? null : JsonUtil.fromJsonString(content, SystemMessage.class);
	}

}
