// Stand-in for the services the SDK parts and the image host reach besides the API: the LBS (GET /lbs answers the IM
// link address, /lbs/probe the IP probes), the error and statistic reports (POST /statics/report/..., kept in
// `reports`), the image host and object storage (PUT/GET/HEAD/DELETE of any path, x-oss-copy-source and x-oss-meta-*
// headers) and the chunked upload (POST /nos/{bucket}/{key}?offset=&complete=). It keeps the bytes in memory.
// BackendStandIn hands it every exchange first (handle returns false for the API's calls); start() runs it alone.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStandIn {

    /** The IM link server's "host:port" that /lbs hands out (set by whoever starts the link stand-in). */
    public static volatile String linkAddress;

    /** Reports received: "path content-type\n" followed by the body. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> metas = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Runs it alone on a free loopback port. */
    public static ServiceStandIn start() throws IOException {
        ServiceStandIn s = new ServiceStandIn();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.createContext("/", ex -> {
            if (!s.handle(ex)) {
                reply(ex, 404, new byte[0]);
            }
        });
        s.server.start();
        return s;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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
        } else {
            return false;
        }
        return true;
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
