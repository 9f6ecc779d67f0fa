/*
 * Plain bean that describes a plan template: its display fields, numeric flags and the day items
 * with their sub-items. Its only logic is the static isFree check, which also accepts a template
 * that may be missing.
 */
package app.model.plan;

import app.client.core.model.syllabus.SyllabusItem;
import app.client.core.model.syllabus.TemplateSubitem;

import java.util.List;

/**
 * A plan template: its items by day, their sub-items and the summary shown for the template.
 */
public class PlanContent {

	private int id;
	private int type;
	private String title;
	private String subtitle;
	private int totalTime;
	private int free;
	private int frequency;
	private int needLock;
	private float avgWeightLoss;
	/**
	 * Boxed, so it stays null when never set, while the int fields default to 0.
	 */
	private Long feedTagId;
	private String imgUrl;
	/**
	 * getItems and getSubitems return these lists themselves, so edits made through them change
	 * this template.
	 */
	private List<SyllabusItem> items;
	private List<TemplateSubitem> subitems;

	/**
	 * A template is free when its free flag is 1; a missing template is not free.
	 */
	public static boolean isFree(PlanContent content) {
		// The null test short-circuits before the getter is called. Any free value other than 1,
		// such as 0 or 2, gives false.
		return content != null && content.getFree() == 1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getNeedLock() {
		return needLock;
	}

	public void setNeedLock(int needLock) {
		this.needLock = needLock;
	}

	public float getAvgWeightLoss() {
		return avgWeightLoss;
	}

	public void setAvgWeightLoss(float avgWeightLoss) {
		this.avgWeightLoss = avgWeightLoss;
	}

	public Long getFeedTagId() {
		return feedTagId;
	}

	public void setFeedTagId(Long feedTagId) {
		this.feedTagId = feedTagId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<SyllabusItem> getItems() {
		return items;
	}

	public void setItems(List<SyllabusItem> items) {
		this.items = items;
	}

	public List<TemplateSubitem> getSubitems() {
		return subitems;
	}

	public void setSubitems(List<TemplateSubitem> subitems) {
		this.subitems = subitems;
	}

}
