/*
 * Builds the startup request, which carries values derived from the app's signing certificates.
 * prepareParams asks AppUtil for the SHA-1 strings of the application context held by AppManager,
 * not the context given to the constructor. It then adds one stk pair for each non-empty string.
 */
package app.api.startup;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class StartupRequest extends ServiceRequest {

    public StartupRequest(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public String getPath() {
        return "/startup";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        List<String> signs = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());

        // The size check and the per-string length check skip empty entries, so a list with no
        // usable values adds no stk pair.
        if(signs.size()>0){
            for(String sign : signs){
                if(sign.length()>0){
                    // one checksum per signing certificate SHA-1: hash of the whole value plus hash of its first half
                    long v = 0 ;
                    v += Math.abs(sign.hashCode()) ;
                    // Shifting the length right by one halves it, rounding down, so 40- and
                    // 41-character values both also hash their first 20 characters. Because v is a
                    // long, adding two int-sized absolute values cannot overflow.
                    v +=  Math.abs(sign.substring(0, sign.length()>>1).hashCode()) ;
                    params.add(new NameValuePair<String, String>("stk", ""+v));
                }
            }
        }

    }
}
