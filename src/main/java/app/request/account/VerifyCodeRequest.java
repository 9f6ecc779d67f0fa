/*
 * Requests a verify code from /getVerifyCode for a mobile number or email. Each text value is sent
 * only if it has non-whitespace content, and the device's Android id is attached as aid.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.DeviceNetworkUtils;

import java.util.Set;

public class VerifyCodeRequest extends ServiceRequest {

    private String mobile;
    private String email;
    private String validate;
    private String aid;

    private boolean checkExist;

    public VerifyCodeRequest(Context context, String mobile, String email, String validate, boolean checkExist) {
        super(context);
        this.mobile = mobile;
        this.email = email;
        this.checkExist = checkExist;
        this.validate = validate;
        // The id is read once here from AppManager's application context, not from the context
        // argument.
        this.aid = DeviceNetworkUtils.getAndroidId(AppManager.getInstance().getAppContext()) ;
    }

    @Override
    public String getPath() {
        return "/getVerifyCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // trim() makes blank input count as absent: a mobile of "  " trims to length 0 and is left
        // out.
        if(this.aid!=null && this.aid.trim().length()>0 ){
            AbstractRequest.addToParames(params, "aid", this.aid);
        }

        if(this.mobile!=null && this.mobile.trim().length()>0 ) {
            AbstractRequest.addToParames(params, "mobile", this.mobile);
        }
        if(this.email!=null && this.email.trim().length()>0 ) {
            AbstractRequest.addToParames(params, "email", this.email );
        }
        if(this.validate!=null && this.validate.trim().length()>0 ) {
            AbstractRequest.addToParames(params, "validate", this.validate);
        }
        // Sent as "1" only when true; when false, no check_exist field is sent at all.
        if(this.checkExist){
            AbstractRequest.addToParames(params, "check_exist", "1");
        }
    }
}
