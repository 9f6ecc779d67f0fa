/*
 * Loads body measurement records through /getBodyMeasurements. As an AuthServiceRequest it is
 * built on BaseRequest rather than FormRequest, and it sends no parameters of its own.
 */
package app.body.measure;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

/**
 * 加载统计记录
 */
public class GetBodyMeasurementsRequest extends AuthServiceRequest {

    public GetBodyMeasurementsRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getBodyMeasurements";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
