/*
 * Builds the parameters for a video check-in sent to the /dakaVideo path. The post's text, image,
 * video, feel and uuid fields come from a CheckinData, and the play count is passed in separately.
 * Location, address, privacy and extra fields are added only when non-null, and plan fields only
 * when all of them are set. Tagged users are gathered from the extra user list with duplicates
 * removed. When the CheckinData is null, no parameters are added at all.
 */
package app.api.feed.checkin;

import app.fitness.model.CheckinData;
import app.fitness.model.ExtraUserItem;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 视频打卡
 */
public class VideoCheckInRequest extends SnsRequest {
    /**
     * Source of every parameter except the play count; a null value makes prepareParams add
     * nothing.
     */
    private CheckinData videoInfo;
    private int playCount;

    public VideoCheckInRequest(Context context, CheckinData videofeed, int playCount) {
        super(context);
        this.videoInfo = videofeed;
        this.playCount = playCount;
    }

    @Override
    public String getPath() {
        return "/dakaVideo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

        if (videoInfo != null) {
            // These core fields and the play count are added without null checks, unlike the
            // optional fields below; the play count is sent as decimal text, so 3 becomes "3".
            params.add(new NameValuePair<String, String>("content", videoInfo.getContent()));
            params.add(new NameValuePair<String, String>("image", videoInfo.getImage()));
            params.add(new NameValuePair<String, String>("image_desc", videoInfo.getImageDesc()));
            params.add(new NameValuePair<String, String>("video_id", videoInfo.getVideoId() + ""));
            params.add(new NameValuePair<String, String>("feel", videoInfo.getFeel()));
            params.add(new NameValuePair<String, String>("uuid", videoInfo.getUuid()));
            AbstractRequest.addToParames(params, "video_play_count", playCount + "");

            // Each optional field is sent only when present, so a missing value leaves its key out
            // entirely rather than sending it empty.
            if (videoInfo.getLat() != null) {
                params.add(new NameValuePair<String, String>("s_lat", videoInfo.getLat() + ""));
            }
            if (videoInfo.getLon() != null) {
                params.add(new NameValuePair<String, String>("s_lon", videoInfo.getLon() + ""));
            }
            if (videoInfo.getAdcode() != null) {
                params.add(new NameValuePair<String, String>("s_adcode", videoInfo.getAdcode()));
            }
            if (videoInfo.getAddress() != null) {
                params.add(new NameValuePair<String, String>("address", videoInfo.getAddress()));
            }
            if (videoInfo.getPriv() != null) {
                params.add(new NameValuePair<String, String>("priv", videoInfo.getPriv() + ""));
            }
            if (videoInfo.getExtra() != null) {
                params.add(new NameValuePair<String, String>("extra", videoInfo.getExtra()));
            }
            // All three plan fields are sent together or not at all; a null plan title leaves
            // them out.
            if (videoInfo.getPlanId() != 0 && videoInfo.getPlanTitle() != null && videoInfo.getPlanTitle().trim().length() > 0 && videoInfo
                    .getPlanTempId() != 0) {
                // Example: plan id 5, title "Core" and template id 2 give the values "5", "Core"
                // and "2"; a title of only spaces, or either id being 0, sends none of them.
                AbstractRequest.addToParames(params, "plan_id", videoInfo.getPlanId() + "");
                AbstractRequest.addToParames(params, "plan_title", videoInfo.getPlanTitle() + "");
                AbstractRequest.addToParames(params, "plan_temp_id", videoInfo.getPlanTempId() + "");
            }
            //can be mulityparams;
            if (null != videoInfo.getExtraObj()) {
                // The HashSet collapses repeated user ids, so each type-1 user is sent once as a
                // "uid" param, in no fixed order; items for user 7 (type 1), user 7 (type 1) and
                // user 9 (type 2) yield a single uid "7".
                Set<Long> authersId = new HashSet<>();
                for (ExtraUserItem item : videoInfo.getExtraObj()) {
                    if (item.getType() == 1) {
                        authersId.add(item.getUserId());
                    }
                }

                for (Long aLong : authersId) {
                    params.add(new NameValuePair<String, String>("uid", aLong + ""));
                }

            }
        }
    }

}
