// Stand-in for the services the SDK parts and the image host reach besides the API: the LBS (GET /lbs answers the IM
// link address, /lbs/probe the IP probes), the error and statistic reports (POST /statics/report/..., kept in
// `reports`), the image host and object storage (PUT/GET/HEAD/DELETE of any path, x-oss-copy-source and x-oss-meta-*
// headers) and the chunked upload (POST /nos/{bucket}/{key}?offset=&complete=). It keeps the bytes in memory.
// It also answers the sns calls of check-ins (/dakaVideo, /dakaProgram, /getFeedById) and groups (/getAllGroups,
// /joinGroup, /getJoinedGroups) for the users of the backend's login tokens, the groups read from
// services-catalogue.json beside this file, feeds and memberships kept in memory.
// BackendStandIn hands it every exchange first (handle returns false for the other calls).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ServiceStandIn {

    /** The IM link server's "host:port" that /lbs hands out (set by whoever starts the link stand-in). */
    public static volatile String linkAddress;

    /** Reports received: "path content-type\n" followed by the body. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    /** Check-ins posted, by id. */
    public final Map<Long, Map<String, Object>> feeds = new ConcurrentHashMap<>();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> metas = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens;
    private final List<Map<String, Object>> groups;
    private final List<Map<String, Object>> members = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong ids = new AtomicLong(50000);
    private final ObjectMapper json = new ObjectMapper();

    /** tokens: the backend's logins (token to user id). */
    @SuppressWarnings("unchecked")
    public ServiceStandIn(Map<String, Long> tokens) throws IOException {
        this.tokens = tokens;
        groups = (List<Map<String, Object>>) json.readValue(new File(System.getProperty("services.catalogue",
                "stubs/server/standin/services-catalogue.json")), Map.class).get("groups");
    }

    /** Serves the exchange when it is one of these services; false leaves it (and its body) untouched. */
    public boolean handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        if (path.equals("/lbs") && method.equals("GET")) {
            reply(ex, linkAddress == null ? 404 : 200, ("{\"link\":[\"" + linkAddress + "\"]}").getBytes("UTF-8"));
        } else if (path.equals("/lbs/probe")) {
            reply(ex, 200, "ok".getBytes());
        } else if (path.startsWith("/statics/report/") && method.equals("POST")) {
            reports.add(path + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(read(ex), "UTF-8"));
            reply(ex, 200, "{\"code\":200}".getBytes());
        } else if (path.startsWith("/nos/") && method.equals("POST")) {
            upload(ex, path, query == null ? "" : query);
        } else if (method.equals("PUT")) {
            String source = ex.getRequestHeaders().getFirst("x-oss-copy-source");
            byte[] data = source == null ? read(ex) : files.get("/oss" + source);
            if (data == null) {
                reply(ex, 404, new byte[0]);
                return true;
            }
            files.put(path, data);
            Map<String, String> meta = new TreeMap<>(source == null ? Collections.emptyMap() : metas.getOrDefault("/oss" + source, Collections.emptyMap()));
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey().toLowerCase().startsWith("x-oss-meta-")) {
                    meta.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            metas.put(path, meta);
            reply(ex, 200, new byte[0]);
        } else if ((method.equals("GET") || method.equals("HEAD") || method.equals("DELETE")) && files.containsKey(path)) {
            byte[] data = method.equals("DELETE") ? files.remove(path) : files.get(path);
            Map<String, String> meta = method.equals("DELETE") ? metas.remove(path) : metas.get(path);
            if (meta != null) {
                for (Map.Entry<String, String> m : meta.entrySet()) {
                    ex.getResponseHeaders().set(m.getKey(), m.getValue());
                }
            }
            if (method.equals("GET")) {
                reply(ex, 200, data);
            } else {
                ex.sendResponseHeaders(method.equals("DELETE") ? 204 : 200, -1);
                ex.close();
            }
        } else if (path.startsWith("/ftsns/") && SNS.contains(path.substring(6))) {
            Map<String, String> p = new LinkedHashMap<>();
            parse(query, p);
            parse(new String(read(ex), "UTF-8"), p);
            byte[] out = json.writeValueAsBytes(sns(path.substring(6), p));
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            reply(ex, 200, out);
        } else {
            return false;
        }
        return true;
    }

    private static final List<String> SNS = java.util.Arrays.asList(
            "/dakaVideo", "/dakaProgram", "/getFeedById", "/getAllGroups", "/joinGroup", "/getJoinedGroups");

    private Map<String, Object> sns(String path, Map<String, String> p) {
        Long uid = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (uid == null && (path.startsWith("/daka") || path.equals("/joinGroup"))) {
            return p.get("token") == null ? answer("0", "message", "请先登录") : answer("-1", "message", "token invalid");
        }
        switch (path) {
            case "/dakaVideo":
            case "/dakaProgram": {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", ids.incrementAndGet());
                f.put("userId", uid);
                for (String k : new String[]{"uuid", "content", "feel", "image", "extra", "address"}) {
                    f.put(k, p.get(k));
                }
                f.put("imageDesc", p.get("image_desc"));
                f.put("videoId", num(p.get("video_id")));
                f.put("programId", num(p.get("program_id")));
                f.put("programDailyId", num(p.get("program_daily_id")));
                f.put("createTime", System.currentTimeMillis());
                feeds.put((Long) f.get("id"), f);
                return answer("1", "id", f.get("id"));
            }
            case "/getFeedById": {
                Map<String, Object> f = feeds.get((long) num(p.get("id")));
                return f == null ? answer("0", "message", "动态不存在") : answer("1", "feed", f);
            }
            case "/getAllGroups": {
                List<Object> hot = new ArrayList<>(), stats = new ArrayList<>();
                for (Map<String, Object> g : groups) {
                    int count = joined("groupId", g.get("id")).size();
                    stats.add(answer(null, "groupId", g.get("id"), "memberCount", count));
                    if (count > 0) {
                        hot.add(g.get("id"));
                    }
                }
                return answer("1", "groups", groups, "hotIds", hot, "groupStats", stats);
            }
            case "/joinGroup": {
                long groupId = num(p.get("group_id"));
                boolean known = false;
                for (Map<String, Object> g : groups) {
                    known |= ((Number) g.get("id")).longValue() == groupId;
                }
                if (!known) {
                    return answer("0", "message", "小组不存在");
                }
                Map<String, Object> m = null;
                for (Map<String, Object> x : joined("userId", uid)) {
                    m = ((Number) x.get("groupId")).longValue() == groupId ? x : m;
                }
                if (m == null) {
                    m = answer(null, "groupId", groupId, "userId", uid, "createTime", System.currentTimeMillis());
                    members.add(m);
                }
                return answer("1", "groupUser", m);
            }
            default:
                return answer("1", "groupUsers", joined("userId", uid != null && p.get("user_id") == null ? uid : (long) num(p.get("user_id"))));
        }
    }

    private List<Map<String, Object>> joined(String key, Object id) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (members) {
            for (Map<String, Object> m : members) {
                if (((Number) m.get(key)).longValue() == ((Number) id).longValue()) {
                    l.add(m);
                }
            }
        }
        return l;
    }

    private static Map<String, Object> answer(String status, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (status != null) {
            m.put("status", status);
        }
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int num(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? 0 : Integer.parseInt(s);
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            p.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** One chunk at offset; "complete=true" ends the object and answers its url (Base64, as callbackRetMsg). */
    private void upload(HttpExchange ex, String path, String query) throws IOException {
        long offset = 0;
        boolean complete = false;
        for (String kv : query.split("&")) {
            if (kv.startsWith("offset=")) {
                offset = Long.parseLong(kv.substring(7));
            } else if (kv.equals("complete=true")) {
                complete = true;
            }
        }
        String key = path.substring(4);
        byte[] old = files.getOrDefault("/part" + key, new byte[0]);
        if (offset != old.length) {
            reply(ex, 400, ("{\"errCode\":400,\"offset\":" + old.length + "}").getBytes());
            return;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(old);
        all.write(read(ex));
        String msg = "";
        if (complete) {
            files.remove("/part" + key);
            files.put(path, all.toByteArray());
            String host = ex.getRequestHeaders().getFirst("Host");
            msg = Base64.getEncoder().encodeToString(("{\"url\":\"http://" + host + path + "\"}").getBytes("UTF-8"));
        } else {
            files.put("/part" + key, all.toByteArray());
        }
        reply(ex, 200, ("{\"offset\":" + all.size() + ",\"context\":\"" + key + "\",\"callbackRetMsg\":\"" + msg + "\"}").getBytes("UTF-8"));
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
