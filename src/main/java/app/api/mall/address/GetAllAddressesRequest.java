/*
 * Parameterless mall request to /address/getAll; it relies on the mall base URL from
 * BaseMallRequest and adds no parameters of its own.
 */
package app.api.mall.address;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetAllAddressesRequest extends BaseMallRequest {
    public GetAllAddressesRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getPath() {
        return "/address/getAll";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
