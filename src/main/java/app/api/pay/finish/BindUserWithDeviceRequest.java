/*
 * Calls /bindUserWithDevice on the ec service. prepareParams adds no fields, so the call relies on
 * its path and whatever the base classes supply.
 */
package app.api.pay.finish;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class BindUserWithDeviceRequest extends BaseEcRequest {

    public BindUserWithDeviceRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/bindUserWithDevice";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
