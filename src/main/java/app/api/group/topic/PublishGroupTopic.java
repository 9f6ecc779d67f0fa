/*
 * Request for "/publishGroupTopic" that sends a target group id and the text content. The group id
 * is always written, and the content is written only when it is non-null.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PublishGroupTopic extends SnsRequest {
public PublishGroupTopic(Context context, long groupId, String content) {
    super(context);
    
    this.groupId =groupId;
    this.content =content;
}

private long groupId;
private String content;

    @Override
    public String getPath() {
        return "/publishGroupTopic";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("group_id", ""+groupId));
		// Only null skips the content, so an empty string is still posted as "content".
		if (content != null){
			params.add(new NameValuePair<String, String>("content", content));
		}
	}
}
