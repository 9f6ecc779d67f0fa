/*
 * Records where an action came from: a fromType code for the entry point plus optional ids of the
 * feed, user, plan, plan item, program, template, video and referring page. Most setters return
 * this, so a trace can be built in one chained expression, e.g. new
 * SourceTrace(FROM_PROGRAM_BUY).setProgramId(id).
 */
package app.model;

import app.fitness.model.BaseModel;

public class SourceTrace extends BaseModel {

	public static final int FROM_MEMBER_BUY = 1;

	public static final int FROM_PROGRAM_BUY = 2;

	public static final int FROM_ST_LIMIT_BUY = 3;

	public static final int FROM_SYLLABUS = 4;

	public static final int FROM_VIP_HOME = 5;
	
	public static final int FROM_RF = 6;
	
	/**
	 * Boxed ids stay null until set, so readers can tell an absent id from zero.
	 */
	private Long feedId;

	private Long fromId;

	/**
	 * Primitive, so it defaults to 0 on the no-arg constructor, a value none of the FROM_* codes
	 * use.
	 */
	private int fromType;

	private Long fromUserId;

	private Integer planId;

	private Integer planItemId;

	private Integer programId;

	private String referPageId;

	private Integer tpTemplateId;

	private Integer videoId;

	public SourceTrace() {}

	public SourceTrace(int fromType) {
		super();
		this.fromType = fromType;
	}

	public Long getFeedId() {
		return feedId;
	}

	public Long getFromId() {
		return fromId;
	}

	public int getFromType() {
		return fromType;
	}

	public Long getFromUserId() {
		return fromUserId;
	}

	public Integer getPlanId() {
		return planId;
	}

	public Integer getPlanItemId() {
		return planItemId;
	}

	public Integer getProgramId() {
		return programId;
	}

	public String getReferPageId() {
		return referPageId;
	}

	public Integer getTpTemplateId() {
		return tpTemplateId;
	}

	public Integer getVideoId() {
		return videoId;
	}

	public SourceTrace setFeedId(Long feedId) {
		this.feedId = feedId;
		return this;
	}

	public SourceTrace setFromId(Long fromId) {
		this.fromId = fromId;
		return this;
	}

	public SourceTrace setFromType(int fromType) {
		this.fromType = fromType;
		return this;
	}

	public SourceTrace setFromUserId(Long fromUserId) {
		this.fromUserId = fromUserId;
		return this;
	}

	public SourceTrace setPlanId(Integer planId) {
		this.planId = planId;
		return this;
	}

	public SourceTrace setPlanItemId(Integer planItemId) {
		this.planItemId = planItemId;
		return this;
	}

	public SourceTrace setProgramId(Integer programId) {
		this.programId = programId;
		return this;
	}

	/**
	 * Unlike the other setters this returns void, so it cannot sit inside a setter chain and must
	 * be called as its own statement.
	 */
	public void setReferPageId(String referPageId) {
		this.referPageId = referPageId;
	}

	public SourceTrace setTpTemplateId(Integer tpTemplateId) {
		this.tpTemplateId = tpTemplateId;
		return this;
	}

	public SourceTrace setVideoId(Integer videoId) {
		this.videoId = videoId;
		return this;
	}

}
