/*
 * Wraps a list of plain strings as keys on BaseResponse2, null until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class HotKeysResponse extends BaseResponse2 {

	private List<String> keys;

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

}
