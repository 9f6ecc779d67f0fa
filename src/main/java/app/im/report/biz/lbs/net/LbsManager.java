/*
 * Asks the LBS endpoint for a link address, takes the first entry of its "link" array, and caches
 * it only if HostPort accepts it as valid. A failed, empty or invalid lookup leaves the cache
 * null, so the next call queries again.
 */
package app.im.report.biz.lbs.net;

import app.im.report.LbsUrls;
import app.lbs.net.HostPort;
import app.lbs.net.LbsHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向 LBS 查询 link 服务器地址（"host:port"），查到后缓存
 */
public class LbsManager {

    private static final LbsManager instance = new LbsManager();

    private String linkAddress;

    public static LbsManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first callers wait for one lookup instead of each sending its
     * own request.
     */
    public synchronized String getLinkAddress() {
        if (linkAddress == null) {
            try {
                String result = LbsHttpClient.httpGet(LbsUrls.getLbsUrl(), null);
                JSONArray links = result == null ? null : new JSONObject(result).optJSONArray("link");
                String address = links == null || links.length() == 0 ? null : links.optString(0);
                if (address != null && new HostPort(address).isValid()) {
                    linkAddress = address;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return linkAddress;
    }
}
