package app.fitness.core.model.response;

import java.util.List;

/**
 * What the server hands the app at start: the plans the user has joined, the billboard image, the
 * coupon last given, and the YiLiBao entry.
 */
public class StartUpResponse extends BaseResponse2 {

	/**
	 * Ids of the plans the user has joined; null when the answer leaves them out.
	 */
	private List<Integer> planIds;
	private Billboard billboard;
	/**
	 * Integer rather than int, so an answer with no coupon leaves null instead of 0.
	 */
	private Integer lastCouponId;
	private String yiLiBao;

	/**
	 * Only the image of the billboard is read from the answer.
	 */
	public static class Billboard {

		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

	public List<Integer> getPlanIds() {
		return planIds;
	}

	public void setPlanIds(List<Integer> planIds) {
		this.planIds = planIds;
	}

	public Billboard getBillboard() {
		return billboard;
	}

	public void setBillboard(Billboard billboard) {
		this.billboard = billboard;
	}

	public Integer getLastCouponId() {
		return lastCouponId;
	}

	public void setLastCouponId(Integer lastCouponId) {
		this.lastCouponId = lastCouponId;
	}

	public String getYiLiBao() {
		return yiLiBao;
	}

	public void setYiLiBao(String yiLiBao) {
		this.yiLiBao = yiLiBao;
	}

}
