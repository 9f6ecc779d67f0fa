/*
 * Lists programs from the video service at "/getPrograms", filtered by status and optionally by
 * fee. It also adds "stk" values derived from the app's SHA-1 signing signature strings.
 */
package app.api.program;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class GetProgramsRequest extends BaseVideoRequest {

    private boolean fee;

    public GetProgramsRequest(Context ctx, boolean fee) {
        super(ctx);

        this.fee = fee;
    }

    @Override
    public String getPath() {
        return "/getPrograms";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        if(fee){
            AbstractRequest.addToParames(s, "fee", "1");
        }
        // This one call passes two "status" name/value pairs, 1 and 2.
        AbstractRequest.addToParames(s, "status", "1", "status", "2");

        final List<String> ss = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if(ss.size()>0) {
            for (String sig : ss) {
                if (sig.length() > 0) {
                    // Each nonempty signature gives r, the absolute hashCode of the whole string
                    // plus that of its first half (length >> 1 characters). Summing into a long
                    // keeps two large int hashes from overflowing. For "abcd" that is 2987074 +
                    // 3105 = 2990179.
                    long r = 0;
                    r += Math.abs(sig.hashCode());
                    r += Math.abs(sig.substring(0, sig.length() >> 1).hashCode());

                    s.add(new NameValuePair("stk", "" + r));
                }
            }
        }
    }

}
