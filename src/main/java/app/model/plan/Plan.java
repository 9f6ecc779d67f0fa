/*
 * Plain bean for one plan. It does no checking, so setters accept null lists and dates, and
 * getters return the very objects that were stored.
 */
package app.model.plan;

import app.client.core.model.syllabus.OffDate;
import app.client.core.model.syllabus.PlanItemRecord;

import java.util.Date;
import java.util.List;

/**
 * A user's training plan: which template it follows, its start date, the items done so far and the
 * off days that shift later days.
 */
public class Plan {

	private int id;
	private int templateId;
	private long userId;
	private Date startDate;
	/**
	 * getItems hands back this list object itself, so changes made through it show in this plan.
	 */
	private List<PlanItemRecord> items;
	private List<OffDate> offDate;
	private int block;
	private String blockReason;
	/**
	 * Boxed, unlike the other numeric fields, so getCampId can return null; a caller unboxing it
	 * into an int must check for null first.
	 */
	private Integer campId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public List<PlanItemRecord> getItems() {
		return items;
	}

	public void setItems(List<PlanItemRecord> items) {
		this.items = items;
	}

	public List<OffDate> getOffDate() {
		return offDate;
	}

	public void setOffDate(List<OffDate> offDate) {
		this.offDate = offDate;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public String getBlockReason() {
		return blockReason;
	}

	public void setBlockReason(String blockReason) {
		this.blockReason = blockReason;
	}

	public Integer getCampId() {
		return campId;
	}

	public void setCampId(Integer campId) {
		this.campId = campId;
	}

}
