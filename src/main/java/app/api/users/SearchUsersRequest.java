/*
 * Searches users by name, page by page, through an authenticated request. The constructor keeps
 * the name, page index and page size, and prepareParams sends them as name, pageIndex and
 * pageSize.
 */
package app.api.users;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class SearchUsersRequest extends AuthServiceRequest {

    String name;
    int pageIndex ;
    int pageSize ;

    public SearchUsersRequest(Context applicationContext, String name, int pageIndex, int pageSize) {
        super(applicationContext);
        this.name = name ;
        this.pageIndex = pageIndex ;
        this.pageSize = pageSize ;
    }

    @Override
    public String getPath() {
        return "/searchUsers";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The name goes to addToParames as given, while the two ints become decimal text, so page
        // 2 of size 20 sends "2" and "20". Neither number is range-checked here.
        AbstractRequest.addToParames(params, "name", name);
        AbstractRequest.addToParames(params, "pageIndex", ""+pageIndex);
        AbstractRequest.addToParames(params, "pageSize", ""+pageSize);
    }
}
