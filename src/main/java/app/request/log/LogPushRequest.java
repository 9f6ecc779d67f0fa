/*
 * Reports a log id to the /logPush endpoint; the long id is sent as decimal text under the
 * single-letter name i, so an id of 7 gives the pair i and 7.
 */
package app.request.log;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 推送日志
 */
public class LogPushRequest extends ServiceRequest {

    long logId;

    public LogPushRequest(Context context, long logId) {
        super(context);
        this.logId = logId;
    }

    @Override
    public String getPath() {
        return "/logPush";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "i", "" + logId);
    }
}
