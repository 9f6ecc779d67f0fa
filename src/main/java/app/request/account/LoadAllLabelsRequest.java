/*
 * Parameterless call to /loadAllLabels. prepareParams adds nothing, so this class contributes no
 * form fields and only the path identifies the call.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * 加载全部标签
 */
public class LoadAllLabelsRequest extends ServiceRequest {

    public LoadAllLabelsRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/loadAllLabels";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
