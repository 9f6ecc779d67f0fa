/*
 * The logs list is untyped (ArrayList<?>), so readers must cast each element themselves.
 */
package app.fitness.core.model.response;

import java.util.ArrayList;

public class InvitedUserLogsResponse extends BaseResponse2 {

	private ArrayList<?> logs;

	public ArrayList<?> getLogs() {
		return logs;
	}

	public void setLogs(ArrayList<?> logs) {
		this.logs = logs;
	}

}
