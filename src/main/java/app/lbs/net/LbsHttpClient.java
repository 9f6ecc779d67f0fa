/*
 * Performs a blocking GET with 30-second timeouts and returns the body only for HTTP 200, or null
 * for any other status.
 */
package app.lbs.net;

import app.im.report.common.net.http.HttpHelper;
import app.log.Logger;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

public class LbsHttpClient {

    public static String httpGet(String url, String hostName) throws IOException {
        Logger.info("LBS", "LBS http get, url=" + url);

        HttpURLConnection conn = HttpHelper.openConnection(url, "GET");
        HttpHelper.initConnection(conn, "NIM-Android-LBS-V1.0.0", 30000, 30000, null);
        HttpHelper.setHeader(conn, "charset", "UTF-8");

        // When hostName is given, it replaces the Host header sent with the request.
        if (!TextUtils.isEmpty(hostName)) {
            HttpHelper.setHeader(conn, "Host", hostName);
        }

        String result = null;
        // IOExceptions from the connection propagate to the caller instead of yielding null.
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            result = HttpHelper.readString(conn.getInputStream());
            Logger.info("LBS", "LBS http get success, result=" + result);
        } else {
            Logger.warn("LBS", "LBS http get failed, code=" + code);
        }
        return result;
    }
}
