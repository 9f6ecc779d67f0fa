/*
 * Sends one message id, under the name "id", to "/delMessage". The id is sent as given, with no
 * check on its value.
 */
package app.api.message;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class DelMessageRequest extends BaseSnsRequest {
	private long messageId;

	public DelMessageRequest(Context context, long messageId) {
		super(context);
		this.messageId = messageId;
	}

	@Override
	public String getPath() {
		return "/delMessage";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<>("id", "" + messageId));
	}

}
