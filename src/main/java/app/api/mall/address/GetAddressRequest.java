/*
 * Mall request to /address/get for one address, identified by the int id given to the constructor.
 */
package app.api.mall.address;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class GetAddressRequest extends BaseMallRequest {
    int id;
    
    public GetAddressRequest(Context context, int id) {
        super(context);
        this.id = id;
    }
    
    @Override
    public String getPath() {
        return "/address/get";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Sent as a decimal string, e.g. id 12 becomes id=12.
        AbstractRequest.addToParames(params, "id", id+"");
    }
}
