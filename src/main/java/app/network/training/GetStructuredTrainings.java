/*
 * Fetches trainings at "/getStructuredTrainings" through AuthServiceRequest for one user, with an
 * optional org flag.
 */
package app.network.training;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class GetStructuredTrainings extends AuthServiceRequest {
    private boolean org;
    private long userId;

    public GetStructuredTrainings(Context context, long userId, boolean org) {
        super(context);
        this.userId = userId;
        this.org = org;
    }

    @Override
    public String getPath() {
        return "/getStructuredTrainings";
    }

    /**
     * user_id is always sent, but org is added as "1" only when true. For userId 8 with org true,
     * the set gets user_id=8 and org=1.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        addToParames(set, "user_id", this.userId + "");
        if (this.org) {
            addToParames(set, "org", "1");
        }
    }
}
