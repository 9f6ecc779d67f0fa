/*
 * Tells the service that a meditation is starting through /startMeditation. It sends the
 * meditation plan id and the meditation id.
 */
package app.meditation;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class StartMeditationRequest extends ServiceRequest {

    Integer meditationId;
    Integer planId;

    /**
     * The plan id comes before the meditation id in the arguments, which is the reverse of the
     * field order.
     */
    public StartMeditationRequest(Context context, Integer planId, Integer meditationId) {
        super(context);
        this.meditationId = meditationId;
        this.planId = planId;
    }

    @Override
    public String getPath() {
        return "/startMeditation";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both ids are Integers and are added without a null check. String concatenation renders a
        // null id as the text "null".
        AbstractRequest.addToParames(params,
                "meditation_plan_id", ""+planId);
        AbstractRequest.addToParames(params,
                "meditation_id", ""+ meditationId);
    }
}
