// Stand-in for the HTTP DNS service the IM SDK's resolver (httpdns/resolver) asks: GET /d?dn=name1,name2 on loopback,
// answered from a table of this machine's names (/etc/hosts and the host's own name).
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpDnsStandIn {

    private final Map<String, List<String>> table = new LinkedHashMap<>();
    private final HttpServer server;

    public HttpDnsStandIn() throws IOException {
        try {
            for (String line : Files.readAllLines(Paths.get("/etc/hosts"))) {
                String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < f.length; i++) {
                    add(f[i], f[0]);
                }
            }
        } catch (IOException ignored) {
        }
        InetAddress self = InetAddress.getLocalHost();
        add(self.getHostName(), self.getHostAddress());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/d", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            JSONArray dns = new JSONArray();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (!param.startsWith("dn=")) {
                    continue;
                }
                for (String host : URLDecoder.decode(param.substring(3), "UTF-8").split(",")) {
                    JSONArray v4 = new JSONArray(), v6 = new JSONArray();
                    for (String ip : table.getOrDefault(host.toLowerCase(), new ArrayList<>())) {
                        (InetAddress.getByName(ip) instanceof Inet6Address ? v6 : v4).put(ip);
                    }
                    try {
                        dns.put(new JSONObject().put("host", host).put("ips", v4).put("ipsv6", v6).put("ttl", 60).put("type", "ipv4"));
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            }
            byte[] body;
            try {
                body = new JSONObject().put("dns", dns).toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private void add(String name, String ip) {
        List<String> ips = table.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<>());
        if (!ips.contains(ip)) {
            ips.add(ip);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
