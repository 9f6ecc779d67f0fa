/*
 * Qq unbind call for /qqUnbind. It takes only a Context and adds no parameters, so the path alone
 * tells it apart.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

/**
 * qq账号解绑定
 */
public class QqUnbindRequest extends ServiceRequest {

    public QqUnbindRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/qqUnbind";
    }

}
