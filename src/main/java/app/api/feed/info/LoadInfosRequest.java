/*
 * Paged, filterable info search sent through FormRequest to /loadInfos: the constructor stores
 * keyword, categories, paging and an optional author, and prepareParams turns them into form
 * fields.
 */
package app.api.feed.info;

import app.api.feed.BaseFeedLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class LoadInfosRequest extends BaseFeedLegacyRequest {
    private String keyword;
    private List<Integer> categories;
    private int pageIndex;
    private int pageSize;
    /**
     * Nullable author filter; null leaves author_id out.
     */
    Long authorId;

    public LoadInfosRequest(Context context, String key, List<Integer> cats, int pageIndex, int pageSize, Long authorId) {
        super(context);
        this.keyword = key;
        this.categories = cats;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.authorId = authorId;
    }

    @Override
    public String getPath() {
        return "/loadInfos";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A blank keyword such as "  " trims to length 0 and is left out, so no empty key field is
        // sent.
        if (keyword != null && keyword.trim().length() > 0){
            AbstractRequest.addToParames(params, "key", keyword);
        }

        // Paging is always sent, e.g. pageIndex 2 and pageSize 20 give page_index=2 and
        // page_size=20.
        AbstractRequest.addToParames(params, "page_index", ""+pageIndex, "page_size", ""+pageSize);

        if (categories != null && categories.size() > 0){
            for (Integer cat : categories){
                AbstractRequest.addToParames(params, "cat", cat+"");
            }
        }
        if (authorId != null){
            AbstractRequest.addToParames(params, "author_id", ""+authorId);
        }
    }
}
