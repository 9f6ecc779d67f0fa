/*
 * Uploads a RankSnapshot: the constructor keeps the snapshot, and prepareParams serializes it with
 * JsonUtil into one rank_data parameter. The whole snapshot therefore travels as a single JSON
 * string.
 */
package app.api.leaderboard;

import app.fitness.model.NameValuePair;
import app.fitness.model.RankSnapshot;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.util.JsonUtil;

import java.util.Set;

public class RankSnapshotUploadRequest extends ServiceRequest {

    /**
     * The field is not final and JsonUtil reads it only inside prepareParams, so changes made to
     * the snapshot after construction are part of what gets serialized.
     */
    RankSnapshot rankSnapshot;

    public RankSnapshotUploadRequest(Context context, RankSnapshot rankSnapshot) {
        super(context);
        this.rankSnapshot = rankSnapshot;
    }

    @Override
    public String getPath() {
        return "/setRankSnapshot";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "rank_data", JsonUtil.toJsonString(this.rankSnapshot));
    }
}
