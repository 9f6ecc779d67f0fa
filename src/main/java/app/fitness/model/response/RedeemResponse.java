/*
 * Wraps one RedeemResult on BaseResponse2 with a plain getter and setter and no checks, null until
 * set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.RedeemResult;

public class RedeemResponse extends BaseResponse2 {

	private RedeemResult redeemResult;

	public RedeemResult getRedeemResult() {
		return redeemResult;
	}

	public void setRedeemResult(RedeemResult redeemResult) {
		this.redeemResult = redeemResult;
	}

}
