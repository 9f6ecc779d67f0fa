/*
 * Request for "/refreshGroupUsers" that loads the first page of a group's members. It sends only
 * the group id and page size, with no last-id cursor.
 */
package app.api.group.user;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshGroupUsers extends BaseSnsRequest {
public RefreshGroupUsers(Context context, long groupId, int pageSize) {
    super(context);
    
    this.groupId =groupId;
    this.pageSize =pageSize;
}

private long groupId;
private int pageSize;

    @Override
    public String getPath() {
        return "/refreshGroupUsers";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Both values are primitives and are written as decimal strings on every call.
		params.add(new NameValuePair<String, String>("group_id", ""+groupId));
		params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
	}
}
