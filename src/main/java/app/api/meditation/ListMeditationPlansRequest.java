/*
 * Asks the video service for the list of meditation plans at "/listMeditationPlans". prepareParams
 * adds nothing to the parameter set.
 */
package app.api.meditation;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class ListMeditationPlansRequest extends BaseVideoRequest {

    public ListMeditationPlansRequest(Context ctx) {
        super(ctx);

    }


    @Override
    public String getPath() {
        return "/listMeditationPlans";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
