/*
 * Builds the parameters for a run check-in sent to "/dakaRun" from a CheckinData held since
 * construction. No parameters are added when the data is null. Alongside the shared content,
 * image, location, privacy, plan and tagged-user fields, it always sends uthid and map_priv as
 * text.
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

public class DakaRunRequest extends SnsRequest {
	private CheckinData data;

	public DakaRunRequest(Context context, CheckinData data) {
		super(context);
		this.data = data;
	}

	@Override
	public String getPath() {
		return "/dakaRun";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if (this.data != null) {
			params.add(new NameValuePair<>("content", this.data.getContent()));
			params.add(new NameValuePair<>("image", this.data.getImage()));
			params.add(new NameValuePair<>("image_desc", this.data.getImageDesc()));
			// uthid and map_priv are sent on every call that has data, with no null or empty
			// check.
			params.add(new NameValuePair<>("uthid", "" + this.data.getUthid()));
			params.add(new NameValuePair<>("map_priv", "" + this.data.getMapPriv()));
			params.add(new NameValuePair<>("uuid", this.data.getUuid()));

			if (this.data.getLat() != null)
				params.add(new NameValuePair<>("s_lat", "" + this.data.getLat()));
			if (this.data.getLon() != null)
				params.add(new NameValuePair<>("s_lon", "" + this.data.getLon()));
			// Each location field is optional on its own, so a latitude with no longitude is still
			// sent by itself.
			if (this.data.getAdcode() != null)
				params.add(new NameValuePair<>("s_adcode", this.data.getAdcode()));
			if (this.data.getAddress() != null)
				params.add(new NameValuePair<>("address", this.data.getAddress()));

			if (this.data.getPriv() != null) {
				params.add(new NameValuePair<>("priv", "" + this.data.getPriv()));
			}
			if (this.data.getExtra() != null) {
				params.add(new NameValuePair<>("extra", this.data.getExtra()));
			}

			// The plan fields are all or nothing. A null plan title leaves them out.
			if (this.data.getPlanId() != 0 && this.data.getPlanTitle() != null && this.data.getPlanTitle().trim().length() > 0
					&& this.data.getPlanTempId() != 0) {
				// Reached only when both plan ids are non-zero and the trimmed title is non-empty.
				AbstractRequest.addToParames(params, "plan_id", "" + this.data.getPlanId());
				AbstractRequest.addToParames(params, "plan_title", "" + this.data.getPlanTitle());
				AbstractRequest.addToParames(params, "plan_temp_id", "" + this.data.getPlanTempId());
			}

			if (this.data.getExtraObj() != null) {
				// Tagged users are limited to type-1 entries and deduplicated by id, and each is
				// sent as a separate "uid" value.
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
