package moyou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static moyou.server.StandInServer.addTo;
import static moyou.server.StandInServer.fields;
import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.noSuchUser;
import static moyou.server.StandInServer.noSuchVideo;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.page;
import static moyou.server.StandInServer.uid;

/**
 * The home's part of the server stand-in: the one-to-one users and the anchor's availability, the
 * short videos (square, a user's own, paying for one, deleting), the "me" page and its menu, becoming
 * an anchor, invites and sharing, follow and visitor lists, diamonds for sale, the IM token.
 * A user is an anchor when "onetone" is 1; "is_live" is 1 while they take calls, 2 while in one.
 */
public class HomeApi {

    public static final String WEB_ROOT = "http://web.liveapp.example";
    /** Diamonds for sale: id, diamonds, yuan. */
    static final String[][] GOODS = {{"1", "60", "6"}, {"2", "300", "30"}, {"3", "980", "98"}, {"4", "2980", "298"}};

    private final StandInServer server;
    public final List<JsonObject> videos = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Videos each user paid for. */
    public final Map<String, Set<String>> paid = new ConcurrentHashMap<>();
    /** Users who liked each video. */
    public final Map<String, Set<String>> zans = new ConcurrentHashMap<>();
    /** Who looked at each user's page, latest last. */
    public final Map<String, Set<String>> visits = new ConcurrentHashMap<>();
    /** Whom each user invited. */
    public final Map<String, List<String>> invites = new ConcurrentHashMap<>();
    /** Diamond orders by prepay id; "paid" turns true only when the payment service says so. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextVideoId = 1;

    public HomeApi(StandInServer server) {
        this.server = server;
        server.route("/index/imtoken", this::imToken);
        server.route("/onetone/list", r -> page(anchors(), r.param("page")));
        server.route("/onetone/upstat", this::upStat);
        server.route("/shortvideo/list", r -> videoPage(r, null, false));
        server.route("/shortvideo/my", r -> r.user() == null ? notSignedIn()
                : videoPage(r, r.param("uid"), uid(r.user()).equals(r.param("uid"))));
        server.route("/home/shortvideo", r -> videoPage(r, r.param("liveuid"), false));
        server.route("/home/delvdoid", this::deleteVideo);
        server.route("/shortvideo/pay", this::pay);
        server.route("/home/mycenter", this::myCenter);
        server.route("/profile/applyanchor", this::applyAnchor);
        server.route("/share/invite", this::invite);
        server.route("/share", this::share);
        server.route("/friend/atten", r -> users(server.follows.getOrDefault(r.param("uid"), Collections.emptySet())));
        server.route("/friend/fans", r -> users(fans(r.param("uid"))));
        server.route("/home/visitor", r -> r.user() == null ? notSignedIn()
                : users(visits.getOrDefault(uid(r.user()), Collections.emptySet())));
        server.route("/pay/goods", this::goods);
        server.route("/pay/order", this::order);
    }

    // ---- state the tests and the start set up ----

    /** A user who takes one-to-one calls, with the given availability (0, 1 or 2). */
    public JsonObject addAnchor(String nickname, int isLive) {
        JsonObject u = server.addUser(nickname, "138" + (10000000 + server.users.size()));
        u.addProperty("onetone", 1);
        u.addProperty("is_live", isLive);
        u.addProperty("signature", nickname + "的签名");
        return u;
    }

    /** A short video of the user; diamond 0 is free. */
    public synchronized JsonObject addVideo(String uid, String title, int diamond) {
        JsonObject v = new JsonObject();
        String id = String.valueOf(nextVideoId++);
        v.addProperty("id", id);
        v.addProperty("uid", uid);
        v.addProperty("title", title);
        v.addProperty("diamond", diamond);
        v.addProperty("url", StandInServer.IMG_ROOT + "/video/" + id + ".mp4");
        v.addProperty("cover", StandInServer.IMG_ROOT + "/cover/" + id + ".png");
        v.addProperty("city", "杭州");
        v.addProperty("status", 0);
        v.addProperty("play_total", 0);
        videos.add(0, v);
        return v;
    }

    public void visit(String uid, String visitorUid) {
        Set<String> seen = visits.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        seen.remove(visitorUid);
        seen.add(visitorUid);
    }

    public void invite(String uid, String inviteeUid) {
        invites.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>())).add(inviteeUid);
    }

    // ---- answers ----

    private Object imToken(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        if (!user.has("im_token")) {
            user.addProperty("im_token", "im-" + uid(user) + "-" + Integer.toHexString(user.hashCode()));
        }
        JsonObject o = StandInServer.ok("");
        o.addProperty("im_token", user.get("im_token").getAsString());
        return o;
    }

    /** Anchors, those taking calls first, then those in a call, then the ones away. */
    private List<JsonObject> anchors() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : server.users.values()) {
            if (intOf(u, "onetone") == 1) {
                list.add(u);
            }
        }
        int[] rank = {2, 0, 1};
        list.sort((a, b) -> rank[intOf(a, "is_live") % 3] - rank[intOf(b, "is_live") % 3]);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list) {
            JsonObject e = fields(u, "uid", "nickname", "face", "sex", "age", "signature");
            e.addProperty("is_live", intOf(u, "is_live"));
            out.add(e);
        }
        return out;
    }

    private Object upStat(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        if (intOf(user, "onetone") != 1) {
            return StandInServer.fail(403, "您还不是主播");
        }
        boolean on = "1".equals(r.param("type"));
        user.addProperty("is_live", on ? 1 : 0);
        return StandInServer.ok(on ? "已开启一对一接听" : "已关闭一对一接听");
    }

    /** Videos of one owner (or all), as the viewer sees them: hidden ones only to their owner's own list. */
    private Object videoPage(StandInServer.Request r, String owner, boolean withHidden) {
        JsonObject viewer = r.user();
        List<JsonObject> out = new ArrayList<>();
        synchronized (videos) {
            for (JsonObject v : videos) {
                String vuid = v.get("uid").getAsString();
                if ((owner == null || owner.equals(vuid)) && (withHidden || intOf(v, "status") != -1)) {
                    out.add(videoFor(v, viewer));
                }
            }
        }
        return page(out, r.param("page"));
    }

    JsonObject videoFor(JsonObject v, JsonObject viewer) {
        JsonObject e = v.deepCopy();
        String id = v.get("id").getAsString();
        String vuid = v.get("uid").getAsString();
        String me = viewer == null ? "" : uid(viewer);
        JsonObject owner = server.users.get(vuid);
        if (owner != null) {
            e.add("nickname", owner.get("nickname"));
            e.add("face", owner.get("face"));
            e.addProperty("is_live", intOf(owner, "is_live"));
        }
        Set<String> likers = zans.getOrDefault(id, Collections.emptySet());
        e.addProperty("zan_total", likers.size());
        e.addProperty("is_zan", likers.contains(me) ? 1 : 0);
        if (vuid.equals(me) || paid.getOrDefault(me, Collections.emptySet()).contains(id)) {
            e.addProperty("diamond", 0);
        }
        return e;
    }

    JsonObject video(String id) {
        synchronized (videos) {
            for (JsonObject v : videos) {
                if (v.get("id").getAsString().equals(id)) {
                    return v;
                }
            }
        }
        return null;
    }

    private Object deleteVideo(StandInServer.Request r) {
        JsonObject user = r.user();
        JsonObject v = video(r.param("id"));
        if (user == null) {
            return notSignedIn();
        }
        if (v == null || !v.get("uid").getAsString().equals(uid(user))) {
            return noSuchVideo();
        }
        videos.remove(v);
        return StandInServer.ok("删除成功");
    }

    /** The viewer pays the video's price once; the owner receives it. */
    private synchronized Object pay(StandInServer.Request r) {
        JsonObject user = r.user();
        JsonObject v = video(r.param("videoid"));
        if (user == null) {
            return notSignedIn();
        }
        if (v == null) {
            return noSuchVideo();
        }
        String me = uid(user);
        int price = intOf(v, "diamond");
        Set<String> mine = paid.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (price == 0 || v.get("uid").getAsString().equals(me) || mine.contains(v.get("id").getAsString())) {
            return StandInServer.ok("已付费");
        }
        if (intOf(user, "diamond") < price) {
            return StandInServer.fail(520, "钻石不足, 请先充值");
        }
        addTo(user, "diamond", -price);
        JsonObject owner = server.users.get(v.get("uid").getAsString());
        if (owner != null) {
            addTo(owner, "recv_diamond", price);
        }
        mine.add(v.get("id").getAsString());
        return StandInServer.ok("已扣除" + price + "钻石");
    }

    private Set<String> fans(String uid) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : server.follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    private JsonObject users(Set<String> uids) {
        JsonArray list = new JsonArray();
        for (String uid : uids) {
            JsonObject u = server.users.get(uid);
            if (u != null) {
                list.add(u.deepCopy());
            }
        }
        JsonObject o = StandInServer.ok("");
        o.add("list", list);
        return o;
    }

    private Object myCenter(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String me = uid(user);
        JsonObject info = user.deepCopy();
        info.addProperty("atten_total", server.follows.getOrDefault(me, Collections.emptySet()).size());
        info.addProperty("fans_total", fans(me).size());
        int myVideos = 0;
        synchronized (videos) {
            for (JsonObject v : videos) {
                myVideos += v.get("uid").getAsString().equals(me) ? 1 : 0;
            }
        }
        String[] anchorStatus = {"未通过", "申请", "已通过", "审核中"};
        JsonArray menu = new JsonArray();
        menu.add(item(1, "shortvideo", "我的小视频", myVideos + "个", 0, null));
        menu.add(item(1, "myaccount", "我的钻石", String.valueOf(intOf(user, "diamond")), 1, null));
        menu.add(item(2, "visitorlog", "最近访客", String.valueOf(visits.getOrDefault(me, Collections.emptySet()).size()), 2, null));
        menu.add(item(2, "becomeanchor", "成为主播", anchorStatus[intOf(user, "anchor_status") + 1], 0, null));
        menu.add(item(3, "sharemoney", "分享赚钱", null, 0, null));
        menu.add(item(3, "help", "帮助中心", null, 0, WEB_ROOT + "/help"));
        menu.add(item(4, "setting", "设置", null, 0, null));
        JsonObject o = StandInServer.ok("");
        o.add("userinfo", info);
        o.add("list", menu);
        return o;
    }

    private static JsonObject item(int group, String type, String name, String memo, int color, String url) {
        JsonObject i = new JsonObject();
        i.addProperty("group", group);
        i.addProperty("type", type);
        i.addProperty("name", name);
        i.addProperty("memo", memo);
        i.addProperty("color", color);
        i.addProperty("url", url);
        return i;
    }

    /** The user's anchor application: -1 refused, 0 none yet, 1 approved, 2 waiting for review. */
    private Object applyAnchor(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = StandInServer.ok("");
        int status = intOf(user, "anchor_status");
        o.addProperty("status", status);
        if (status == 1) {
            o.addProperty("url", WEB_ROOT + "/anchor/agreement");
            o.addProperty("title", "主播协议");
        }
        return o;
    }

    /** The user's invite code, whom they invited and what it earned (5 yuan each). */
    private Object invite(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String me = uid(user);
        List<String> invited = invites.getOrDefault(me, Collections.emptyList());
        JsonArray list = new JsonArray();
        for (String uid : invited) {
            JsonObject u = server.users.get(uid);
            list.add((u == null ? uid : u.get("nickname").getAsString()) + " 接受了邀请, 奖励5元");
        }
        JsonObject o = StandInServer.ok("");
        o.addProperty("total", String.valueOf(invited.size()));
        o.addProperty("money", invited.size() * 5);
        o.addProperty("code", 600000 + Integer.parseInt(me));
        o.add("list", list);
        o.addProperty("weburl", WEB_ROOT + "/share/reward?uid=" + me);
        return o;
    }

    /** What to share of a user's page (or one of their recordings). */
    private Object share(StandInServer.Request r) {
        JsonObject owner = server.users.get(String.valueOf(r.param("liveuid")));
        if (owner == null) {
            return noSuchUser();
        }
        String vdoid = r.param("vdoid");
        JsonObject o = StandInServer.ok("");
        o.addProperty("url", WEB_ROOT + "/share/" + uid(owner) + (vdoid == null ? "" : "?vdoid=" + vdoid)
                + (vdoid == null ? "?" : "&") + "pf=" + r.param("pf"));
        o.addProperty("title", owner.get("nickname").getAsString() + "邀请你来陌友");
        o.addProperty("desc", "来陌友和" + owner.get("nickname").getAsString() + "视频聊天");
        o.addProperty("img", owner.get("face").getAsString());
        return o;
    }

    private Object goods(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (String[] g : GOODS) {
            JsonObject e = new JsonObject();
            e.addProperty("id", g[0]);
            e.addProperty("diamond", Integer.parseInt(g[1]));
            e.addProperty("money", g[2]);
            list.add(e);
        }
        JsonObject o = StandInServer.ok("");
        o.addProperty("diamond", intOf(user, "diamond"));
        o.add("list", list);
        return o;
    }

    /** An order for a package, to be paid in WeChat; it stays unpaid until WeChat reports a payment. */
    private synchronized Object order(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String goodsId = r.param("goodsid");
        for (String[] g : GOODS) {
            if (g[0].equals(goodsId)) {
                String prepayId = "wx" + (orders.size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("uid", uid(user));
                order.addProperty("goodsid", goodsId);
                order.addProperty("paid", false);
                orders.put(prepayId, order);
                JsonObject o = StandInServer.ok("");
                o.addProperty("prepayid", prepayId);
                return o;
            }
        }
        return StandInServer.fail(404, "没有这个商品");
    }
}
