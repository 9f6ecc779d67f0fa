/*
 * Wraps a single Info on BaseResponse2, null until setInfo is called.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Info;

public class TodayVideoResponse extends BaseResponse2 {

	private Info info;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

}
