// Stand-in for the app's own backend (the user, auth, sns, info, video, ec, mall, point and adv services that
// AppConfigManager names): an HTTP server on loopback. It keeps accounts (verify codes it issued, passwords as the
// app sends them, a token per login), profiles, training records, messages, feedback, shares and orders in memory, and
// reads its catalogue (programs, videos, meditations, posters, pasters, adverts, products, recommends, system
// config with the version, announcements) from backend-catalogue.json beside this file. Answers: {"status":"1"|"0"|"-1",
// "message":..., payload as top-level properties}. As billing it never reports an order paid; it grants no code.
// The catalogue's pictures (any /img/ address) are one solid-colour PNG, its pages (any .html) a plain page titled
// as the catalogue entry that names it; /video/ and /audio/ stay unserved: the host's media plays them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class BackendStandIn {

    /** First path segments of the services (AppConfigManager's and the ones written in the request classes). */
    static final Set<String> SERVICES = new HashSet<>(Arrays.asList(
            "ftsns", "ftuser", "ftauth", "ftinfo", "ftmall", "ftec", "ftpoint", "ftadv", "ftvideo", "user", "adv"));
    /** Calls a guest may make. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/systemConfig", "/getVerifyCode", "/checkVerifyCode", "/mobileLogin", "/emailLogin", "/mobileRegister",
            "/emailRegister", "/changePassword", "/wxLogin", "/qqLogin", "/sinaLogin", "/getPrograms", "/getProgramByIds",
            "/getAllVideos", "/getVideos", "/getMeditations", "/listMeditationPlans", "/listSharePosters", "/listProgramPasters",
            "/getAdvers", "/listRecommends", "/listTrainingRecommends", "/getProductByProgramIds", "/listProducts", "/getUserStatByIds", "/feedback", "/logPush",
            "/app/v1/pay/status", "/tvQueryTvQRCode"));
    /** Calls that act for the user of the token they carry. */
    static final Set<String> OWN = new HashSet<>(Arrays.asList(
            "/bindMobile", "/wxBind", "/wxBindFix", "/wxUnbind", "/logout", "/loadMyProfile", "/update", "/getPayMember", "/startup",
            "/updateDeviceToken", "/qrCodeLogin", "/getCurrentShownPoster", "/listProgramPlan", "/programPlanJoin", "/batchProgramPlanJoin",
            "/programPlanExit", "/startProgramDaily", "/startMeditation", "/recoverProgram", "/followsWeekTrainingTotal", "/finishProgramDaily",
            "/finishSingleVideoTraining", "/getUserProgramStats", "/getUserVideoStats", "/loadUserTrainingHistoryPage", "/refreshMessages",
            "/loadMoreMessages", "/checkProgramPurchase", "/order", "/getAlipayPaymentInfo", "/getWeChatPaymentInfo", "/finishPayVerify", "/redeemCode", "/logShareHistory"));
    /** Profile properties /update may change. */
    static final Set<String> EDITABLE = new HashSet<>(Arrays.asList(
            "username", "avatar", "gender", "sign", "birth", "height", "weight", "trainGoal", "trainBase", "trainFrequency", "adcode"));

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Object> catalogue;
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Random random = new Random();
    /** What every /img/ address shows: one solid colour, as PNG. */
    private final byte[] picture;
    final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Map<Long, String> passwords = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, Long> qrLogins = new ConcurrentHashMap<>();
    final Map<Long, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    final Map<Long, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    final Map<Long, Map<Integer, Map<String, Object>>> plans = new ConcurrentHashMap<>();
    final Map<Long, Map<String, Object>> orders = new ConcurrentHashMap<>();
    final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    final List<String> pushLogs = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, Object>> shares = Collections.synchronizedList(new ArrayList<>());
    /** Image host, object storage, uploads, reports and LBS (ServiceStandIn), asked first. */
    public final ServiceStandIn services;

    /** The catalogue's "{base}" (in image, video and page addresses) becomes this server's address. */
    BackendStandIn(File catalogueFile) throws IOException {
        services = new ServiceStandIn(tokens);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x8FBF9F));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        picture = png.toByteArray();
        catalogue = json.readValue(new String(Files.readAllBytes(catalogueFile.toPath()), "UTF-8").replace("{base}", getBaseUrl()), Map.class);
    }

    /** Starts it on a free loopback port with the catalogue beside this source (or the one "backend.catalogue" names). */
    public static BackendStandIn start() throws IOException {
        BackendStandIn b = new BackendStandIn(new File(System.getProperty("backend.catalogue",
                "stubs/server/standin/backend-catalogue.json")));
        b.server.start();
        return b;
    }

    /** What the app's setting "api.server" (AppConfigManager) must hold to talk to this server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verify code sent to a mobile number or e-mail address (the server prints it too, as its "SMS"). */
    public String sentCode(String account) {
        return codes.get(account);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (services.handle(ex)) {
            return;
        }
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", picture);
            return;
        }
        if (path.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", page(path));
            return;
        }
        Map<String, List<String>> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.length > 0) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) json.readValue(body, Map.class)).entrySet()) {
                add(p, e.getKey(), URLDecoder.decode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } else {
            parse(new String(body, "UTF-8"), p);
        }
        String[] seg = path.split("/", 3);
        if (seg.length == 3 && SERVICES.contains(seg[1])) {
            path = "/" + seg[2];
        }
        Map<String, Object> answer;
        try {
            answer = answer(path, p);
        } catch (RuntimeException e) {
            answer = fail(e.toString());
        }
        send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", answer == null ? new byte[0] : json.writeValueAsBytes(answer));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain HTML page titled with the catalogue's title for the entry that names it, or with its file's name. */
    private byte[] page(String path) throws IOException {
        String title = titleOf(catalogue, getBaseUrl() + path);
        title = title != null ? title : path.substring(path.lastIndexOf('/') + 1);
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes("UTF-8");
    }

    /** The "title" of the first catalogue entry with an address (its query aside) that is url, or null. */
    private static String titleOf(Object node, String url) {
        if (node instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) node;
            for (Object v : m.values()) {
                if (v instanceof String && ((String) v).split("\\?")[0].equals(url) && m.get("title") instanceof String) {
                    return (String) m.get("title");
                }
            }
            node = m.values();
        }
        if (node instanceof Collection) {
            for (Object v : (Collection<Object>) node) {
                String title = titleOf(v, url);
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }

    private static void parse(String s, Map<String, List<String>> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            add(p, URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void add(Map<String, List<String>> p, String k, String v) {
        p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", "1");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("status", "0", "message", message);
    }

    private static String one(Map<String, List<String>> p, String k) {
        List<String> v = p.get(k);
        return v == null || v.isEmpty() || v.get(0).trim().isEmpty() || "null".equals(v.get(0)) ? null : v.get(0).trim();
    }

    private static Set<String> all(Map<String, List<String>> p, String k) {
        Set<String> s = new HashSet<>();
        for (String v : p.getOrDefault(k, Collections.emptyList())) {
            s.addAll(Arrays.asList(v.split(",")));
        }
        return s;
    }

    private static int num(Map<String, List<String>> p, String k, int def) {
        String v = one(p, k);
        return v == null ? def : Integer.parseInt(v);
    }

    private List<Map<String, Object>> items(String kind) {
        return (List<Map<String, Object>>) catalogue.getOrDefault(kind, Collections.emptyList());
    }

    /** Catalogue items of a kind whose "id" is among ids (all of them when ids is empty). */
    private List<Map<String, Object>> byIds(String kind, Set<String> ids) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : items(kind)) {
            if (ids.isEmpty() || ids.contains(String.valueOf(m.get("id")))) {
                r.add(m);
            }
        }
        return r;
    }

    private Map<String, Object> findUser(String key, String value) {
        for (Map<String, Object> u : users.values()) {
            if (value != null && value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user, and the user (with it) as the login answer. */
    private Map<String, Object> login(Map<String, Object> user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, (Long) user.get("id"));
        Map<String, Object> u = new LinkedHashMap<>(user);
        u.put("token", token);
        return ok("user", u);
    }

    private Map<String, Object> newUser(Object... kv) {
        long id = ids.incrementAndGet();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("username", "用户_" + id);
        u.put("createTime", System.currentTimeMillis());
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                u.put((String) kv[i], kv[i + 1]);
            }
        }
        users.put(id, u);
        // the catalogue's announcements (listed oldest first), then the welcome: the list holds the newest first
        for (Map<String, Object> m : items("messages")) {
            systemMessage(id, (String) m.get("content"), (String) m.get("url"), ((Number) m.get("createTime")).longValue());
        }
        systemMessage(id, "欢迎加入，" + u.get("username"), getBaseUrl() + "/client/welcome.html", (Long) u.get("createTime"));
        return u;
    }

    /** A system message (type 7) to the user, sent at time; its content is the JSON of the text and the link it opens. */
    private void systemMessage(long userId, String text, String url, long time) {
        String content;
        try {
            content = json.writeValueAsString(map("content", text, "url", url));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> m = map("id", ids.incrementAndGet(), "type", 7, "content", content, "createTime", time, "read", false);
        messages.computeIfAbsent(userId, x -> Collections.synchronizedList(new ArrayList<>())).add(0, m);
    }

    /** Consumes the code issued to account; false when it is not the one sent. */
    private boolean useCode(String account, String code) {
        return account != null && code != null && codes.remove(account, code);
    }

    private Map<String, Object> record(long userId, int trainType, Object... kv) {
        Map<String, Object> r = map("id", ids.incrementAndGet(), "createTime", System.currentTimeMillis(), "trainType", trainType);
        r.putAll(map(kv));
        // the record counts the time and kcal of the video trained: a program day's video, or the single video
        Object videoId = r.get("videoId");
        for (Map<String, Object> program : byIds("programs", Collections.singleton(String.valueOf(r.get("programId"))))) {
            for (Map<String, Object> daily : (List<Map<String, Object>>) program.get("programDailyList")) {
                if (String.valueOf(daily.get("id")).equals(String.valueOf(r.get("programDailyId")))) {
                    videoId = daily.get("videoId");
                }
            }
        }
        for (Map<String, Object> video : byIds("videos", Collections.singleton(String.valueOf(videoId)))) {
            r.put("costTime", video.get("time"));
            r.put("kcal", video.get("kcal"));
        }
        records.computeIfAbsent(userId, x -> Collections.synchronizedList(new ArrayList<>())).add(0, r);
        return ok("id", r.get("id"));
    }

    /** The user's training totals: the time of all their records. */
    private Map<String, Object> trainingStat(long userId) {
        long total = 0;
        for (Map<String, Object> r : records.getOrDefault(userId, Collections.emptyList())) {
            total += r.get("costTime") instanceof Number ? ((Number) r.get("costTime")).longValue() : 0;
        }
        return map("totalTime", total);
    }

    /** Play counts per program or video id from the user's records. */
    private List<Map<String, Object>> stats(long userId, String key) {
        Map<Object, Long> counts = new LinkedHashMap<>();
        for (Map<String, Object> r : records.getOrDefault(userId, Collections.emptyList())) {
            if (r.get(key) != null) {
                counts.merge(r.get(key), 1L, Long::sum);
            }
        }
        List<Map<String, Object>> l = new ArrayList<>();
        counts.forEach((id, n) -> l.add(map("id", id, "playCount", n)));
        return l;
    }

    private static Integer intOf(String s) {
        return s == null ? null : Integer.valueOf(s);
    }

    Map<String, Object> answer(String path, Map<String, List<String>> p) {
        Long uid = tokens.get(String.valueOf(one(p, "token")));
        if (!OPEN.contains(path) && !OWN.contains(path)) {
            return null;
        }
        if (uid == null && OWN.contains(path)) {
            if (one(p, "token") == null) {
                return fail("请先登录");
            }
            Map<String, Object> r = fail("token invalid");
            r.put("status", "-1");
            return r;
        }
        Map<String, Object> me = uid == null ? null : users.get(uid);
        String mobile = one(p, "mobile"), email = one(p, "email"), account = mobile != null ? mobile : email;
        String accountKey = mobile != null ? "mobile" : "email";
        switch (path) {
            case "/systemConfig": {
                Map<String, String> configs = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) catalogue.get("systemConfig")).entrySet()) {
                    try {
                        configs.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : json.writeValueAsString(e.getValue()));
                    } catch (IOException x) {
                        throw new IllegalStateException(x);
                    }
                }
                return ok("configs", configs);
            }
            case "/getVerifyCode": {
                if (account == null) {
                    return fail("请填写手机号或邮箱");
                }
                if (one(p, "check_exist") != null && findUser(accountKey, account) != null) {
                    return fail("该账号已注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                System.out.println("[backend] verify code for " + account + ": " + code);
                return ok("message", "验证码已发送");
            }
            case "/checkVerifyCode":
                return account != null && codes.containsKey(account) && codes.get(account).equals(one(p, "code")) ? ok() : fail("验证码错误");
            case "/mobileRegister":
            case "/emailRegister": {
                if (account == null || one(p, "password") == null) {
                    return fail("请填写账号和密码");
                }
                if (findUser(accountKey, account) != null) {
                    return fail("该账号已注册");
                }
                if (!useCode(account, one(p, "code"))) {
                    return fail("验证码错误");
                }
                Map<String, Object> u = newUser(accountKey, account);
                passwords.put((Long) u.get("id"), one(p, "password"));
                return login(u);
            }
            case "/mobileLogin":
            case "/emailLogin": {
                Map<String, Object> u = findUser(accountKey, account);
                if (u == null || !passwords.getOrDefault((Long) u.get("id"), "").equals(one(p, "password"))) {
                    return fail("账号或密码错误");
                }
                return login(u);
            }
            case "/changePassword": {
                Map<String, Object> u = findUser(accountKey, account);
                if (u == null) {
                    return fail("该账号未注册");
                }
                if (one(p, "password") == null || !useCode(account, one(p, "code"))) {
                    return fail("验证码错误");
                }
                passwords.put((Long) u.get("id"), one(p, "password"));
                return ok();
            }
            case "/wxLogin":
            case "/qqLogin":
            case "/sinaLogin": {
                String key = path.substring(1, path.length() - 5), id = one(p, key + "_id");
                if (id == null) {
                    return fail("授权信息不全");
                }
                Map<String, Object> u = findUser(key + "Id", id);
                if (u == null) {
                    u = newUser(key + "Id", id, "username", one(p, "username"), "avatar", one(p, "avatar"), "sign", one(p, "sign"),
                            "gender", intOf(one(p, "gender")), "adcode", one(p, "adcode"), "wxOpenId", one(p, "wx_open_id"), "wxUnionId", one(p, "wx_union_id"));
                }
                return login(u);
            }
            case "/bindMobile": {
                Map<String, Object> other = findUser("mobile", mobile);
                if (other != null && other != me) {
                    return fail("该手机号已被其他账号绑定");
                }
                if (!useCode(mobile, one(p, "code"))) {
                    return fail("验证码错误");
                }
                me.put("mobile", mobile);
                if (one(p, "password") != null) {
                    passwords.put(uid, one(p, "password"));
                }
                return ok();
            }
            case "/wxBind":
            case "/wxBindFix": {
                String wxId = one(p, "wx_id") != null ? one(p, "wx_id") : (String) me.get("wxId");
                Map<String, Object> other = findUser("wxId", wxId);
                if (wxId == null || other != null && other != me) {
                    return fail("该微信已绑定其他账号");
                }
                me.put("wxId", wxId);
                me.put("wxName", one(p, "wx_name") != null ? one(p, "wx_name") : me.get("wxName"));
                me.put("wxOpenId", one(p, "wx_open_id"));
                me.put("wxUnionId", one(p, "wx_union_id"));
                return ok();
            }
            case "/wxUnbind":
                if (me.get("mobile") == null && me.get("email") == null && me.get("qqId") == null && me.get("sinaId") == null) {
                    return fail("请先绑定手机号，再解除微信绑定");
                }
                me.keySet().removeAll(Arrays.asList("wxId", "wxName", "wxOpenId", "wxUnionId"));
                return ok();
            case "/logout":
                tokens.remove(one(p, "token"));
                return ok();
            case "/loadMyProfile":
                return ok("user", me, "stat", trainingStat(uid));
            case "/update":
                for (String k : p.keySet()) {
                    if (EDITABLE.contains(k)) {
                        me.put(k, "gender".equals(k) ? intOf(one(p, k)) : one(p, k));
                    }
                }
                return ok();
            case "/getUserStatByIds": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : all(p, "id")) {
                    if (users.containsKey(Long.valueOf(id))) {
                        l.add(map("userId", Long.valueOf(id), "fansCount", 0, "followCount", 0,
                                "feedCount", records.getOrDefault(Long.valueOf(id), Collections.emptyList()).size(), "relation", 0));
                    }
                }
                return ok("userStats", l);
            }
            case "/getPayMember":
                // No purchase is ever paid here, so nobody is a member: no pay status.
                return ok();
            case "/startup":
                // planIds are the user's training plans (syllabus), which this server does not keep.
                return ok("planIds", new ArrayList<>());
            case "/updateDeviceToken":
                me.put("deviceToken", one(p, "device_token"));
                return ok();
            case "/qrCodeLogin":
                // The phone confirms the TV's QR code; the TV's poll (/tvQueryTvQRCode) then gets this user.
                if (one(p, "uuid") == null) {
                    return fail("二维码无效");
                }
                qrLogins.put(one(p, "uuid"), uid);
                return ok();
            case "/tvQueryTvQRCode": {
                Long scanned = one(p, "uuid") == null ? null : qrLogins.get(one(p, "uuid"));
                if (scanned == null) {
                    return fail("等待扫码");
                }
                return one(p, "login") != null ? login(users.get(scanned)) : ok("user", users.get(scanned));
            }
            case "/getPrograms": {
                Set<String> status = all(p, "status");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> m : items("programs")) {
                    if ((status.isEmpty() || status.contains(String.valueOf(m.get("status")))) && (one(p, "fee") == null || !Integer.valueOf(1).equals(m.get("free")))) {
                        l.add(m);
                    }
                }
                return ok("programs", l);
            }
            case "/getProgramByIds":
                return ok("programs", byIds("programs", all(p, "id")));
            case "/getAllVideos":
            case "/getVideos":
                return ok("videos", byIds("videos", all(p, "id")));
            case "/getMeditations":
                return ok("meditations", byIds("meditations", all(p, "id")));
            case "/listMeditationPlans":
                return ok("meditationPlans", items("meditationPlans"));
            case "/listSharePosters":
                return ok("posters", items("posters"));
            case "/getCurrentShownPoster": {
                // The TV shows the poster of the user's latest training.
                List<Map<String, Object>> mine = records.getOrDefault(uid, Collections.emptyList());
                if (mine.isEmpty() || items("posters").isEmpty()) {
                    return fail("暂无训练记录");
                }
                Map<String, Object> r = mine.get(0);
                Map<String, Object> done = byIds(r.get("programId") != null ? "programs" : "videos",
                        Collections.singleton(String.valueOf(r.get(r.get("programId") != null ? "programId" : "videoId")))).stream().findFirst().orElse(map());
                return ok("tvDakaBean", map("title", done.get("title"), "postId", items("posters").get(0).get("id"),
                        "second", r.get("costTime"), "kcal", r.get("kcal")));
            }
            case "/listProgramPasters":
                return ok("pasters", items("pasters"));
            case "/getAdvers": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> m : items("advers")) {
                    if (l.size() < num(p, "adv_count", Integer.MAX_VALUE) && (one(p, "position") == null || one(p, "position").equals(String.valueOf(m.get("position"))))) {
                        l.add(m);
                    }
                }
                return ok("advers", l);
            }
            case "/listRecommends":
                return ok("recommends", items("banners"));
            case "/listTrainingRecommends":
                return ok("recommends", items("recommends"));
            case "/listProducts": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> m : items("products")) {
                    if (String.valueOf(m.get("categoryId")).equals(one(p, "category_id"))) {
                        l.add(m);
                    }
                }
                return ok("products", l);
            }
            case "/getProductByProgramIds": {
                Set<String> programIds = all(p, "program_id");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> m : items("products")) {
                    if (programIds.contains(String.valueOf(m.get("programId")))) {
                        l.add(m);
                    }
                }
                return ok("products", l);
            }
            case "/listProgramPlan":
                return ok("userPrograms", new ArrayList<>(plans.getOrDefault(uid, Collections.emptyMap()).values()));
            case "/programPlanJoin":
            case "/batchProgramPlanJoin":
                for (String id : all(p, "program_id")) {
                    Map<String, Object> plan = map("programId", Integer.valueOf(id), "lastDailyId", 0, "updateTime", System.currentTimeMillis());
                    plans.computeIfAbsent(uid, x -> new ConcurrentHashMap<>()).putIfAbsent(Integer.valueOf(id), plan);
                }
                return ok();
            case "/programPlanExit":
                plans.getOrDefault(uid, new ConcurrentHashMap<>()).remove(intOf(one(p, "program_id")));
                return ok();
            case "/startProgramDaily":
            case "/startMeditation":
            case "/recoverProgram":
            case "/followsWeekTrainingTotal":
                return ok();
            case "/finishProgramDaily": {
                Map<String, Object> plan = plans.getOrDefault(uid, Collections.emptyMap()).get(intOf(one(p, "program_id")));
                if (plan != null) {
                    plan.put("lastDailyId", intOf(one(p, "program_daily_id")));
                    plan.put("updateTime", System.currentTimeMillis());
                }
                Map<String, Object> done = record(uid, 1, "programId", intOf(one(p, "program_id")), "programDailyId", intOf(one(p, "program_daily_id")),
                        "planId", intOf(one(p, "plan_id")), "planItemId", intOf(one(p, "item_id")));
                done.put("trainingStat", trainingStat(uid));
                return done;
            }
            case "/finishSingleVideoTraining":
                return record(uid, 2, "videoId", intOf(one(p, "video_id")), "planId", intOf(one(p, "plan_id")), "planItemId", intOf(one(p, "item_id")));
            case "/getUserProgramStats":
                return ok("stats", stats(uid, "programId"));
            case "/getUserVideoStats":
                return ok("stats", stats(uid, "videoId"));
            case "/loadUserTrainingHistoryPage": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> r : records.getOrDefault(uid, Collections.emptyList())) {
                    if (one(p, "train_type") == null || one(p, "train_type").equals(String.valueOf(r.get("trainType")))) {
                        l.add(r);
                    }
                }
                int size = num(p, "page_size", 20), from = Math.min(l.size(), num(p, "page_index", 0) * size); // pages count from 0 (TrainHistoryActivity)
                int to = Math.min(l.size(), from + size);
                return ok("data", new ArrayList<>(l.subList(from, to)), "total", l.size(), "last", to >= l.size());
            }
            case "/refreshMessages":
            case "/loadMoreMessages": {
                Set<String> types = all(p, "type");
                Long minId = one(p, "minId") == null ? null : Long.valueOf(one(p, "minId"));
                Long lastId = one(p, "last_id") == null ? null : Long.valueOf(one(p, "last_id"));
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> m : messages.getOrDefault(uid, Collections.emptyList())) {
                    long id = (Long) m.get("id");
                    if ((types.isEmpty() || types.contains(String.valueOf(m.get("type")))) && (minId == null || id > minId)
                            && (lastId == null || id < lastId) && l.size() < num(p, "page_size", 20)) {
                        l.add(m);
                    }
                }
                return ok("messages", l, "last", l.size() < num(p, "page_size", 20));
            }
            case "/feedback": {
                if (one(p, "content") == null && one(p, "bad_url") == null) {
                    return fail("请填写反馈内容");
                }
                Map<String, Object> f = new LinkedHashMap<>();
                p.forEach((k, v) -> f.put(k, v.get(0)));
                f.put("userId", uid);
                feedback.add(f);
                return ok();
            }
            case "/logPush":
                pushLogs.add(one(p, "i"));
                return ok();
            case "/logShareHistory": {
                Map<String, Object> share = new LinkedHashMap<>();
                p.forEach((k, v) -> share.put(k, v.get(0)));
                share.remove("token");
                share.put("userId", uid);
                shares.add(share);
                return ok();
            }
            case "/checkProgramPurchase":
                return ok("purchaseStatus", 0, "payProgram", map("programId", intOf(one(p, "id"))));
            case "/order": {
                Map<String, Object> product = byIds("products", Collections.singleton(one(p, "product_id"))).stream().findFirst().orElse(null);
                if (one(p, "product_id") == null || product == null) {
                    return fail("商品不存在");
                }
                long id = ids.incrementAndGet();
                Map<String, Object> order = map("id", id, "serialId", "S" + id, "productId", product.get("id"), "userId", uid, "status", "0",
                        "price", product.get("promotionPrice") != null ? product.get("promotionPrice") : product.get("price"), "createTime", System.currentTimeMillis());
                orders.put((Long) order.get("id"), order);
                return ok("order", order);
            }
            case "/getAlipayPaymentInfo":
            case "/getWeChatPaymentInfo": {
                Map<String, Object> order = one(p, "order_id") == null ? null : orders.get(Long.valueOf(one(p, "order_id")));
                if (order == null || !uid.equals(order.get("userId"))) {
                    return fail("订单不存在");
                }
                if (path.equals("/getAlipayPaymentInfo")) {
                    return ok("payInfo", "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("price") + "&subject=" + order.get("productId"));
                }
                return ok("payInfo", map("prepayId", "wx" + order.get("id"), "noncestr", Long.toHexString(random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay"));
            }
            case "/finishPayVerify": {
                Map<String, Object> order = one(p, "order_id") == null ? null : orders.get(Long.valueOf(one(p, "order_id")));
                return order == null ? fail("订单不存在") : fail("订单未支付");
            }
            case "/app/v1/pay/status":
                // The TV store's order status: no order is ever paid here.
                return fail("no paid order " + one(p, "sign") + " for " + one(p, "appPkgName"));
            case "/redeemCode":
                return fail(one(p, "code") == null ? "请输入兑换码" : "兑换码无效");
            default:
                return null;
        }
    }
}
