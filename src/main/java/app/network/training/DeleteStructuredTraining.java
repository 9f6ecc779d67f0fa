/*
 * Requests "/deleteStructuredTraining" through ServiceRequest for one training, named by its id.
 */
package app.network.training;

import app.net.base.ServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class DeleteStructuredTraining extends ServiceRequest {
    long id;

    public DeleteStructuredTraining(Context context, long id) {
        super(context);
        this.id = id;
    }

    @Override
    public String getPath() {
        return "/deleteStructuredTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The id is always sent as decimal text, so 15 becomes "15", and no range check is applied
        // first.
        addToParames(params, "id", this.id + "");
    }
}
