/*
 * Posts a comment on a group topic at /commentGroupTopic. The constructor folds nullable ids into
 * primitives, where null becomes 0, and prepareParams sends each optional value only when it is
 * non-null or positive. Extra JSON, when present, is sent whole as extra and also parsed so that
 * its type-1 user ids are repeated as uid parameters.
 */
package app.net.grouptopic;

import app.fitness.model.ExtraUserItem;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import com.talrizo.core.util.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PostGroupTopicComment extends SnsRequest {

    private String comment;
    private Long groupId;
    private long topicId;
    private String image;
    private String imageDesc;
    private long toUserId;
    private long toCommentId;

    private long authorId;

    private String extraJson;

    /**
     * A null toUserId, toCommentId or authorId leaves the matching long field at its default 0,
     * which prepareParams treats as absent.
     */
    public PostGroupTopicComment(Context context, String comment, Long groupId, long topicId, String image, String imageDesc, Long toUserId, Long toCommentId, Long authorId, String extraJson) {
        super(context);
        this.comment = comment;
        this.groupId = groupId;
        this.topicId = topicId;
        this.image = image;
        this.imageDesc = imageDesc;
        if (toUserId != null)
            this.toUserId = toUserId;
        if (toCommentId != null)
            this.toCommentId = toCommentId;
        if (authorId != null)
            this.authorId = authorId;
        this.extraJson = extraJson;
    }

    @Override
    public String getPath() {
        return "/commentGroupTopic";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        set.add(new NameValuePair<String, String>("comment", comment));
        if (groupId != null)
            set.add(new NameValuePair<String, String>("group_id", "" + groupId));
        set.add(new NameValuePair<String, String>("topic_id", "" + topicId));
        if (image != null) {
            set.add(new NameValuePair<String, String>("image", image));
        }
        if (imageDesc != null) {
            set.add(new NameValuePair<String, String>("image_desc", imageDesc));
        }
        // For these three ids only strictly positive values are sent, so 0 (the null default) and
        // negatives are both omitted; 123 becomes to_user_id=123.
        if (toUserId > 0)
            set.add(new NameValuePair<String, String>("to_user_id", "" + toUserId));
        if (toCommentId > 0)
            set.add(new NameValuePair<String, String>("to_comment_id", "" + toCommentId));
        if (authorId > 0)
            set.add(new NameValuePair<String, String>("author_id", "" + authorId));

        // Blank or whitespace-only JSON is ignored entirely: neither extra nor any uid is added.
        if (extraJson != null && extraJson.trim().length() > 0) {
            AbstractRequest.addToParames(set, "extra", extraJson);
            // mentioned users (type 1) are also sent as uid params
            List<ExtraUserItem> extras = JsonUtil.fromJsonStringToList(extraJson, ExtraUserItem.class);
            // If parsing yields null, extra has already been added but no uid parameters are
            // derived.
            if (extras != null) {
                // Gathering ids in a HashSet first means a type-1 list with ids 5, 5 and 9
                // produces uid parameters for 5 and 9 only.
                Set<Long> userIds = new HashSet<Long>();
                for (ExtraUserItem e : extras) {
                    if (e.getType() == 1) {
                        userIds.add(e.getUserId());
                    }
                }
                for (Long userId : userIds) {
                    set.add(new NameValuePair<String, String>("uid", "" + userId));
                }
            }
        }
    }
}
