/*
 * Wraps one boolean result on BaseResponse2; as a primitive it reads false until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

public class IsPraisedResponse extends BaseResponse2 {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
