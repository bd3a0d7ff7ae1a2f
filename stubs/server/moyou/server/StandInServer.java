package moyou.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's servers, on 127.0.0.1. One HTTP server answers every path the app builds under
 * its roots (phone, img, web); it serves by path, so it works both as the
 * roots named in the app's URL_DOMAIN_key setting and as the JVM's http proxy for the hosts the code names.
 * Every answer is computed from the request and the state kept here in memory.
 */
public class StandInServer {

    public static final String PHONE_HOST = "phone.liveapp.example";
    public static final String IMG_ROOT = "http://img.liveapp.example";
    /** Items in one page of a list answer. */
    static final int PAGE_SIZE = 20;

    /** Handles one request; answers a JSON object, or null for "not found". */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    public final Gson gson = new Gson();
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    private final Map<String, Api> routes = new LinkedHashMap<>();
    public final HomeApi home;
    private HttpServer http;
    private int nextUid = 10001;

    /** Versions the sync reports, and the splash picture it offers (null for none). */
    public int giftVersion = 1;
    public int filterVersion = 1;
    public String startPagePic;
    /** The newest version of the app the sync offers (versonCode, updateMessage), null for none. */
    public Integer newVersion;
    public String newVersionMessage;
    /** 1 when the offered version is a forced update. */
    public int newVersionUpType;

    public final LoginApi login;
    /** The message socket the random video matches users on. */
    public final MsgSocketServer socket = new MsgSocketServer(this);
    public final MatchApi match;
    public final OneToOneApi oneToOne;
    public final LicenceService licence = new LicenceService();
    public final ProfileApi profile;
    public final GiftApi gifts;
    public final VideoApi video;

    public StandInServer() {
        route("/index/sync", this::sync);
        route("/friend/uids", r -> {
            Set<String> uids = follows.getOrDefault(r.param("liveuid"), new LinkedHashSet<>());
            JsonObject o = ok("");
            o.addProperty("uids", String.join(",", uids));
            return o;
        });
        route("/gift/list", r -> giftList());
        route("/update/moyou.apk", r -> newVersion == null ? null
                : new Raw("application/vnd.android.package-archive", ("moyou " + newVersion).getBytes(StandardCharsets.UTF_8)));
        route("/filter/badword.txt", r -> new Raw("text/plain", "赌博\n诈骗\n".getBytes(StandardCharsets.UTF_8)));
        login = new LoginApi(this);
        gifts = new GiftApi(this);
        home = new HomeApi(this);
        match = new MatchApi(this);
        oneToOne = new OneToOneApi(this);
        profile = new ProfileApi(this);
        video = new VideoApi(this);
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        licence.start();
        return this;
    }

    public void stop() {
        socket.close();
        if (http != null) {
            http.stop(0);
            http = null;
        }
        licence.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's URL_DOMAIN_key setting pointing every root at this server. */
    public String rootUrlJson() {
        String base = "http://127.0.0.1:" + port();
        JsonObject o = new JsonObject();
        o.addProperty("phone", base);
        o.addProperty("img", base);
        o.addProperty("upimg", base + "/upload.php");
        o.addProperty("web", base);
        o.addProperty("domain", "127.0.0.1");
        return o.toString();
    }

    // ---- users and sessions ----

    /** A new user with a phone number, past registration (step 1). */
    public synchronized JsonObject addUser(String nickname, String phone) {
        String uid = String.valueOf(nextUid++);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nickname);
        u.addProperty("face", IMG_ROOT + "/face/" + uid + ".png");
        u.addProperty("phone", phone);
        u.addProperty("step", 1);
        u.addProperty("sex", 1);
        u.addProperty("age", 20);
        u.addProperty("diamond", 100);
        u.addProperty("heart", 30);
        users.put(uid, u);
        return u;
    }

    /** Opens a session for the user; answers the cookie value "sid=..." that the app sends back. */
    public String openSession(String uid) {
        String sid = newKey();
        sessions.put(sid, uid);
        return "sid=" + sid;
    }

    public void follow(String uid, String followedUid) {
        follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(followedUid);
    }

    // ---- the start chain ----

    private Object sync(Request r) {
        JsonObject user = r.user();
        if (user != null && user.has("banned")) {
            return fail(403, user.get("banned").getAsString());
        }
        JsonObject o = ok("");
        if (user != null) {
            JsonObject info = user.deepCopy();
            info.addProperty("sip", "127.0.0.1");
            info.addProperty("sport", String.valueOf(socket.port()));
            o.add("userinfo", info);
            o.addProperty("token", "push-" + uid(user));
        }
        o.addProperty("gift_version", String.valueOf(giftVersion));
        o.addProperty("filter_version", filterVersion);
        o.addProperty("filterurl", IMG_ROOT + "/filter/badword.txt");
        if (newVersion != null) {
            JsonObject upnew = new JsonObject();
            upnew.addProperty("versonCode", newVersion);
            upnew.addProperty("updateUrl", IMG_ROOT + "/update/moyou.apk");
            upnew.addProperty("upType", newVersionUpType);
            upnew.addProperty("updateMessage", newVersionMessage);
            o.add("upnew", upnew);
        }
        if (startPagePic != null) {
            JsonObject page = new JsonObject();
            page.addProperty("pic", startPagePic);
            page.addProperty("url", "http://web.liveapp.example/");
            page.addProperty("title", "start");
            o.add("startpage", page);
        }
        return o;
    }

    /** The gift catalogue: ids 1 to 13, their names, prices in diamonds and types (1 combo, 2 red bag, 3 luxury). */
    public static final String[] GIFT_NAMES = {"玫瑰", "啤酒", "摩天轮", "棒棒糖", "奶油", "香水", "板栗", "戒指",
            "么么哒", "抓糖", "爱心糖", "项链", "红包"};
    public static final int[] GIFT_PRICES = {1, 5, 520, 10, 66, 188, 99, 1314, 2, 88, 52, 999, 20};
    public static final int[] GIFT_TYPES = {1, 1, 3, 1, 3, 3, 3, 3, 1, 3, 3, 3, 2};

    private JsonObject giftList() {
        JsonObject o = ok("");
        o.addProperty("v", String.valueOf(giftVersion));
        JsonArray list = new JsonArray();
        for (int i = 0; i < GIFT_NAMES.length; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", i + 1);
            g.addProperty("name", GIFT_NAMES[i]);
            g.addProperty("price", GIFT_PRICES[i]);
            g.addProperty("type", GIFT_TYPES[i]);
            g.addProperty("time", GiftApi.chatTime(GIFT_PRICES[i]));
            list.add(g);
        }
        o.add("list", list);
        return o;
    }

    // ---- answers ----

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", 200);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject fail(int stat, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", stat);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject notSignedIn() {
        return fail(500, "请先登录");
    }

    static JsonObject noSuchUser() {
        return fail(404, "用户不存在");
    }

    static JsonObject noSuchVideo() {
        return fail(404, "视频不存在");
    }

    /** Page n (from 1) of the items, in the list answer's shape. */
    static JsonObject page(List<? extends JsonElement> items, String pageParam) {
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    // ---- reading and changing the state's JSON ----

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    static void addTo(JsonObject o, String name, int amount) {
        o.addProperty(name, intOf(o, name) + amount);
    }

    /** The named fields of the object that it has, in a new object. */
    static JsonObject fields(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String k : names) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    /**
     * The payer's diamonds go to the receiver's received diamonds (to nobody yet when the receiver is null)
     * and count as the payer's sent diamonds; false, and nothing moves, when the payer has too few.
     */
    static boolean transfer(JsonObject payer, JsonObject receiver, int price) {
        if (intOf(payer, "diamond") < price) {
            return false;
        }
        addTo(payer, "diamond", -price);
        addTo(payer, "send_diamond", price);
        if (receiver != null) {
            addTo(receiver, "recv_diamond", price);
        }
        return true;
    }

    /** A value the app sends URL-encoded inside the form, decoded once more. */
    static String decode(String value) {
        return URLDecoder.decode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    /** A fresh random key (session ids, RTC keys and tokens). */
    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A body that is not JSON. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A request as the handlers see it. */
    public class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        final String sid;
        String setCookie;

        Request(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = uri.getRawPath();
            parse(uri.getRawQuery());
            parse(body);
            String s = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    if (c.startsWith("sid=")) {
                        s = c.substring(4);
                    }
                }
            }
            sid = s;
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The signed-in user of this request's session, or null. */
        public JsonObject user() {
            String uid = sid == null ? null : sessions.get(sid);
            return uid == null ? null : users.get(uid);
        }

        /** Opens a session for the user with this answer. */
        public void signIn(String uid) {
            setCookie = openSession(uid) + "; Path=/";
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex, readBody(ex.getRequestBody()));
            Object answer = null;
            if (routes.containsKey(r.path)) {
                answer = routes.get(r.path).handle(r);
            } else if (r.path.endsWith(".png") || r.path.endsWith(".jpg")) {
                answer = new Raw("image/png", png(r.path.hashCode()));
            } else if (r.path.startsWith("/video/") && r.path.endsWith(".mp4")) {
                answer = new Raw("video/mp4", OneToOneApi.mp4(VideoApi.VIDEO_SECONDS));
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            } else if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).body, r.setCookie);
            } else {
                String json = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), r.setCookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String setCookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 picture of one colour, chosen by the seed. */
    static byte[] png(int seed) throws IOException {
        int w = 64;
        byte[] rgb = {(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[65536];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
