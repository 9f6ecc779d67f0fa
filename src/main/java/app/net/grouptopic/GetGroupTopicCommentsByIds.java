/*
 * Fetches several group-topic comments from /getGroupTopicCommentByIds, adding every id in the
 * given collection under the repeated key id.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetGroupTopicCommentsByIds extends BaseSnsRequest {

    private Collection<Long> commentIds;


    public GetGroupTopicCommentsByIds(Context context, Collection<Long> commentIds) {
        super(context);
        this.commentIds = commentIds;
    }

    @Override
    public String getPath() {
        return "/getGroupTopicCommentByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        if (commentIds != null) {
            // The loop variable is named groupId but holds comment ids; a null collection adds
            // nothing, and a null element is sent as "null".
            for (Long groupId : commentIds) {
                AbstractRequest.addToParames(set, "id", "" + groupId);
            }
        }
    }
}
