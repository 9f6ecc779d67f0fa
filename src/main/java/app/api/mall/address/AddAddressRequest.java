/*
 * Form request to /address/add that turns an AddressModel into fields; it shares its field rules
 * with the update request, which adds only the id.
 */
package app.api.mall.address;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.mall.AddressModel;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class AddAddressRequest extends BaseMallLegacyRequest {
    AddressModel address;
    
    public AddAddressRequest(Context context, AddressModel address) {
        super(context);
        this.address = address;
    }
    
    @Override
    public String getPath() {
        return "/address/add";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null address sends no address fields at all.
        if (address != null){
            // name, mobile and detail are omitted when null, while province, city and region below
            // are always sent.
            if (address.getName() != null)
                AbstractRequest.addToParames(params, "name", ""+address.getName());
    
            if (address.getMobile() != null)
                AbstractRequest.addToParames(params, "mobile", ""+address.getMobile());

            // A null province is replaced by an empty string, so the province field is always
            // present, empty when the model has none; city and region follow the same rule.
            AbstractRequest.addToParames(params, "province", ""+(address.getProvince()!=null?address.getProvince():""));

            AbstractRequest.addToParames(params, "city", ""+(address.getCity()!=null?address.getCity():""));

            AbstractRequest.addToParames(params, "region", ""+(address.getRegion()!=null?address.getRegion():""));

            if (address.getDetail() != null)
                AbstractRequest.addToParames(params, "detail", ""+address.getDetail());
    
            AbstractRequest.addToParames(params, "default", address.getIsDefault()+"");
        }
    }
}
