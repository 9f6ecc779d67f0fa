/*
 * Request for "/thankPraiseTopic" that identifies one praise by three primitive ids: the praise
 * record, the topic and the user who praised. All three are added on every call.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class ThankPraiseTopic extends SnsRequest {
public ThankPraiseTopic(Context context, long praiseTopicId, long topicId, long whoPraiseId) {
    super(context);
    
    this.praiseTopicId =praiseTopicId;
    this.topicId =topicId;
    this.whoPraiseId =whoPraiseId;
}

private long praiseTopicId;
private long topicId;
private long whoPraiseId;

    @Override
    public String getPath() {
        return "/thankPraiseTopic";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// The three keys are distinct, so each value is sent once as its decimal string.
		params.add(new NameValuePair<String, String>("praise_topic_id", ""+praiseTopicId));
		params.add(new NameValuePair<String, String>("topic_id", ""+topicId));
		params.add(new NameValuePair<String, String>("who_praise_id", ""+whoPraiseId));
	}
}
