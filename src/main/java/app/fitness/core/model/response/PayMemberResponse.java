/*
 * Carries one VipStatus under the payMember field, plus the common status and message.
 */
package app.fitness.core.model.response;

import app.fitness.model.VipStatus;

public class PayMemberResponse extends BaseResponse2 {

	private VipStatus payMember;

	public VipStatus getPayMember() {
		return payMember;
	}

	public void setPayMember(VipStatus payMember) {
		this.payMember = payMember;
	}

}
