/*
 * Base for requests whose parameters HttpExecutor writes into the request body as an '&'-joined
 * string, sent with this content type.
 */
package app.network.request;

import app.network.core.AbstractRequest;

import android.content.Context;

/**
 * Post请求，参数放在分body里，而不是url中
 */
public abstract class FormRequest extends AbstractRequest {

    public FormRequest(Context context) {
        super(context);
    }

    /**
     * 数据格式
     *
     * @return String 数据格式
     */
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

}
