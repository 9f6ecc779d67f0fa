/*
 * Builds the authenticated request for the can shift to template path, sending the stored template
 * id as templateId. ShiftToTemplateRequest sends the same parameter to the shift path itself.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class CanShiftToTemplateRequest extends AuthServiceRequest {
    private int templateId;

    public CanShiftToTemplateRequest(Context context, int templateId) {
        super(context);
        this.templateId = templateId;
    }

    @Override
    public String getPath() {
        return "/canShiftToTemplate";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "templateId", ""+templateId);
    }
}
