/*
 * Requests "/recoverProgram" through ServiceRequest rather than AuthServiceRequest, and adds no
 * parameters of its own.
 */
package app.network.program;

import app.net.base.ServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class RecoverProgram extends ServiceRequest {
    public RecoverProgram(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/recoverProgram";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
