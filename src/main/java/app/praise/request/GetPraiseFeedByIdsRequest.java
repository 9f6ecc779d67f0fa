/*
 * Asks /getPraiseFeedByIds for praise data on several feeds in one call, adding one "id" parameter
 * for each id in the given collection.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import java.util.Collection;
import java.util.Set;

public class GetPraiseFeedByIdsRequest  extends BaseSnsRequest {

	Collection<Long> ids;

		public GetPraiseFeedByIdsRequest(Context context,
										 Collection<Long> ids) {
			super(context);
			this.ids = ids;
		}

		@Override
		public String getPath() {
			return "/getPraiseFeedByIds";
		}

		@Override
		protected void prepareParams(Set<NameValuePair<String, String>> params) {
			// A null collection skips the loop, and an empty one likewise adds no ids.
			if (ids != null) {
				for (Long feedId : ids) {
					AbstractRequest.addToParames(params, "id", feedId + "");
				}
			}
		}

	}
