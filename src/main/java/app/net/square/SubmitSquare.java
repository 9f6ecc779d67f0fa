/*
 * Builds a submission request to /submitStSquare from an st id, an st time and five text fields.
 * Every value is optional: prepareParams adds a key prefixed with st_ only for a non-null field.
 * An object built with all nulls therefore sends an empty parameter set.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class SubmitSquare extends SnsRequest {

    /**
     * Boxed so that each numeric value can be left out by passing null.
     */
    Long stId;
    Integer stTime;
    String part;
    String title;
    String summary;
    String desc;
    String matters;

    public SubmitSquare(Context context, Long stId, Integer stTime,
                        String part, String title, String summary, String desc, String matters) {
        super(context);
        this.stId = stId;
        this.stTime = stTime;
        this.part = part;
        this.title = title;
        this.summary = summary;
        this.desc = desc;
        this.matters = matters;
    }

    @Override
    public String getPath() {
        return "/submitStSquare";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // With stId 5, stTime 30 and only title "Legs" set among the text fields, the set holds
        // st_id="5", st_time="30" and st_title="Legs".
        if (stId != null) {
            AbstractRequest.addToParames(params, "st_id", stId + "");
        }
        if (stTime != null) {
            AbstractRequest.addToParames(params, "st_time", stTime + "");
        }
        if (part != null) {
            // The field named part goes out under st_part, and each text field maps to st_ plus
            // its own name, for example desc to st_desc.
            AbstractRequest.addToParames(params, "st_part", part + "");
        }
        if (title != null) {
            AbstractRequest.addToParames(params, "st_title", title + "");
        }
        if (summary != null) {
            AbstractRequest.addToParames(params, "st_summary", summary + "");
        }
        if (desc != null) {
            AbstractRequest.addToParames(params, "st_desc", desc + "");
        }
        if (matters != null) {
            AbstractRequest.addToParames(params, "st_matters", matters + "");
        }
    }
}
