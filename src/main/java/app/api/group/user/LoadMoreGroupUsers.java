/*
 * Request for "/loadMoreGroupUsers" that fetches the next page of a group's members after a given
 * id. The group id, last id and page size are primitives and are added on every call.
 */
package app.api.group.user;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreGroupUsers extends BaseSnsRequest {
public LoadMoreGroupUsers(Context context, long groupId, long lastId, int pageSize) {
    super(context);
    
    this.groupId =groupId;
    this.lastId =lastId;
    this.pageSize =pageSize;
}

private long groupId;
private long lastId;
private int pageSize;

    @Override
    public String getPath() {
        return "/loadMoreGroupUsers";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("group_id", ""+groupId));
		// lastId marks where the previous page ended; for example 0 is sent as "0".
		params.add(new NameValuePair<String, String>("last_id", ""+lastId));
		params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
	}
}
