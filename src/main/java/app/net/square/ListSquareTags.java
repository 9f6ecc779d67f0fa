/*
 * Builds a request to /listStSquareTags that takes only a context; its parameter hook adds no
 * entries to the set it receives.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class ListSquareTags extends BaseSnsRequest {

    public ListSquareTags(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listStSquareTags";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
