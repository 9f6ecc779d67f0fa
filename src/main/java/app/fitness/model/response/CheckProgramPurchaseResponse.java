/*
 * Carries a program purchase status with the PayProgram behind it, plus a static check that reads
 * the status even when the response itself is null.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * Whether the user has bought a program (purchaseStatus 1) and that purchase.
 */
public class CheckProgramPurchaseResponse extends BaseResponse2 {

	private int purchaseStatus;

	private PayProgram payProgram;

	public int getPurchaseStatus() {
		return purchaseStatus;
	}

	public void setPurchaseStatus(int purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

	public PayProgram getPayProgram() {
		return payProgram;
	}

	public void setPayProgram(PayProgram payProgram) {
		this.payProgram = payProgram;
	}

	/**
	 * A null response, or any status but 1 such as 0 or 2, yields false.
	 */
	public static boolean isPurchased(CheckProgramPurchaseResponse response) {
		return response != null && response.getPurchaseStatus() == 1;
	}

}
