/*
 * Request for "/voteGroupTopic" that records a choice on a topic, with optional author, group and
 * comment. topic_id and choice are always added together, and the optional values are appended
 * only when present.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 投票、表态
 */
public class VoteGroupTopic extends SnsRequest {

	/**
	 * Filled from the constructor's "type" argument and sent under the key "choice".
	 */
	long choice;
	long topicId;
	String comment;
	Long groupId;
	Long authorId;

	public VoteGroupTopic(Context context, long topicId, String comment, Long groupId, Long authorId, long type) {
		super(context);
		this.topicId = topicId;
		this.comment = comment;
		this.groupId = groupId;
		this.authorId = authorId;
		this.choice = type;
	}

	@Override
	public String getPath() {
		return "/voteGroupTopic";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		AbstractRequest.addToParames(params, "topic_id", topicId + "", "choice", choice + "");
		if (authorId != null) {
			AbstractRequest.addToParames(params, "author_id", authorId + "");
		}
		// The null test must come before the comparison with 0, since that comparison unboxes the
		// Long. A group of 0 is treated like no group and left out.
		if (groupId != null && groupId != 0) {
			AbstractRequest.addToParames(params, "group_id", groupId + "");
		}
		// An empty comment is still sent; only null skips it.
		if (comment != null) {
			AbstractRequest.addToParames(params, "comment", comment);
		}
	}

}
