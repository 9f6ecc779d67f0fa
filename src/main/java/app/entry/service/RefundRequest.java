/*
 * Builds a mall request to /entry/service/refund. The constructor converts the refund amount to an
 * integer count of hundredths, and prepareParams sends it with the other fields plus one "image"
 * parameter per image.
 */
package app.entry.service;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class RefundRequest extends BaseMallLegacyRequest {

    String serialId;
    long entryId;
    /**
     * Amount in hundredths of the unit passed to the constructor, fixed there.
     */
    int amount;
    int number;
    String reason;
    String desc;
    List<String> images;

    public RefundRequest(Context context, String serialId, long entryId, BigDecimal amount, int number, String reason, String desc, List<String> images) {
        super(context);
        this.serialId = serialId;
        this.entryId = entryId;
        // Multiplying by 100 and then calling intValue drops any remaining fraction: 12.34 becomes
        // 1234, and 12.345 also becomes 1234. A null amount throws NullPointerException here.
        this.amount = amount.multiply(new BigDecimal(100)).intValue();
        this.number = number;
        this.reason = reason;
        this.desc = desc;
        this.images = images;
    }

    @Override
    public String getPath() {
        return "/entry/service/refund";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "serial_id", serialId, "entry_id", "" + entryId, "number", "" + number, "reason", reason, "desc", desc);
        // Sent as integer text, e.g. "1234", not as the original decimal.
        AbstractRequest.addToParames(params, "amount", "" + amount);
        // A null image list adds no image parameters.
        if (images !=null) {
            for (String id : images) {
                AbstractRequest.addToParames(params, "image", id);
            }
        }
    }
}
