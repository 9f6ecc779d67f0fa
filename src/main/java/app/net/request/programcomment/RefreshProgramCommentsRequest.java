/*
 * Builds the request for the newest comments of a program, limited by a page size and carrying no
 * page index or cursor, in contrast to the load-more request, which also sends last_id.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 加载最新的program的评论
 */
public class RefreshProgramCommentsRequest extends BaseSnsRequest {
    private int programId;
    private int pageSize;
    public RefreshProgramCommentsRequest(Context c, int programId, int pageSize) {
        super(c);
        this.programId = programId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        p.add(new NameValuePair("program_id", programId + ""));
        p.add(new NameValuePair("page_size", pageSize + ""));

    }
    @Override
    public String getPath() {
        return "/refreshProgramComments";
    }

}
