/*
 * Fetches adverts for a placement. It sends position, count, an optional keyword and the user
 * agent, plus SIM country and network codes when they can be read.
 */
package app.api.account.advert.list;

import app.api.account.advert.BaseAdvertRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.DeviceNetworkUtils;

import java.util.Set;

public class AdvertListRequest extends BaseAdvertRequest {

    private String position;

    private int advCount;

    private String keyword;

    private String userAgent2;

    /**
     *
     * @param position 广告位置
     * @param advCount 广告数量
     * @param userAgent2 UA2
     */
    public AdvertListRequest(Context context, String position, int advCount, String userAgent2, String keyword){
        super(context);
        this.position = position;
        this.advCount = advCount;
        this.keyword = keyword;
        this.userAgent2 = userAgent2;

        // Timeouts are set per request here, after the superclass has fixed the base URL: 2500 for
        // connecting and 2000 for reading.
        setConnectTimeout(2500);
        setReadTimeout(2000);
    }

    @Override
    public String getPath() {
        return "/getAdvers";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "position", position);
        addToParames(params, "adv_count", ""+advCount);
        // A null, empty or whitespace-only keyword is left out. Otherwise the untrimmed keyword is
        // sent, so "  yoga " goes as is.
        if (keyword != null && keyword.trim().length() > 0) {
            addToParames(params, "keyword", keyword);
        }
        addToParames(params, "ua", userAgent2);
        try {
            // When getSimMccMnc returns null, mcc and mnc are omitted. Otherwise element 0 is sent
            // as mcc and element 1 as mnc.
            String[] simData = DeviceNetworkUtils.getSimMccMnc(AppManager.getInstance().getAppContext());
            if (simData != null) {
                addToParames(params, "mcc", simData[0], "mnc", simData[1]);
            }
        } catch (Exception e) {
            // A failure while reading SIM data is only printed, so the request still goes out
            // without mcc and mnc.
            e.printStackTrace();
        }

    }
}
