/*
 * Builds every service address by appending a fixed path to one shared server prefix, so a single
 * setServer call redirects all of them; both probe getters return the same /lbs/probe path.
 */
package app.im.report;

/**
 * LBS 相关地址：均由 server 设置拼出（指向本机的服务）
 */
public class LbsUrls {

    private static String server = "http://127.0.0.1";

    public static void setServer(String server) {
        LbsUrls.server = server;
    }

    public static String getLbsUrl() {
        return server + "/lbs";
    }

    public static String getIpv4ProbeUrl() {
        return server + "/lbs/probe";
    }

    public static String getIpv6ProbeUrl() {
        return server + "/lbs/probe";
    }

    public static String getReportUrl() {
        return server + "/statics/report/im";
    }

    public static String getNosUploadUrl() {
        return server + "/nos";
    }

    public static String getStatisticUrl() {
        return server + "/statics/report/common/form";
    }
}
