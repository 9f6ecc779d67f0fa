/*
 * Plain data holder for a sign-in: a login type code and the mobile number or email that goes with
 * it.
 */
package app.model;

import app.fitness.model.BaseModel;

public class LoginInfo2 extends BaseModel {

	public static final int LOGIN_TYPE_EMAIL = 2;

	public static final int LOGIN_TYPE_HUAWEI = 6;

	public static final int LOGIN_TYPE_MOBILE = 1;

	public static final int LOGIN_TYPE_QQ = 3;

	public static final int LOGIN_TYPE_SINA = 4;

	public static final int LOGIN_TYPE_WECHAT = 5;

	private String email;

	/**
	 * Holds one of the LOGIN_TYPE_* codes by convention only, since setLoginType stores any int
	 * and an unset value stays 0, which matches none of them.
	 */
	private int loginType;

	private String mobile;

	public String getEmail() {
		return email;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
