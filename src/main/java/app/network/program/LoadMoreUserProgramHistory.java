/*
 * Pages through program history at "/loadMoreUserProgramHistory" through AuthServiceRequest. The
 * program and daily-program filters are nullable and sent only when set, while page size and the
 * last id are always sent. This lets one class serve both filtered and unfiltered lookups.
 */
package app.network.program;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class LoadMoreUserProgramHistory extends AuthServiceRequest {
    private long lastId;
    private int pageSize;
    /**
     * Both boxed filters use null to mean the parameter is left out entirely.
     */
    private Integer programDailyId;
    private Integer programId;

    public LoadMoreUserProgramHistory(Context context, Integer programId, Integer programDailyId, int pageSize, long lastId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.pageSize = pageSize;
        this.lastId = lastId;
    }

    @Override
    public String getPath() {
        return "/loadMoreUserProgramHistory";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (this.programId != null) {
            addToParames(params, "program_id", this.programId + "");
        }
        if (this.programDailyId != null) {
            addToParames(params, "program_daily_id", this.programDailyId + "");
        }
        // Both pairs go in one call, so pageSize 20 and lastId 900 add page_size=20 and
        // last_id=900.
        addToParames(params, "page_size", this.pageSize + "", "last_id", this.lastId + "");
    }
}
