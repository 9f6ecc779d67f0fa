/*
 * Requests "/refreshUserProgramHistory" through AuthServiceRequest. The program id, daily-program
 * id and minimum id are each optional and sent only when non-null. Page size is a primitive and is
 * always sent.
 */
package app.network.program;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class RefreshUserProgramHistory extends AuthServiceRequest {
    /**
     * Nullable, and null leaves min_id out of the request.
     */
    Long minId;
    private int pageSize;
    private Integer programDailyId;
    private Integer programId;

    public RefreshUserProgramHistory(Context context, Integer programId, Integer programDailyId, Long minId, int pageSize) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.pageSize = pageSize;
        this.minId = minId;
    }

    @Override
    public String getPath() {
        return "/refreshUserProgramHistory";
    }

    /**
     * For example, with programId 4, programDailyId and minId null, and pageSize 10, the set
     * receives only program_id=4 and page_size=10.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (this.programId != null) {
            addToParames(params, "program_id", this.programId + "");
        }
        if (this.programDailyId != null) {
            addToParames(params, "program_daily_id", this.programDailyId + "");
        }
        if (this.minId != null) {
            addToParames(params, "min_id", this.minId + "");
        }
        addToParames(params, "page_size", this.pageSize + "");
    }
}
