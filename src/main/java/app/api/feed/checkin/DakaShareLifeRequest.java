/*
 * Builds the parameters for a life-sharing check-in posted to "/dakaShareLife" from one
 * CheckinData; null data leaves the set unchanged. Text fields go out only when non-empty, while
 * uuid is always added. priv, coordinates, the plan fields and tagged users are added only when
 * present. No feel or training fields are sent.
 */
package app.api.feed.checkin;

import app.fitness.model.CheckinData;
import app.fitness.model.ExtraUserItem;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class DakaShareLifeRequest extends SnsRequest {

	private CheckinData data;
	
	public DakaShareLifeRequest(Context context, CheckinData data) {
		super(context);
		this.data = data;
	}

	@Override
	public String getPath() {
		return "/dakaShareLife";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if(this.data != null) {
			params.add(new NameValuePair<>("uuid", this.data.getUuid()));
			
			// For content, image, image_desc, address, extra and s_adcode, a null and an empty
			// string are treated alike: neither adds the parameter.
			if(this.data.getContent()!=null&&this.data.getContent().length()>0) {
				params.add(new NameValuePair<>("content", this.data.getContent()));
			}
			if(this.data.getImage()!=null&&this.data.getImage().length()>0) {
				params.add(new NameValuePair<>("image", this.data.getImage()));
			}
			if(this.data.getImageDesc()!=null&&this.data.getImageDesc().length()>0) {
				params.add(new NameValuePair<>("image_desc", this.data.getImageDesc()));
			}
			if(this.data.getAddress()!=null&&this.data.getAddress().length()>0) {
				params.add(new NameValuePair<>("address", this.data.getAddress()));
			}
			// priv only needs to be non-null; its text form is sent whatever its value.
			if(this.data.getPriv()!=null) {
				params.add(new NameValuePair<>("priv", "" + this.data.getPriv()));
			}
			if(this.data.getExtra()!=null&&this.data.getExtra().length()>0) {
				params.add(new NameValuePair<>("extra", this.data.getExtra()));
			}
			if(this.data.getAdcode()!=null&&this.data.getAdcode().length()>0) {
				params.add(new NameValuePair<>("s_adcode", this.data.getAdcode()));
			}

			if (this.data.getLat() != null)
				params.add(new NameValuePair<>("s_lat", "" + this.data.getLat()));
			if (this.data.getLon() != null)
				params.add(new NameValuePair<>("s_lon", "" + this.data.getLon()));
			
			// The plan triple is sent together or not at all. A null title leaves it out.
			if (this.data.getPlanId() != 0 && this.data.getPlanTitle() != null && this.data.getPlanTitle().trim().length() > 0
					&& this.data.getPlanTempId() != 0) {
				// Needs planId and planTempId to be non-zero and a title with text after trimming.
				// For example, title "Week 1" with both ids at 0 sends nothing.
				AbstractRequest.addToParames(params, "plan_id", "" + this.data.getPlanId());
				AbstractRequest.addToParames(params, "plan_title", "" + this.data.getPlanTitle());
				AbstractRequest.addToParames(params, "plan_temp_id", "" + this.data.getPlanTempId());
			}

			if (this.data.getExtraObj() != null) {
				// Collects type-1 users in a HashSet, so duplicates collapse and each distinct id
				// is sent once under "uid".
				Set<Long> userIds = new HashSet<>();
				for (ExtraUserItem u : this.data.getExtraObj())
					if (u.getType() == 1)
						userIds.add(u.getUserId());

				for (Long uid : userIds) {
					params.add(new NameValuePair<>("uid", "" + uid));
				}
			}
		}
	}

}
