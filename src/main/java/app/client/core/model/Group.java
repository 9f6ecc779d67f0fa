package app.client.core.model;

/**
 * A group users can join.
 */
public class Group {

	/**
	 * A primitive, so it reads 0 until set.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
