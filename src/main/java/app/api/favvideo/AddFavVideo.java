/*
 * Builds the /addFavVideo request, which sends a video id together with the program id and the
 * program daily id. All three are sent as text parameters.
 */
package app.api.favvideo;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class AddFavVideo extends ServiceRequest {

	private int videoId;
	private int programId;
	private int programDailyId;
	
	public AddFavVideo(Context context, int programId, int programDailyId, int videoId) {
		super(context);
		this.programId = programId;
		this.programDailyId = programDailyId;
		this.videoId = videoId;
	}

	@Override
	public String getPath() {
		return "/addFavVideo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Each int is turned into text by string concatenation and sent unchecked, so 42 becomes
		// "42" and 0 or a negative id is passed through as given.
		params.add(new NameValuePair<String, String>("video_id", videoId + ""));
		params.add(new NameValuePair<String, String>("program_id", programId + ""));
		params.add(new NameValuePair<String, String>("program_daily_id", programDailyId + ""));
	}

}
