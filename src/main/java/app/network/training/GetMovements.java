/*
 * Requests "/getMovements" through BaseVideoRequest, filtered by an int gender code.
 */
package app.network.training;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class GetMovements extends BaseVideoRequest {
    int gender;

    public GetMovements(Context context, int gender) {
        super(context);
        this.gender = gender;
    }

    @Override
    public String getPath() {
        return "/getMovements";
    }

    /**
     * The gender is always sent as text, so 1 becomes "1", and the code does not limit which
     * values are accepted.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        addToParames(set, "gender", this.gender + "");
    }
}
