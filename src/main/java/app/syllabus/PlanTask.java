package app.syllabus;

import app.client.core.model.syllabus.TemplateSubitem;

import java.util.ArrayList;
import java.util.List;

/**
 * One template item placed on a day of the plan; uthid holds the training history id once the item
 * is done (-1 when only known locally).
 */
public class PlanTask {

	int day;
	int itemId;
	int type;
	String imageUrl;
	String url;
	String title;
	int totalTime;
	int position;
	boolean canAdvance;
	Integer posterId;
	List<TemplateSubitem> subitems;
	Long stTrainingId;
	List<Long> movIds = new ArrayList<>();
	Integer videoId;
	/**
	 * Null until set. See the class comment for -1.
	 */
	Long uthid;

	public int getItemId() {
		return itemId;
	}

	public int getPlanItemId() {
		// Same value as getItemId.
		return itemId;
	}

	public Long getTrainingHistoryId() {
		return uthid;
	}

	public List<Long> getMovIds() {
		return movIds;
	}

	public String getUrl() {
		return url;
	}

	public Integer getVideoId() {
		return videoId;
	}

	/**
	 * Takes a primitive, so it can set uthid but never clear it back to null.
	 */
	public void setUthid(long uthid) {
		this.uthid = uthid;
	}

}
