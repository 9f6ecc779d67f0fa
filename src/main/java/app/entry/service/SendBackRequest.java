/*
 * Builds a mall request to /entry/service/sendback describing a return shipment: the courier
 * company and tracking number, a name and mobile number, and a four-part address. All nine fields
 * are stored at construction and sent under fixed names in prepareParams.
 */
package app.entry.service;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class SendBackRequest extends BaseMallLegacyRequest {

    String serialId;
    String expressCompany;
    String trackingNo;
    String name;
    String mobile;
    String province;
    String city;
    String region;
    String detail;

    public SendBackRequest(Context context, String serialId, String expressCompany, String trackingNo, String name, String mobile, String province, String city, String region, String detail) {
        super(context);
        this.serialId = serialId;
        this.expressCompany = expressCompany;
        this.trackingNo = trackingNo;
        this.name = name;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.region = region;
        this.detail = detail;
    }

    @Override
    public String getPath() {
        return "/entry/service/sendback";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // These first five values are passed through as given, with no null substitution.
        AbstractRequest.addToParames(params, "serial_id", serialId);
        AbstractRequest.addToParames(params, "express_company", expressCompany);
        AbstractRequest.addToParames(params, "tracking_no", trackingNo);
        AbstractRequest.addToParames(params, "name", name);
        AbstractRequest.addToParames(params, "mobile", mobile);
        // Each of the four address parts is replaced by an empty string when null, so province,
        // city, region and detail are always passed a non-null value.
        AbstractRequest.addToParames(params, "province", province==null ? "" : province);
        AbstractRequest.addToParames(params, "city", city==null ? "" : city);
        AbstractRequest.addToParames(params, "region", region==null ? "" : region);
        AbstractRequest.addToParames(params, "detail", detail==null ? "" : detail);
    }
}
