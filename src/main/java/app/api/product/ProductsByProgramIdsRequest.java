/*
 * Fetches the products tied to program ids: each Integer in the stored collection becomes its own
 * program_id pair, so the ids 12 and 40 give two pairs that share the name program_id.
 */
package app.api.product;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * 根据计划id取 产品信息
 */
public class ProductsByProgramIdsRequest extends BasePayRequest {

    Collection<Integer> programIds;

    public ProductsByProgramIdsRequest(Context context, Collection<Integer> programIds) {
        super(context);
        this.programIds = programIds;
    }

    @Override
    public String getPath() {
        return "/getProductByProgramIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection sends no program_id at all, and an empty one adds nothing either; a
        // null element would become "null".
        if ( programIds != null ) {
            Iterator<Integer> iterator = programIds.iterator();
            while (iterator.hasNext()) {
                AbstractRequest.addToParames(params, "program_id", iterator.next() + "");
            }
        }
    }
}
