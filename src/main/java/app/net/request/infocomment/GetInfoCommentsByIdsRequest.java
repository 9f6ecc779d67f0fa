/*
 * Builds a batch lookup of info comments in which every id in the given collection becomes its own
 * repeated "id" parameter on a single request.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetInfoCommentsByIdsRequest extends BaseSnsRequest {
    Collection<Long> ids;

    public GetInfoCommentsByIdsRequest(Context c, Collection<Long> ids) {
        super(c);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // A null collection sends no ids at all, and unboxing each element to long throws if the
        // collection holds a null entry.
        if(ids!=null) {
            for(long id : ids) {
                AbstractRequest.addToParames(p, "id", "" + id);
            }
        }
    }
    @Override
    public String getPath() {
        return "/getInfoCommentByIds";
    }
}
