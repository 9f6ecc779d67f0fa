/*
 * Builds the /updateUserConfig request, which carries ten int flag values. Every flag is sent on
 * each call, so the request always carries the full set rather than only the changed ones.
 */
package app.api.userconfig;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class UpdateUserConfig extends ServiceRequest{

	
	/**
	 * The flags are plain ints stored unchanged from the constructor. No range is enforced here,
	 * so any int the caller passes is what gets sent.
	 */
	int flagPraise;
	
	int flagAt;
	
	int flagComment;
	
	int flagFollow;
	
	int flagSystem;
	
	int flagAddress;
	
	int flagSina;
	
	int flagNearby;
	
	int flagStranger;
	
	int flagCustomize;
	
	/**
	 * The argument order must match the field order exactly. All ten are ints, so a swapped pair
	 * still compiles and sends the wrong flags.
	 */
	public UpdateUserConfig(Context context, int flagPraise, int flagAt, int flagComment,
			int flagFollow, int flagSystem, int flagAddress, int flagSina, int flagNearby,
			int flagStranger, int flagCustomize) {
		super(context);
		this.flagPraise = flagPraise;
		this.flagAt = flagAt;
		this.flagComment = flagComment;
		this.flagFollow = flagFollow;
		this.flagSystem = flagSystem;
		this.flagAddress = flagAddress;
		this.flagSina = flagSina;
		this.flagNearby = flagNearby;
		this.flagStranger = flagStranger;
		this.flagCustomize = flagCustomize;
	}

	@Override
	public String getPath() {
		return "/updateUserConfig";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Each flag is added unconditionally and converted by concatenation, e.g. 1 becomes "1".
		// The parameter names differ from the field names by using underscores.
		AbstractRequest.addToParames(params, "flag_praise", flagPraise+"");
		AbstractRequest.addToParames(params, "flag_at", flagAt+"");
		AbstractRequest.addToParames(params, "flag_comment", flagComment+"");
		AbstractRequest.addToParames(params, "flag_follow", flagFollow+"");
		AbstractRequest.addToParames(params, "flag_system", flagSystem+"");
		AbstractRequest.addToParames(params, "flag_address", flagAddress+"");
		AbstractRequest.addToParames(params, "flag_sina", flagSina+"");
		AbstractRequest.addToParames(params, "flag_nearby", flagNearby + "");
		AbstractRequest.addToParames(params, "flag_stranger", flagStranger + "");
		AbstractRequest.addToParames(params, "flag_customize", flagCustomize + "");
	}

}
