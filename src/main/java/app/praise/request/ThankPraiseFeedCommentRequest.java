/*
 * Sends thanks for a praise on a feed comment to /thankPraiseFeedComment, naming the praise
 * record, the comment and the user who gave the praise.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 * 二级感谢评论
 */
public class ThankPraiseFeedCommentRequest extends SnsRequest {

	long praiseFeedCommentId;
	long commentId;
	long whoPraiseId;

	public ThankPraiseFeedCommentRequest(Context context,
                                         long praiseFeedCommentId, long commentId, long whoPraiseId){
		super(context);

		this.praiseFeedCommentId=praiseFeedCommentId;
		this.commentId=commentId;
		this.whoPraiseId=whoPraiseId;
	}

	@Override
	public String getPath(){
		return "/thankPraiseFeedComment";
	}

	@Override
	protected void prepareParams(
			Set<NameValuePair<String, String>> params){
		// Each long is sent as decimal text through String.valueOf; with ids 77, 15 and 9, the
		// keys praise_feed_comment_id, comment_id and who_praise_id carry "77", "15" and "9".
		AbstractRequest.addToParames(params, "praise_feed_comment_id", String.valueOf(praiseFeedCommentId));
		AbstractRequest.addToParames(params, "comment_id", String.valueOf(commentId));
		AbstractRequest.addToParames(params, "who_praise_id", String.valueOf(whoPraiseId));
	}
}
