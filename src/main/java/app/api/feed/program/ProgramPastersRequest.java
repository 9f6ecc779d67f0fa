/*
 * Parameterless feed request for the /listProgramPasters path; the empty prepareParams means only
 * the service-info base URL and path define the call.
 */
package app.api.feed.program;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class ProgramPastersRequest extends BaseFeedRequest {

    public ProgramPastersRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listProgramPasters";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
