/*
 * Cancels a praise on a course through /cancelPraiseProgram; the int id given at construction is
 * the only parameter, sent as program_id in decimal text.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 *课程取消点赞
 */
public class CancelPraiseProgramRequest extends SnsRequest {

    private int programId;

    public CancelPraiseProgramRequest(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        return "/cancelPraiseProgram";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("program_id", programId + ""));
    }
}
