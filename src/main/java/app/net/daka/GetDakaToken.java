/*
 * Supplies the path /getDakaToken and the two integer ids given at construction, written as
 * decimal strings under program_id and program_daily_id.
 */
package app.net.daka;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class GetDakaToken extends SnsRequest {

    private int programId, programDailyId;

    public GetDakaToken(Context context, int programId, int programDailyId) {
        super(context);

        this.programId = programId;
        this.programDailyId = programDailyId;
    }

    @Override
    public String getPath() {
        return "/getDakaToken";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        // Concatenating with an empty string renders the int in decimal, so 7 is sent as "7".
        set.add(new NameValuePair<String, String>("program_id", "" + programId));
        set.add(new NameValuePair<String, String>("program_daily_id", "" + programDailyId));
    }
}
