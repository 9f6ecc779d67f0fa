/*
 * Requests the URL of one video from "/getVideoUrl", sending its id, the hd flag and, when given,
 * a host.
 */
package app.api.video;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class GetVideoUrlRequest extends BaseVideoRequest {

    int id;
    String host;
    boolean hd = false;

    public GetVideoUrlRequest(Context ctx, int id, String host, boolean hd) {
        super(ctx);

        this.id = id;
        this.host = host;
        this.hd = hd;
    }

    @Override
    public String getPath() {
        return "/getVideoUrl";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        AbstractRequest.addToParames(s,"id",""+id);
        // A null, empty or whitespace-only host is left out. A host that passes is sent untrimmed.
        if(host!=null && host.trim().length()>0){
            AbstractRequest.addToParames(s,"host",host);
        }
        // hd goes out as the text "true" or "false", not 1 or 0.
        AbstractRequest.addToParames(s,"hd",""+hd);
    }
}
