/*
 * Asks /isInfoPraised whether a series course has been praised, sending its int id as info_id in
 * decimal text.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 * 系列课程是否已点赞
 */
public class IsInfoPraisedRequest extends SnsRequest {

    private int infoId;

    public IsInfoPraisedRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    public String getPath() {
        return "/isInfoPraised";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("info_id", infoId + ""));
    }

}
