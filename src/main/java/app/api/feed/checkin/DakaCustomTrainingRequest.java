/*
 * Builds the parameters for a custom-training check-in posted to "/dakaCustomTraining", reading
 * every value from one CheckinData held since construction. The SnsRequest base asks for getPath
 * and prepareParams. prepareParams only adds entries to the set it is handed, and adds nothing
 * when the data is null. Apart from uuid, text fields are sent only when they are non-null and
 * non-empty, so an empty string is dropped rather than posted blank.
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

public class DakaCustomTrainingRequest extends SnsRequest {

	/**
	 * The check-in being posted; when it is null the request carries no parameters of its own.
	 */
	private CheckinData data;
	
	public DakaCustomTrainingRequest(Context context, CheckinData data) {
		super(context);
		this.data = data;
	}

	@Override
	public String getPath() {
		return "/dakaCustomTraining";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if(this.data != null) {
			// uuid is added without any test, even when its value is null, unlike the text fields
			// below it.
			params.add(new NameValuePair<>("uuid", this.data.getUuid()));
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
			if(this.data.getFeel()!=null&&this.data.getFeel().length()>0) {
				params.add(new NameValuePair<>("feel", this.data.getFeel()));
			}
			// priv is tested only for null and turned into text with "" +, so a value of 0 is
			// still sent as "0".
			if(this.data.getPriv()!=null) {
				params.add(new NameValuePair<>("priv", "" + this.data.getPriv()));
			}
			if(this.data.getExtra()!=null&&this.data.getExtra().length()>0) {
				params.add(new NameValuePair<>("extra", this.data.getExtra()));
			}
			if(this.data.getAdcode()!=null&&this.data.getAdcode().length()>0) {
				params.add(new NameValuePair<>("s_adcode", this.data.getAdcode()));
			}
			if(this.data.getTrainingType()!=null&&this.data.getTrainingType().length()>0) {
				params.add(new NameValuePair<>("training_type", this.data.getTrainingType()));
			}
			if(this.data.getTrainingVolume()!=null&&this.data.getTrainingVolume().length()>0) {
				params.add(new NameValuePair<>("training_volume", this.data.getTrainingVolume()));
			}
			
			if (this.data.getLat() != null)
				params.add(new NameValuePair<>("s_lat", "" + this.data.getLat()));
			if (this.data.getLon() != null)
				params.add(new NameValuePair<>("s_lon", "" + this.data.getLon()));
			
			// The plan triple is all or nothing. A null plan title leaves the plan fields out.
			if (this.data.getPlanId() != 0 && this.data.getPlanTitle() != null && this.data.getPlanTitle().trim().length() > 0
					&& this.data.getPlanTempId() != 0) {
				// This runs only when planId and planTempId are non-zero and the trimmed title
				// still has text, so planId 5, title "  " and planTempId 3 send none of the three.
				AbstractRequest.addToParames(params, "plan_id", "" + this.data.getPlanId());
				AbstractRequest.addToParames(params, "plan_title", "" + this.data.getPlanTitle());
				AbstractRequest.addToParames(params, "plan_temp_id", "" + this.data.getPlanTempId());
			}
			

			if (this.data.getExtraObj() != null) {
				// Only type-1 entries are kept, in a HashSet, so a user listed twice is sent once:
				// entries (type 1, id 7), (type 1, id 7) and (type 2, id 9) give a single uid of
				// 7.
				Set<Long> userIds = new HashSet<>();
				for (ExtraUserItem u : this.data.getExtraObj())
					if (u.getType() == 1)
						userIds.add(u.getUserId());

				// Each user becomes its own repeated "uid" parameter, in HashSet iteration order
				// rather than list order.
				for (Long uid : userIds) {
					params.add(new NameValuePair<>("uid", "" + uid));
				}
			}
		}
	}

}
