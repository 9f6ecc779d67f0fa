/*
 * Builds an SNS request to /commentFeed that posts a comment on a feed and can reply to a user or
 * a comment. Two constructors fill different optional fields: one sets the image and image
 * description, the other a rating and label. prepareParams always sends feed_id and comment, and
 * sends each optional field only when it is non-null. When extra holds non-blank text, it is sent
 * as given and also parsed as JSON to add "uid" parameters.
 */
package app.sns.feedcomment;

import app.fitness.model.ExtraUserItem;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import com.talrizo.core.util.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentFeedRequest extends SnsRequest {

    private long feedId;
    private Long toUserId;
    private Long toCommentId;

    private String comment;
    private String image;
    private String imageDesc;
    private Long authorId;

    private String extra;

    private Integer stRating;
    private String stLabel;

    /**
     * Leaves stRating and stLabel null, so neither st_rating nor st_label is sent.
     */
    public CommentFeedRequest(Context context, long feedId, Long toUserId, Long toCommentId, String comment, String image, String imageDesc, Long authorId, String extra) {
        super(context);
        this.feedId = feedId;
        this.toUserId = toUserId;
        this.comment = comment;
        this.toCommentId = toCommentId;
        this.image = image;
        this.imageDesc = imageDesc;
        this.authorId = authorId;
        this.extra = extra;
    }

    /**
     * The argument order differs from the other constructor: here comment comes before
     * toCommentId. image and imageDesc stay null and are not sent.
     */
    public CommentFeedRequest(Context context, long feedId, Long toUserId, String comment, Long toCommentId, Long authorId, String extra, Integer stRating, String stLabel) {
        super(context);
        this.feedId = feedId;
        this.toUserId = toUserId;
        this.comment = comment;
        this.toCommentId = toCommentId;
        this.authorId = authorId;
        this.extra = extra;
        this.stRating = stRating;
        this.stLabel = stLabel;
    }


    @Override
    public String getPath() {
        return "/commentFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

        params.add(new NameValuePair<String, String>("feed_id", "" + this.feedId));

        if (this.toUserId!=null)
            params.add(new NameValuePair<String, String>("to_user_id", this.toUserId.toString()));

        // Added without a null check, unlike the optional fields below.
        params.add(new NameValuePair<String, String>("comment", this.comment));

        if (this.toCommentId!=null)
            params.add(new NameValuePair<String, String>("to_comment_id", this.toCommentId.toString()));

        if (this.image!=null)
            AbstractRequest.addToParames(params, "image", this.image);

        if (this.imageDesc!=null)
            AbstractRequest.addToParames(params, "imageDesc", this.imageDesc);

        if (this.authorId!=null) {
            AbstractRequest.addToParames(params, "author_id", "" + this.authorId);
        }

        // A whitespace-only extra counts as absent, so neither extra nor any uid is sent.
        if (this.extra !=null && this.extra.trim().length()>0)  {
            AbstractRequest.addToParames(params, "extra", this.extra);
            // If parsing yields null, extra is still sent but no uid parameters are added.
            List<ExtraUserItem> items = JsonUtil.fromJsonStringToList(this.extra, ExtraUserItem.class);
            if (items != null) {
                // each mentioned user (type 1) is sent once as "uid"
                Set<Long> uidSet = new HashSet<Long>();
                for(ExtraUserItem eu : items) {
                    // Items of other types add no uid. For example, two type-1 items for user 7
                    // and one type-2 item give a single uid=7.
                    if (eu.getType()==1) {
                        uidSet.add(eu.getUserId());
                    }
                }
                for(Long u : uidSet) {
                    NameValuePair<String, String> p = new NameValuePair<String, String>("uid", "" + u);
                    params.add(p);
                }
            }
        }

        if (stRating!=null) {
            AbstractRequest.addToParames(params, "st_rating", "" + stRating);
        }

        if (stLabel!=null) {
            AbstractRequest.addToParames(params, "st_label", "" + stLabel);
        }

    }
}
