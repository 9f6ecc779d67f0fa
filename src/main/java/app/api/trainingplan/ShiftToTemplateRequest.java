/*
 * Builds the request for the shift to template path, with the stored template id as templateId. It
 * extends ServiceRequest, whereas CanShiftToTemplateRequest, which sends the same parameter,
 * extends AuthServiceRequest.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ShiftToTemplateRequest extends ServiceRequest {
    private int templateId;

    public ShiftToTemplateRequest(Context context, int templateId) {
        super(context);
        this.templateId = templateId;
    }

    @Override
    public String getPath() {
        return "/shiftToTemplate";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "templateId", ""+templateId);
    }
}
