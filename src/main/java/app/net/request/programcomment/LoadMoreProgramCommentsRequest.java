/*
 * Builds a cursor-style request for more comments of a program. The caller passes the id of the
 * last comment it already holds, plus how many comments to fetch after it.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreProgramCommentsRequest extends BaseSnsRequest {
    private int programId;
    private int pageSize;
    private long lastId;

    /**
     * The constructor takes lastId before pageSize, so two int variables passed in swapped order
     * would still compile and send the wrong values.
     */
    public LoadMoreProgramCommentsRequest(Context c, int programId, long lastId, int pageSize) {
        super(c);
        this.programId = programId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        p.add(new NameValuePair("program_id", programId + ""));
        p.add(new NameValuePair("page_size", pageSize + ""));
        p.add(new NameValuePair("last_id", lastId + ""));

    }
    @Override
    public String getPath() {
        return "/loadMoreProgramComments";
    }
}
