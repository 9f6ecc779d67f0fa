/*
 * Builds a request to the /exitStSquareTraining path for one feed and one st id, both fixed at
 * construction; getPath supplies the path and prepareParams writes the two ids as parameters.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class ExitSquareTraining extends SnsRequest {

    long feedId;
    long stId;
    public ExitSquareTraining(Context context, long feedId, long stId) {
        super(context);
        this.feedId = feedId;
        this.stId = stId;
    }

    @Override
    public String getPath() {
        return "/exitStSquareTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both keys are added on every call, and string concatenation turns each long into decimal
        // text, so feed 42 goes out as feed_id="42".
        AbstractRequest.addToParames(params, "feed_id", feedId + "");
        AbstractRequest.addToParames(params, "st_id", stId + "");
    }
}
