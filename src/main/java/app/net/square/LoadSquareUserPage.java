/*
 * Builds an index-based paging request to /loadStSquareUserPage, with optional user and feed ids.
 * Page index and size are always sent, while each of the two boxed ids is sent only when it is
 * non-null.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadSquareUserPage extends BaseSnsRequest {

    int pageIndex;
    int pageSize;
    /**
     * Boxed so that null leaves the key out of the request.
     */
    Long userId;
    Long feedId;

    public LoadSquareUserPage(Context context, int pageIndex, int pageSize,
                              Long userId, Long feedId) {
        super(context);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.userId = userId;
        this.feedId = feedId;
    }

    @Override
    public String getPath() {
        return "/loadStSquareUserPage";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // These keys are camelCase, unlike the snake_case keys of most square requests; pageIndex
        // 2 and pageSize 20 go out as "2" and "20".
        AbstractRequest.addToParames(params, "pageIndex", pageIndex + "");
        AbstractRequest.addToParames(params, "pageSize", pageSize + "");
        // With userId null and feedId 9, only feedId="9" is added besides the paging pair.
        if (userId != null) {
            AbstractRequest.addToParames(params, "userId", userId + "");
        }
        if (feedId != null) {
            AbstractRequest.addToParames(params, "feedId", feedId + "");
        }
    }
}
