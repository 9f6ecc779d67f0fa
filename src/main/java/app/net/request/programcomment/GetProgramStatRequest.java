/*
 * Builds the request for the statistics of a single program, sent as one "program_id" parameter to
 * the stat endpoint.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 获取program的统计数据
 */
public class GetProgramStatRequest extends BaseSnsRequest {
    private int programId;

    public GetProgramStatRequest(Context c, int programId) {
        super(c);
        this.programId = programId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // The pair is added straight to the set instead of going through
        // AbstractRequest.addToParames.
        p.add(new NameValuePair("program_id", programId + ""));
    }
    @Override
    public String getPath() {
        return "/getProgramStat";
    }

}
