/*
 * Loads trainings at "/loadStructuredTrainings" through AuthServiceRequest by a collection of ids.
 * It sends one id pair per element, the same scheme GetMovementByIds uses on its own base request.
 */
package app.network.training;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class LoadStructuredTrainings extends AuthServiceRequest {
    Collection<Long> ids;

    public LoadStructuredTrainings(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/loadStructuredTrainings";
    }

    /**
     * A null or empty collection sends no id, and each element adds its own id pair.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        if (this.ids != null) {
            for (Long id : this.ids) {
                addToParames(set, "id", id + "");
            }
        }
    }
}
