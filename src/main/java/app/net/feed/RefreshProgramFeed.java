/*
 * Requests a program's feed at /refreshProgramFeed with program_id and page_size; it omits the
 * last_id that LoadMoreProgramFeed adds as its cursor.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshProgramFeed extends BaseSnsRequest {

    private int programId;
    private int pageSize;


    public RefreshProgramFeed(Context context, int programId, int pageSize) {
        super(context);

        this.programId = programId;
        this.pageSize = pageSize;
    }


    @Override
    public String getPath() {
        return "/refreshProgramFeed";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        // Both values are ints rendered in decimal and added through addToParames.
        AbstractRequest.addToParames(set, "program_id", "" + programId);
        AbstractRequest.addToParames(set, "page_size", "" + pageSize);

    }
}
