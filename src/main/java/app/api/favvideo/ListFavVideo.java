/*
 * Asks the /listFavVideo path through AuthServiceRequest and adds no parameters of its own, so
 * prepareParams leaves the set as it receives it.
 */
package app.api.favvideo;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class ListFavVideo extends AuthServiceRequest {

	public ListFavVideo(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/listFavVideo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {

	}

}
