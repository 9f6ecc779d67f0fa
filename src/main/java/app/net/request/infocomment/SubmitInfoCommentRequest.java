/*
 * Builds the request that posts a comment on an info post, optionally as a reply to a user or
 * comment and with an image, an image description and an extra JSON array. prepareParams always
 * sends the post id and the comment text, and adds each optional field only when it is non-null.
 * From the extra array it also derives a set of distinct mentioned user ids, which it sends as
 * repeated "uid" parameters.
 */
package app.net.request.infocomment;

import app.fitness.model.ExtraUserItem;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import com.talrizo.core.util.JsonUtil;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubmitInfoCommentRequest extends SnsRequest {
    private int infoId;
    private Long toUserId;
    private Long toCommentId;
    private String comment;
    private String image;
    private String imageDesc;
    private String extra;

    public SubmitInfoCommentRequest(Context c, int infoId,
            Long toUserId, Long toCommentId, String comment,
            String image, String imageDesc, String extra) {
        super(c);
        this.infoId = infoId;
        this.comment = comment;
        this.toUserId = toUserId;
        this.toCommentId = toCommentId;
        this.image = image;
        this.imageDesc = imageDesc;
        this.extra = extra;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        p.add(new NameValuePair("info_id", infoId + ""));
        // The comment text is added even when it is null, unlike the optional fields below.
        p.add(new NameValuePair("comment", comment));

        if(toUserId!=null)
            p.add(new NameValuePair("to_user_id", toUserId.toString()));
        if(toCommentId!=null)
            p.add(new NameValuePair("to_comment_id", toCommentId.toString()));

        if(image!=null) {
            AbstractRequest.addToParames(p, "image", image);
        }

        if(imageDesc!=null)
            AbstractRequest.addToParames(p, "imageDesc", imageDesc);

        // A null, empty or whitespace-only extra is skipped entirely, so neither extra nor any uid
        // parameter is sent.
        if(extra!=null && extra.trim().length()>0) { // extra 为 JSON 数组
            AbstractRequest.addToParames(p, "extra", extra);
            // If parsing returns null, the raw extra string has already been added but no uid
            // parameters follow.
            List<ExtraUserItem> extraUserItemList = JsonUtil.fromJsonStringToList(extra, ExtraUserItem.class);
            if(extraUserItemList!=null) {
                // The HashSet drops repeated ids, so mentions of users 7, 7 and 9 produce only two
                // uid parameters, in no fixed order. Items whose type is not 1 contribute nothing.
                Set<Long> uids = new HashSet<>();
                for(ExtraUserItem i : extraUserItemList) {
                    if(i.getType()==1) { // 1为@用户
                        uids.add(i.getUserId());
                    }
                }
                for(Long uid : uids) {
                    p.add(new NameValuePair("uid", uid + ""));
                }
            }
        }
    }
    @Override
    public String getPath() {
        return "/commentInfo";
    }
}
