/*
 * Requests praise data for several feed comments from /getPraiseFeedCommentByIds, repeating the
 * "id" key once for each id in the collection.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import java.util.Collection;
import java.util.Set;

public class GetPraiseFeedCommentByIdsRequest  extends BaseSnsRequest {

	Collection<Long> ids;

		public GetPraiseFeedCommentByIdsRequest(Context context,
												Collection<Long> ids) {
			super(context);
			this.ids = ids;
		}

		@Override
		public String getPath() {
			return "/getPraiseFeedCommentByIds";
		}

		@Override
		protected void prepareParams(Set<NameValuePair<String, String>> params) {
			// A null collection leaves the request with no id parameters; a null element inside it
			// is sent as the text "null".
			if (ids != null) {
				for (Long feedId : ids) {
					AbstractRequest.addToParames(params, "id", feedId + "");
				}
			}
		}

	}
