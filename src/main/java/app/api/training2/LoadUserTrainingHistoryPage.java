/*
 * Builds the paged /loadUserTrainingHistoryPage request. Page index and size are always sent,
 * while type, the train types and key are added only when set.
 */
package app.api.training2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class LoadUserTrainingHistoryPage extends AuthServiceRequest {

	int pageIndex;

	int pageSize;
	
	/**
	 * A primitive int, so "unset" is any value of 0 or below rather than null.
	 */
	int type;
	
	int[] trainTypes;
	
	String key;

	public LoadUserTrainingHistoryPage(Context context, int pageIndex, int pageSize, int type, int[] trainTypes, 
			String key) {
		super(context);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.type = type;
		this.trainTypes = trainTypes;
		this.key = key;
	}

	@Override
	public String getPath() {
		return "/loadUserTrainingHistoryPage";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		AbstractRequest.addToParames(params, "page_index", pageIndex + "");
		AbstractRequest.addToParames(params, "page_size", pageSize + "");
		
		// For example, type 3 sends "3", while 0 or -1 sends no type parameter.
		if (type > 0) {
			AbstractRequest.addToParames(params, "type", type + "");
		}
		
		if (trainTypes != null) {
			// Each train type is added as a separate "train_type" parameter, so {1, 4} yields two
			// entries.
			for (int traintype : trainTypes) {
				AbstractRequest.addToParames(params, "train_type", traintype + "");
			}
		}
		
		// The key is sent only when non-null.
		if (key != null) {
			AbstractRequest.addToParames(params, "key", key);
		}
	}

}
