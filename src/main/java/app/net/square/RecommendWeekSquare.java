/*
 * Builds a request to /recommendWeekStSquare that takes only a context; its parameter hook adds
 * nothing to the set it receives.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RecommendWeekSquare extends BaseSnsRequest {

    public RecommendWeekSquare(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/recommendWeekStSquare";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
