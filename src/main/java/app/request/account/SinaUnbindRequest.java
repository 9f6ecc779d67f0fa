/*
 * Sina unbind call for /sinaUnbind. The constructor needs only a Context and prepareParams adds
 * nothing, so the path alone identifies it.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * 微博解绑定
 */
public class SinaUnbindRequest extends ServiceRequest {

    public SinaUnbindRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/sinaUnbind";
    }

}
