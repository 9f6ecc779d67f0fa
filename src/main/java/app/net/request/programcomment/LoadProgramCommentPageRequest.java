/*
 * Builds a page-numbered request for the comments of a program. The program id and the hot value
 * are optional and sent only when non-null, while page index and page size are always sent.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadProgramCommentPageRequest extends SnsRequest {
    private Integer programId;
    private int pageIndex;
    private int pageSize;
    private String hot;

    public LoadProgramCommentPageRequest(Context c, Integer programId, int pageIndex, int pageSize, String hot) {
        super(c);
        this.programId = programId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // With a null programId, no program filter parameter is sent at all.
        if(this.programId!=null)
            p.add(new NameValuePair("program_id", this.programId + ""));
        // Both values are sent unchanged with no range check; for example, index 0 and size 15 go
        // out as "0" and "15".
        p.add(new NameValuePair("page_index", this.pageIndex + ""));
        p.add(new NameValuePair("page_size", this.pageSize + ""));
        if(this.hot!=null)
            p.add(new NameValuePair("hot", this.hot));//为null时不传
    }
    @Override
    public String getPath() {
        return "/loadProgramCommentPage";
    }
}
