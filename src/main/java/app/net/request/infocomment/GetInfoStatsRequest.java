/*
 * Builds a batch statistics request for several info posts, repeating the "info_id" parameter once
 * for each id in the collection.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

/**
 * 获取帖子的统计数据
 */
public class GetInfoStatsRequest extends BaseSnsRequest {
    private Collection<Integer> infoIds;

    public GetInfoStatsRequest(Context c, Collection<Integer> infoIds) {
        super(c);
        this.infoIds = infoIds;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // A null collection yields a request with no info_id, and a null element is sent as the
        // text "null", because concatenating an Integer does not unbox it.
        if(infoIds!=null) {
            for(Integer id : infoIds) {
                p.add(new NameValuePair("info_id", id + ""));
            }
        }
    }
    @Override
    public String getPath() {
        return "/getInfoStats";
    }
}
