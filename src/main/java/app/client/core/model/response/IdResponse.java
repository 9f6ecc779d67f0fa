package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * The id of what the request created.
 */
public class IdResponse extends BaseResponse2 {

	/**
	 * A primitive long, so it reads 0 until set and is never null.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
