/*
 * Builds the parameters for a plain check-in sent to "/daka" from a CheckinData and an optional
 * timer title, both given at construction. prepareParams reads the data with no null test, so the
 * caller must pass a non-null CheckinData. Coordinates, adcode, address, priv, extra, the plan
 * fields and tagged users are each added only when present.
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

public class DakaRequest extends SnsRequest {
	private CheckinData data;

	/**
	 * Optional label; when it is null or blank, no timer_title is sent.
	 */
	private String timerTitle;

	public DakaRequest(Context context, CheckinData data, String timerTitle) {
		super(context);
		this.data = data;
		this.timerTitle = timerTitle;
	}

	@Override
	public String getPath() {
		return "/daka";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// content, image, image_desc, feel and uuid are added as they are, null values included.
		params.add(new NameValuePair<>("content", this.data.getContent()));
		params.add(new NameValuePair<>("image", this.data.getImage()));
		params.add(new NameValuePair<>("image_desc", this.data.getImageDesc()));
		params.add(new NameValuePair<>("feel", this.data.getFeel()));
		params.add(new NameValuePair<>("uuid", this.data.getUuid()));

		if (this.data.getLon() != null)
			params.add(new NameValuePair<>("s_lon", "" + this.data.getLon()));
		if (this.data.getLat() != null)
			params.add(new NameValuePair<>("s_lat", "" + this.data.getLat()));
		if (this.data.getAdcode() != null)
			params.add(new NameValuePair<>("s_adcode", this.data.getAdcode()));
		if (this.data.getAddress() != null)
			params.add(new NameValuePair<>("address", this.data.getAddress()));

		// The length test runs on the trimmed text, but the untrimmed title is sent. So " Tabata "
		// passes and is posted with its spaces, while "   " is skipped.
		if (this.timerTitle != null && this.timerTitle.trim().length() > 0) {
			AbstractRequest.addToParames(params, "timer_title", "" + this.timerTitle);
		}

		if (this.data.getPriv() != null) {
			params.add(new NameValuePair<>("priv", "" + this.data.getPriv()));
		}
		if (this.data.getExtra() != null) {
			params.add(new NameValuePair<>("extra", this.data.getExtra()));
		}

		// The three plan fields are sent all together or not at all; a null plan title leaves
		// them out.
		if (this.data.getPlanId() != 0 && this.data.getPlanTitle() != null && this.data.getPlanTitle().trim().length() > 0
				&& this.data.getPlanTempId() != 0) {
			// Reached only when planId and planTempId are both non-zero and the title has text
			// after trimming.
			AbstractRequest.addToParames(params, "plan_id", "" + this.data.getPlanId());
			AbstractRequest.addToParames(params, "plan_title", "" + this.data.getPlanTitle());
			AbstractRequest.addToParames(params, "plan_temp_id", "" + this.data.getPlanTempId());
		}

		if (this.data.getExtraObj() != null) {
			Set<Long> userIds = new HashSet<>();
			// Only type-1 extra users are kept, and the HashSet drops repeated ids, so each user
			// gives one "uid" entry.
			for (ExtraUserItem u : this.data.getExtraObj())
				if (u.getType() == 1)
					userIds.add(u.getUserId());

			for (Long uid : userIds) {
				params.add(new NameValuePair<>("uid", "" + uid));
			}
		}

	}

}
