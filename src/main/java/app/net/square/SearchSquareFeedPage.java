/*
 * Builds a filtered search request to /searchStSquareFeedPage. Each of the six filters (page
 * index, page size, part, minimum and maximum duration, rating type) is held as a boxed or
 * reference value. prepareParams adds a key only for a non-null filter, so a caller passes null to
 * leave that filter out.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class SearchSquareFeedPage extends BaseSnsRequest {

    Integer pageIndex;
    Integer pageSize;
    String part;
    Integer minDuration;
    Integer maxDuration;
    Integer ratingType;

    public SearchSquareFeedPage(Context context, Integer pageIndex, Integer pageSize,
                                String part, Integer minDuration, Integer maxDuration,
                                Integer ratingType) {
        super(context);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.part = part;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.ratingType = ratingType;
    }

    @Override
    public String getPath() {
        return "/searchStSquareFeedPage";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // For pageIndex 1, pageSize 20, part null, minDuration 10, maxDuration null and ratingType
        // 2, the set gets pageIndex="1", pageSize="20", minDuration="10" and ratingType="2", with
        // nothing added for part or maxDuration.
        if (pageIndex != null) {
            AbstractRequest.addToParames(params, "pageIndex", pageIndex + "");
        }
        if (pageSize != null) {
            AbstractRequest.addToParames(params, "pageSize", pageSize + "");
        }
        if (part != null) {
            // part is already a String, so the concatenation just yields its text.
            AbstractRequest.addToParames(params, "part", part + "");
        }
        if (minDuration != null) {
            AbstractRequest.addToParames(params, "minDuration", minDuration + "");
        }
        if (maxDuration != null) {
            AbstractRequest.addToParames(params, "maxDuration", maxDuration + "");
        }
        if (ratingType != null) {
            AbstractRequest.addToParames(params, "ratingType", ratingType + "");
        }
    }
}
