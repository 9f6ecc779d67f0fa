/*
 * Builds a batch statistics request for several programs, repeating a parameter named plainly
 * "id", not "program_id", once for each program id.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetProgramStatsRequest extends BaseSnsRequest {
    private Collection<Integer> programIds;

    public GetProgramStatsRequest(Context c, Collection<Integer> programIds) {
        super(c);
        this.programIds = programIds;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // A null collection sends no ids, and because the loop unboxes each element to int, a null
        // element throws.
        if(this.programIds!=null){
            for (int pid:this.programIds) {
                p.add(new NameValuePair("id",pid+""));
            }
        }
    }
    @Override
    public String getPath() {
        return "/getProgramStats";
    }

}
