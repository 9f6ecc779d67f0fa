/*
 * Request for "/leaveGroup" that holds one group id and writes it in decimal as the single
 * "group_id" parameter, so 42 is sent as "42".
 */
package app.api.group;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LeaveGroup extends SnsRequest {
public LeaveGroup(Context context, long groupId) {
    super(context);
    
    this.groupId =groupId;
}

private long groupId;

    @Override
    public String getPath() {
        return "/leaveGroup";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("group_id", ""+groupId));
	}
}
