/*
 * Builds a request to /startStSquareTraining for a feed id and an st id set at construction; it
 * has the same fields and keys as ExitSquareTraining and differs only in path.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class StartSquareTraining extends SnsRequest {

    long feedId;
    long stId;

    public StartSquareTraining(Context context, long feedId, long stId) {
        super(context);
        this.feedId = feedId;
        this.stId = stId;
    }

    @Override
    public String getPath() {
        return "/startStSquareTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both keys go out on every call as decimal text, for example feed 42 as "42".
        AbstractRequest.addToParames(params, "feed_id", feedId + "");
        AbstractRequest.addToParames(params, "st_id", stId + "");
    }
}
