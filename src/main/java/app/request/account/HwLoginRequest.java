/*
 * Hw login call for /hwLogin that forwards a union id plus optional profile data, a photo URL and
 * a display name. Each value is added only when it is non-null.
 */
package app.request.account;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import java.util.Set;

public class HwLoginRequest extends ServiceRequest {

    private String unionId;

    // url
    private String photoUrl;

    private String displayName;


    public HwLoginRequest(Context context, String unionId, String photoUrl, String displayName) {
        super(context);
        this.unionId = unionId;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
    }

    @Override
    public String getPath() {
        return "/hwLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (unionId != null) {
            params.add(new NameValuePair<>("unionId", unionId));
        }
        if (photoUrl != null) {
            params.add(new NameValuePair<>("photoUrl", photoUrl));
        }
        if (displayName != null) {
            // The key is spelled disPlayName with a capital P, not displayName like the field, so
            // the exact spelling must be kept when editing this line.
            params.add(new NameValuePair<>("disPlayName", displayName));
        }
    }
}
