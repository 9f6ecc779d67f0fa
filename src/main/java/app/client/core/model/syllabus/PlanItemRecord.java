package app.client.core.model.syllabus;

/**
 * The server's record of one finished template item of a user's plan.
 */
public class PlanItemRecord {

	/**
	 * Boxed, so it can be null. It names the template item this record covers.
	 */
	private Integer itemId;
	/**
	 * Boxed like itemId, so it can be null until set.
	 */
	private Long uthid;

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public Long getUthid() {
		return uthid;
	}

	public void setUthid(Long uthid) {
		this.uthid = uthid;
	}

}
