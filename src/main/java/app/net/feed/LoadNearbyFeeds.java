/*
 * Requests nearby feeds from /loadNearbyFeeds using page-index paging; location, region code and
 * load-more type are optional and are added only when present.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadNearbyFeeds extends BaseSnsRequest {

    private Float lat;
    private Float lon;
    private String adCode;
    private int pageIndex;
    private int pageSize;
    private Integer loadMoreType;

    public LoadNearbyFeeds(Context context, int pageIndex, int pageSize, Float lat, Float lon, String adCode, Integer loadMoreType) {
        super(context);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.lat = lat;
        this.lon = lon;
        this.adCode = adCode;
        this.loadMoreType = loadMoreType;
    }

    @Override
    public String getPath() {
        return "/loadNearbyFeeds";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        // The paging keys are always sent, passed in key, value, key, value order.
        AbstractRequest.addToParames(set
                , "page_index", "" + pageIndex
                , "page_size", "" + pageSize);

        // Coordinates travel as a pair: if either is null neither is sent; 31.2f is written as
        // "31.2".
        if (lat != null && lon != null)
            AbstractRequest.addToParames(set, "s_lat", "" + lat, "s_lon", "" + lon);

        // A blank code such as "  " is skipped like null, but a non-blank one is sent untrimmed.
        if (adCode != null && adCode.trim().length() > 0)
            AbstractRequest.addToParames(set, "s_adcode", adCode);
        if (loadMoreType != null) {
            AbstractRequest.addToParames(set, "load_more_type", "" + loadMoreType);
        }

    }
}
