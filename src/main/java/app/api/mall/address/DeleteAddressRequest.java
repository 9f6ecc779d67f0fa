/*
 * Mall request to /address/delete that names the address by the int id given to the constructor.
 */
package app.api.mall.address;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 收货地址
 */
public class DeleteAddressRequest extends BaseMallRequest {
    int id;
    
    public DeleteAddressRequest(Context context, int id) {
        super(context);
        this.id = id;
    }
    
    @Override
    public String getPath() {
        return "/address/delete";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The id is always sent, so an id of 0 is sent as "0" rather than being skipped.
        AbstractRequest.addToParames(params, "id", id+"");
    }
}
