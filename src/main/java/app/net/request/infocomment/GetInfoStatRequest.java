/*
 * Builds the request for the statistics of a single info post, sent as one "info_id" parameter to
 * the stat endpoint.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 获取帖子的统计数据
 */
public class GetInfoStatRequest extends BaseSnsRequest {
    private int infoId;

    public GetInfoStatRequest(Context c, int infoId) {
        super(c);
        this.infoId = infoId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // The pair is added straight to the set instead of going through
        // AbstractRequest.addToParames.
        p.add(new NameValuePair("info_id", infoId + ""));
    }
    @Override
    public String getPath() {
        return "/getInfoStat";
    }

}
