/*
 * Requests "/getDefaultStructuredTrainings" through AuthServiceRequest. It takes only a context
 * and adds no parameters of its own.
 */
package app.network.training;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetDefaultStructuredTrainings extends AuthServiceRequest {
    public GetDefaultStructuredTrainings(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getDefaultStructuredTrainings";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
    }
}
