/*
 * Builds a mall request to /entry/service/exchange from the fields captured at construction. The
 * scalar fields go out under fixed names, then each image string becomes its own "image"
 * parameter.
 */
package app.entry.service;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class ExchangeRequest extends BaseMallLegacyRequest {

    String serialId;
    long entryId;
    int number;
    String reason;
    String desc;
    List<String> images;

    public ExchangeRequest(Context context, String serialId, long entryId, int number, String reason, String desc, List<String> images) {
        super(context);
        this.serialId = serialId;
        this.entryId = entryId;
        this.number = number;
        this.reason = reason;
        this.desc = desc;
        this.images = images;
    }

    @Override
    public String getPath() {
        return "/entry/service/exchange";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Numbers become text by concatenation, so entryId 42 and number 3 go out as "42" and "3".
        AbstractRequest.addToParames(params, "serial_id", serialId, "entry_id", "" + entryId, "number", "" + number, "reason", reason, "desc", desc);
        // A null image list sends no image parameters, and so does an empty one.
        if (images !=null) {
            for (String id : images) {
                AbstractRequest.addToParames(params, "image", id);
            }
        }
    }
}
