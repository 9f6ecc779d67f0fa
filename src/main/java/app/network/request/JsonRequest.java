/*
 * HttpExecutor checks this type before FormRequest and sends the parameters as a JSON object body.
 */
package app.network.request;

import android.content.Context;

/**
 * Json请求
 */
public abstract class JsonRequest extends FormRequest {

    public JsonRequest(Context context) {
        super(context);
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

}
