/*
 * Builds the parameters for a program check-in sent to "/dakaProgram": fields from a CheckinData
 * plus a round, a mode, a daily play count and three share flags, all fixed at construction.
 * prepareParams adds nothing when the data is null. content, image, image_desc, feel and uuid are
 * added with no null or empty test. Location, privacy and extra values are sent only when
 * non-null, so an empty string there is still posted.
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

public class DakaProgramRequest extends SnsRequest {
	private CheckinData data;
	
	/**
	 * Program progress values are passed through as given, with no range check, and each is sent
	 * as decimal text; for example, round 3 is sent as "3".
	 */
	private int round;
	private int mode;
	private int dailyPlayCount;
	
	/**
	 * A share flag that is true adds its parameter with the value "1". A false flag is left out
	 * entirely, and "0" is never sent.
	 */
	private boolean shareWx;
	private boolean shareWeibo;
	private boolean shareQzone;

	public DakaProgramRequest(Context context, CheckinData data, int round, int mode, int dailyPlayCount, boolean shareWx, boolean shareWeibo, boolean shareQzone) {
		super(context);
		this.data = data;
		
		this.round = round;
		this.mode = mode;
		this.dailyPlayCount = dailyPlayCount;
		
		this.shareWx = shareWx;
		this.shareWeibo = shareWeibo;
		this.shareQzone = shareQzone;
	}

	@Override
	public String getPath() {
		return "/dakaProgram";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if(this.data!=null) {
			params.add(new NameValuePair<>("content", this.data.getContent()));
			params.add(new NameValuePair<>("image", this.data.getImage()));
			params.add(new NameValuePair<>("image_desc", this.data.getImageDesc()));
			
			params.add(new NameValuePair<>("program_id", "" + this.data.getProgramId()));
			params.add(new NameValuePair<>("program_daily_id", "" + this.data.getProgramDailyId()));
			
			params.add(new NameValuePair<>("feel", this.data.getFeel()));
			params.add(new NameValuePair<>("uuid", this.data.getUuid()));
			
			
			// program_round, program_mode and program_daily_play_count are sent on every call that
			// has data, even when zero, because a primitive int cannot be absent.
			params.add(new NameValuePair<>("program_round", "" + round));
			
			AbstractRequest.addToParames(params, "program_mode", "" + mode);
			AbstractRequest.addToParames(params, "program_daily_play_count", "" + dailyPlayCount);

			if (this.data.getLat() != null)
				params.add(new NameValuePair<>("s_lat", "" + this.data.getLat()));
			if (this.data.getLon() != null)
				params.add(new NameValuePair<>("s_lon", "" + this.data.getLon()));
			if (this.data.getAddress() != null)
				params.add(new NameValuePair<>("address", this.data.getAddress()));
			if (this.data.getAdcode() != null)
				params.add(new NameValuePair<>("s_adcode", this.data.getAdcode()));

			if (this.data.getPriv() != null) {
				params.add(new NameValuePair<>("priv", "" + this.data.getPriv()));
			}
			if (this.data.getExtra() != null) {
				params.add(new NameValuePair<>("extra", this.data.getExtra()));
			}

			// The plan triple is all or nothing. A null title leaves it out.
			if (this.data.getPlanId() != 0 && this.data.getPlanTitle() != null && this.data.getPlanTitle().trim().length() > 0 && this.data.getPlanTempId() != 0) {
				// Needs both plan ids to be non-zero and a title with text after trimming, so a
				// title made only of spaces drops all three fields.
				AbstractRequest.addToParames(params, "plan_id", "" + this.data.getPlanId());
				AbstractRequest.addToParames(params, "plan_title", "" + this.data.getPlanTitle());
				AbstractRequest.addToParames(params, "plan_temp_id", "" + this.data.getPlanTempId());
			}

			if (this.data.getExtraObj() != null) {
				// Type-1 extra entries become "uid" parameters, one for each distinct user id, in
				// HashSet order.
				Set<Long> userIds = new HashSet<>();
				for (ExtraUserItem u : this.data.getExtraObj())
					if (u.getType() == 1)
						userIds.add(u.getUserId());

				for (Long uid : userIds) {
					params.add(new NameValuePair<>("uid", "" + uid));
				}
			}
			
			if (shareWx) {
				AbstractRequest.addToParames(params, "share_wx", "1");
			}
			if (shareWeibo) {
				AbstractRequest.addToParames(params, "share_weibo", "1");
			}
			if (shareQzone) {
				AbstractRequest.addToParames(params, "share_qzone", "1");
			}
		}
	}

}
