/*
 * Sends IM error reports over HTTP. Each public entry point covers a connect, login or ping
 * timeout, or a packet error. It builds a parameter map from baseParams (app key, uid, OS tag and
 * session), adds fields for that event, and passes the map to report. report posts the map to the
 * URL held in appKey and logs the result. A single instance is created by InstanceHolder, and each
 * public entry point returns without sending when that URL is empty.
 */
package app.im.report;

import app.im.report.biz.lbs.net.LbsManager;
import app.log.Logger;
import app.badge.BadgeManager;
import app.im.report.module.registry.RoomInfo;
import app.im.report.net.http.core.HttpClient;
import app.im.report.util.NetUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * im错误上报
 */
public class ImErrorReporter {

    /**
     * Read from LbsUrls.getReportUrl() once, when the instance is built, and used as the request
     * target in report.
     */
    private final String appKey = LbsUrls.getReportUrl();

    // 是否存在appKey
    private final boolean hasAppKey;

    private ImErrorReporter() {
        // Computed once, so a report URL that becomes available later is never picked up.
        hasAppKey = !TextUtils.isEmpty(appKey);
        // Initialises HttpClient with the account context before any report can call request.
        HttpClient.getInstance().init(AccountManager.getContext());
    }

    private void reportPingTimeout(final String type, String server, String room) {
        if (!hasAppKey) {
            return;
        }
        // Without a server address there is nothing to report, for example when a chatroom has no
        // server recorded.
        if (TextUtils.isEmpty(server)) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("event", "ping_timeout");
        params.put("type", type);
        params.put("server", server);
        if (!TextUtils.isEmpty(room)) {
            params.put("room", room);
        }
        // The second argument only labels the log line, giving for example "im heart beat
        // timeout".
        report(params, type + " heart beat timeout");
    }

    private void reportConnectTimeout(final String type, String server, String room) {
        if (!hasAppKey) {
            return;
        }
        if (TextUtils.isEmpty(server)) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("event", "connect_timeout");
        params.put("type", type);
        params.put("server", server);
        if (!TextUtils.isEmpty(room)) {
            params.put("room", room);
        }
        report(params, type + " connection timeout");
    }

    private void reportLoginTimeout(final String type, String server, String room) {
        if (!hasAppKey) {
            return;
        }
        if (TextUtils.isEmpty(server)) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("event", "login_timeout");
        params.put("type", type);
        params.put("server", server);
        if (!TextUtils.isEmpty(room)) {
            params.put("room", room);
        }
        report(params, type + " login timeout");
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", AccountManager.getAppKey());
        params.put("uid", AccountManager.getAccount());
        // Fixed OS tag sent with every report.
        params.put("os", "aos");
        params.put("session", AccountManager.getSession());
        return params;
    }

    private void report(Map<String, String> params, final String type) {
        // When offline the report is dropped, not queued for later.
        if (!NetUtils.isNetworkAvailable(AccountManager.getContext())) {
            Logger.warn("unable to report " + "nim runtime exception, as network is unavailable!");
            return;
        }
        HttpClient.getInstance().request(appKey, params, new HttpClient.Callback() {
            @Override
            public void onResponse(String result, int code, Throwable e) {
                // Only code 200 counts as success; any other code is logged with the exception
                // message, or null when there is no exception.
                Logger.info("report "
                        + type + " " + (code == 200 ? "success!" : "failed, code=" + code + ", e=" + (e == null ? null : e.getMessage())));
            }
        });
    }

    /**
     * The instance is created when getInstance first loads this holder class, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static ImErrorReporter instance = new ImErrorReporter();
    }

    public static ImErrorReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * im服务器连接超时
     */
    public void reportImConnectTimeout() {
        if (!hasAppKey) {
            return;
        }
        reportConnectTimeout("im", LbsManager.getInstance().getLinkAddress(), null);
    }

    /**
     * im服务器登录超时
     */
    public void reportImLoginTimeout() {
        if (!hasAppKey) {
            return;
        }
        reportLoginTimeout("im", LbsManager.getInstance().getLinkAddress(), null);
    }

    /**
     * im服务器ping超时
     */
    public void reportImPingTimeout() {
        if (!hasAppKey) {
            return;
        }
        reportPingTimeout("im", LbsManager.getInstance().getLinkAddress(), null);
    }

    /**
     * 聊天室连接ping超时
     */
    public void reportChatroomPingTimeout(String roomId) {
        if (!hasAppKey) {
            return;
        }
        // Chatroom server addresses come from the RoomInfo held by BadgeManager; if none is
        // registered, no report is sent.
        RoomInfo badgeInfo = (RoomInfo) BadgeManager.getInstance().get(RoomInfo.class);
        if (badgeInfo == null)
            return;
        String server = badgeInfo.getServer(roomId);
        reportPingTimeout("chatroom", server, roomId);
    }

    /**
     * 错误上报
     */
    public void reportPacketError(int sid, int cid, String description) {
        if (!hasAppKey) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("event", "packet_error");
        // A zero sid or cid is left out of the parameters rather than sent as "0".
        if (sid != 0) {
            params.put("sid", String.valueOf(sid));
        }
        if (cid != 0) {
            params.put("cid", String.valueOf(cid));
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("desc", description);
        }
        // The label starts with a space, so the log line reads "report  connection decode error".
        report(params, " connection decode error");
    }
}
