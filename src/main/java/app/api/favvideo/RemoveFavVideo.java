/*
 * Builds the /removeFavVideo request, which identifies the favorite to drop by a single id
 * parameter.
 */
package app.api.favvideo;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class RemoveFavVideo extends ServiceRequest {

	/**
	 * Sent under the plain name "id", not "video_id" as AddFavVideo uses.
	 */
	private int favVideoId;
	
	public RemoveFavVideo(Context context, int favVideoId) {
		super(context);
		this.favVideoId = favVideoId;
	}

	@Override
	public String getPath() {
		return "/removeFavVideo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("id", favVideoId + ""));
	}

}
