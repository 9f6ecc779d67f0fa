/*
 * Fetches videos by id from "/getVideos", adding one "id" pair per list element. The constructor
 * sets cache mode 2.
 */
package app.api.video;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class GetVideosRequest extends BaseVideoRequest {

    private List<Integer> ids;

    public GetVideosRequest(Context ctx, List<Integer> ids) {
        super(ctx);

        this.ids=ids;
        this.setCacheMode(2);
    }


    @Override
    public String getPath() {
        return "/getVideos";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        // Each Integer is formatted by string concatenation, so a null element would go out as
        // "null".
        for(Integer i :ids){
            s.add(new NameValuePair<String,String>("id",""+i));
        }
    }
}
