/*
 * Form request to /address/update that sends an AddressModel's fields, using the same rules as the
 * add request plus the address id.
 */
package app.api.mall.address;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.mall.AddressModel;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class UpdateAddressRequest extends BaseMallLegacyRequest {
    AddressModel address;
    
    public UpdateAddressRequest(Context context, AddressModel address) {
        super(context);
        this.address = address;
    }
    
    @Override
    public String getPath() {
        return "/address/update";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (address != null){
            // The id is sent first and unconditionally whenever an address is given, by
            // concatenating getId() to a string.
            AbstractRequest.addToParames(params, "id", ""+address.getId());

            // Null name, mobile and detail are left out, whereas province, city and region are
            // sent as empty strings when null.
            if (address.getName() != null)
                AbstractRequest.addToParames(params, "name", ""+address.getName());
    
            if (address.getMobile() != null)
                AbstractRequest.addToParames(params, "mobile", ""+address.getMobile());

            AbstractRequest.addToParames(params, "province", ""+(address.getProvince()!=null?address.getProvince():""));

            AbstractRequest.addToParames(params, "city", ""+(address.getCity()!=null?address.getCity():""));

            AbstractRequest.addToParames(params, "region", ""+(address.getRegion()!=null?address.getRegion():""));

            if (address.getDetail() != null)
                AbstractRequest.addToParames(params, "detail", ""+address.getDetail());
    
            // default is sent as getIsDefault() concatenated to a string, so it is present for
            // every non-null address.
            AbstractRequest.addToParames(params, "default", address.getIsDefault()+"");
        }
    }
}
