/*
 * Builds the parameters for loading the newest messages from "/refreshMessages": page size,
 * repeated type filters and an optional minId. It also adds stk values, computed each time
 * prepareParams runs from the signature list of the app context.
 */
package app.api.message;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class RefreshMessagesRequest extends BaseSnsRequest {

	private int types[];
	private int pageSize;
	private Long minId;

	public RefreshMessagesRequest(Context context, int pageSize, int types[], Long minId) {
		super(context);
		this.pageSize = pageSize;
		this.types = types;
		this.minId = minId;
	}

	@Override
	public String getPath() {
		return "/refreshMessages";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {

		params.add(new NameValuePair<>("page_size", "" + this.pageSize));
		// A null types array sends no type filter; otherwise each element becomes its own "type"
		// entry.
		if (this.types != null) {
			for (int t : this.types) {
				AbstractRequest.addToParames(params, "type", "" + t);
			}
		}

		if (this.minId != null)
			AbstractRequest.addToParames(params, "minId", "" + this.minId);
		// one "stk" value per app signature, derived from the signature's SHA-1 hashes
		List<String> signaturesSha1 = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
		// An empty signature list adds no stk parameter.
		if (signaturesSha1.size() > 0) {
			for (String fromServer : signaturesSha1) {
				// Empty strings are skipped. Each value is the absolute hash code of the whole
				// string plus that of its first half, summed in a long so the two ints cannot
				// overflow. For example, a 40-character string adds the hash of all 40 characters
				// and of the first 20.
				if (fromServer.length() > 0) {
					long sk = 0;
					sk += Math.abs(fromServer.hashCode());
					sk += Math.abs(fromServer.substring(0, fromServer.length() >> 1).hashCode());
					params.add(new NameValuePair<>("stk", "" + sk));
				}
			}
		}

	}

}
