/*
 * Carries a training-plan purchase status with its PayTrainingPlan, plus a static purchase check
 * shaped like the one in CheckProgramPurchaseResponse.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * Whether the user has bought a training plan (purchaseStatus 1) and that purchase.
 */
public class ShiftResponse extends BaseResponse2 {

	private int purchaseStatus;
	private PayTrainingPlan payTrainingPlan;

	/**
	 * A null response, or any status but 1 such as 0 or 2, gives false.
	 */
	public static boolean isPurchased(ShiftResponse response) {
		return response != null && response.getPurchaseStatus() == 1;
	}

	public int getPurchaseStatus() {
		return purchaseStatus;
	}

	public void setPurchaseStatus(int purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

	public PayTrainingPlan getPayTrainingPlan() {
		return payTrainingPlan;
	}

	public void setPayTrainingPlan(PayTrainingPlan payTrainingPlan) {
		this.payTrainingPlan = payTrainingPlan;
	}

}
