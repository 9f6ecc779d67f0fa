/*
 * Records a share through the /logShareHistory endpoint. The fields hold optional ids for the
 * shared item and for share details, each boxed so that null can mean absent. prepareParams adds a
 * pair, as decimal text, only for each non-null field. The one-argument constructor leaves every
 * field null, so a request built with it carries no parameters.
 */
package app.request.log;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 分享历史
 */
public class LogShareHistoryRequest extends ServiceRequest {

    // 分享内容 id
    private Long infoId;

    private Long programId;

    private Long topicId;

    private Long groupId;

    private Long feedId;

    private Long tagId;

    private Integer posterId;

    /**
     * 分享类型
     */
    private Integer shareType;

    private Integer trainType;

    private Integer templateId;

    public LogShareHistoryRequest(Context context) {
        super(context);
    }

    /**
     * Takes every field except templateId; pass null for any id or type that does not apply to the
     * share.
     */
    public LogShareHistoryRequest(Context context, Long infoId, Long programId, Long topicId, Long groupId, Long feedId, Long tagId, Integer posterId, Integer shareType, Integer trainType) {
        super(context);
        this.infoId = infoId;
        this.programId = programId;
        this.topicId = topicId;
        this.groupId = groupId;
        this.feedId = feedId;
        this.tagId = tagId;
        this.posterId = posterId;
        this.shareType = shareType;
        this.trainType = trainType;
    }

    @Override
    public String getPath() {
        return "/logShareHistory";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Each optional field is checked on its own, so any mix may be sent: with only infoId 5
        // and shareType 2 set, the set gets info_id 5 and share_type 2.
        if (infoId != null) {
            params.add(new NameValuePair<String, String>("info_id", "" + infoId));
        }
        if (programId != null) {
            params.add(new NameValuePair<String, String>("program_id", "" + programId));
        }
        if (topicId != null) {
            params.add(new NameValuePair<String, String>("topic_id", "" + topicId));
        }
        if (groupId != null) {
            params.add(new NameValuePair<String, String>("group_id", "" + groupId));
        }
        if (feedId != null) {
            params.add(new NameValuePair<String, String>("feed_id", "" + feedId));
        }
        if (tagId != null) {
            params.add(new NameValuePair<String, String>("tag_id", "" + tagId));
        }
        if (posterId != null) {
            params.add(new NameValuePair<String, String>("poster_id", "" + posterId));
        }
        if (shareType != null) {
            params.add(new NameValuePair<String, String>("share_type", "" + shareType));
        }
        if (trainType != null) {
            params.add(new NameValuePair<String, String>("train_type", "" + trainType));
        }
        // templateId goes through the shared helper rather than straight into the set, unlike the
        // fields above.
        if (templateId != null) {
            AbstractRequest.addToParames(params, "template_id", "" + templateId);
        }
    }
}
