/*
 * Builds the parameters for loading the newest user-feed page from "/refreshUserFeed". Unlike the
 * load-more request, it carries no cursor. Its three constructors set different groups of fields:
 * page size with type; user with photo-only, elite and key filters; or user with type.
 * prepareParams sends page_size each time, plus whichever optional values are non-null.
 */
package app.api.feed2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshUserFeedRequest extends BaseSnsRequest {

    /**
     * Null unless set by the second or third constructor; a null user id leaves out user_id.
     */
    private Long userId;
    private int pageSize;
    private Boolean photoOnly;
    private Boolean elite;
    private String key;

    private Integer type;

    public RefreshUserFeedRequest(Context context, int pageSize, Integer type) {
        super(context);
        this.pageSize = pageSize;
        this.type = type;
    }

    public RefreshUserFeedRequest(Context context, Long userId, int pageSize, Boolean photoOnly, Boolean elite, String key) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.photoOnly = photoOnly;
        this.elite = elite;
        this.key = key;
    }

    public RefreshUserFeedRequest(Context context, Long userId, int pageSize, Integer type) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/refreshUserFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (this.userId != null)
            params.add(new NameValuePair<>("user_id", "" + this.userId));
        params.add(new NameValuePair<>("page_size", "" + this.pageSize));
        // photo_only and elite are sent as "1" only when true; false or null leaves them out.
        if (photoOnly != null && photoOnly)
            params.add(new NameValuePair<>("photo_only", "1"));

        if (elite != null && elite)
            params.add(new NameValuePair<>("elite", "1"));

        // key is added whenever it is non-null, so an empty string is still sent.
        if (key != null)
            params.add(new NameValuePair<>("key", key));

        // type is set only by the first and third constructors, so the second form never sends it.
        if (this.type != null)
            AbstractRequest.addToParames(params, "type", "" + this.type);
    }

}
