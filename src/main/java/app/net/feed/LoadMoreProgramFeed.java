/*
 * Pages further into a program's feed at /loadMoreProgramFeed, sending program_id, page_size and
 * last_id on every call through addToParames.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreProgramFeed extends BaseSnsRequest {

    /**
     * An int, unlike the long lastId, matching the int program id used by RefreshProgramFeed.
     */
    private int programId;
    private long lastId;
    private int pageSize;


    public LoadMoreProgramFeed(Context context, int programId, long lastId, int pageSize) {
        super(context);

        this.programId = programId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreProgramFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        AbstractRequest.addToParames(set, "program_id", "" + programId);
        AbstractRequest.addToParames(set, "page_size", "" + pageSize);
        AbstractRequest.addToParames(set, "last_id", "" + lastId);
    }
}
