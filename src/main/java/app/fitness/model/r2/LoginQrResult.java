package app.fitness.model.r2;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.UserProfile;

/**
 * A poll of a TV QR code: the user once signed in, and the check-in state of the code.
 */
public class LoginQrResult extends BaseResponse2 {

	/**
	 * Null when the poll carries no user, so check it before reading the profile.
	 */
	private UserProfile user;

	private TvQRCode tvQRCode;

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public TvQRCode getTvQRCode() {
		return tvQRCode;
	}

	public void setTvQRCode(TvQRCode tvQRCode) {
		this.tvQRCode = tvQRCode;
	}

	public static class TvQRCode {

		/**
		 * Boxed, so null when absent; unboxing a null here throws a NullPointerException.
		 */
		private Integer dakaStatus;

		public Integer getDakaStatus() {
			return dakaStatus;
		}

		public void setDakaStatus(Integer dakaStatus) {
			this.dakaStatus = dakaStatus;
		}
	}

}
