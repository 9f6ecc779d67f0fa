package app.api.training2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

/**
 * Pages through weekly training stats for one user.
 */
public class LoadUserWeeklyTrainingStat extends AuthServiceRequest {

	long userId;
	
	int pageIndex;
	
	int pageSize;
	
	Integer type;
	
	public LoadUserWeeklyTrainingStat(Context context, long userId, int pageIndex, int pageSize, Integer type) {
		super(context);
		this.userId = userId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.type = type;
	}

	@Override
	public String getPath() {
		return "/loadUserWeeklyTrainingStat";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// user_id, page_index and page_size are always sent; type only when it is not null.
		AbstractRequest.addToParames(params, "user_id", userId + "");
		AbstractRequest.addToParames(params, "page_index", pageIndex + "");
		AbstractRequest.addToParames(params, "page_size", pageSize + "");
		if (type != null) {
			AbstractRequest.addToParames(params, "type", type + "");
		}
	}

}
