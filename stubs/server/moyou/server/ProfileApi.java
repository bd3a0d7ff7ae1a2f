package moyou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static moyou.server.StandInServer.decode;
import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.noSuchUser;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.uid;

/**
 * A user's home page part of the server stand-in: another user's profile (a look at it is a visit),
 * following and unfollowing, the block list, reports, and asking for a one-to-one call with an anchor.
 */
public class ProfileApi {

    /** Diamonds a minute of a one-to-one call with an anchor who set no price. */
    static final int DEFAULT_VIDEO_DIAMOND = 20;
    /** Fields of a user that others do not see. */
    private static final String[] PRIVATE_FIELDS = {"phone", "diamond", "im_token", "step"};

    private final StandInServer server;
    /** Whom each user blocked. */
    public final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    /** Reports: reporter uid, reported uid, reason, type, and the video reported when it is one. */
    public final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());

    public ProfileApi(StandInServer server) {
        this.server = server;
        server.route("/home", this::profile);
        server.route("/home/userinfo", this::userInfo);
        server.route("/friend/add", r -> follow(r, true));
        server.route("/friend/del", r -> follow(r, false));
        server.route("/friend/checklahei", r -> block(r, null));
        server.route("/friend/addlahei", r -> block(r, true));
        server.route("/friend/dellahei", r -> block(r, false));
        server.route("/other/report", this::report);
        server.route("/onetone/ready", this::ready);
    }

    /** The answer that refuses the request's user an act on the other user, or null when it may go on. */
    private JsonObject refusal(StandInServer.Request r, String other) {
        if (r.user() == null) {
            return notSignedIn();
        }
        if (!server.users.containsKey(String.valueOf(other))) {
            return noSuchUser();
        }
        return null;
    }

    /** Diamonds a minute of a one-to-one call with the anchor. */
    static int videoDiamond(JsonObject anchor) {
        return anchor.has("video_diamond") ? Integer.parseInt(anchor.get("video_diamond").getAsString())
                : DEFAULT_VIDEO_DIAMOND;
    }

    /** The user as others see the profile: photos (the face when none), the call price. */
    private static JsonObject shown(JsonObject user) {
        JsonObject u = user.deepCopy();
        for (String f : PRIVATE_FIELDS) {
            u.remove(f);
        }
        if (!u.has("face_array")) {
            u.add("face_array", user.get("face"));
        }
        if (!u.has("video_diamond")) {
            u.addProperty("video_diamond", String.valueOf(DEFAULT_VIDEO_DIAMOND));
        }
        return u;
    }

    private Object profile(StandInServer.Request r) {
        JsonObject user = server.users.get(String.valueOf(r.param("u")));
        if (user == null) {
            return noSuchUser();
        }
        JsonObject viewer = r.user();
        if (viewer != null && !uid(viewer).equals(uid(user))) {
            server.home.visit(uid(user), uid(viewer));
        }
        JsonObject o = StandInServer.ok("");
        o.add("userinfo", shown(user));
        return o;
    }

    private Object userInfo(StandInServer.Request r) {
        JsonObject user = server.users.get(String.valueOf(r.param("uid")));
        if (user == null) {
            return noSuchUser();
        }
        JsonArray list = new JsonArray();
        list.add(shown(user));
        JsonObject o = StandInServer.ok("");
        o.add("userinfo", list);
        return o;
    }

    private Object follow(StandInServer.Request r, boolean add) {
        JsonObject me = r.user();
        String other = r.param("u");
        JsonObject refused = refusal(r, other);
        if (refused != null) {
            return refused;
        }
        if (uid(me).equals(other)) {
            return StandInServer.fail(403, "不能关注自己");
        }
        if (add) {
            server.follow(uid(me), other);
            return StandInServer.ok("关注成功");
        }
        server.follows.getOrDefault(uid(me), new LinkedHashSet<String>()).remove(other);
        return StandInServer.ok("已取消关注");
    }

    /** add null: answers 200 when the user is on the block list, 404 when not. */
    private Object block(StandInServer.Request r, Boolean add) {
        JsonObject me = r.user();
        String other = r.param("u");
        JsonObject refused = refusal(r, other);
        if (refused != null) {
            return refused;
        }
        Set<String> mine = blocks.computeIfAbsent(uid(me), k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
        if (add == null) {
            return mine.contains(other) ? StandInServer.ok("已拉黑") : StandInServer.fail(404, "未拉黑");
        }
        if (add) {
            mine.add(other);
            return StandInServer.ok("已拉黑");
        }
        return mine.remove(other) ? StandInServer.ok("已解除拉黑") : StandInServer.fail(404, "未拉黑");
    }

    /** The app sends the reason URL-encoded inside the form, so it is decoded once more here. */
    private Object report(StandInServer.Request r) {
        JsonObject me = r.user();
        String other = r.param("uid");
        JsonObject refused = refusal(r, other);
        if (refused != null) {
            return refused;
        }
        String reason = decode(r.param("reason"));
        if (reason.isEmpty()) {
            return StandInServer.fail(400, "请选择举报原因");
        }
        String videoid = r.param("videoid");
        reports.add(videoid == null ? new String[]{uid(me), other, reason, r.param("type")}
                : new String[]{uid(me), other, reason, r.param("type"), videoid});
        return StandInServer.ok("举报成功");
    }

    /** Whether the signed-in user can call the anchor now: the anchor takes calls and the user can pay a minute. */
    private Object ready(StandInServer.Request r) {
        JsonObject me = r.user();
        JsonObject anchor = server.users.get(String.valueOf(r.param("anchor")));
        if (me == null) {
            return notSignedIn();
        }
        if (anchor == null) {
            return noSuchUser();
        }
        if (uid(anchor).equals(uid(me))) {
            return StandInServer.fail(403, "不能和自己视频聊天");
        }
        if (intOf(anchor, "onetone") != 1) {
            return StandInServer.fail(403, "对方还没有开通1v1");
        }
        if (blocks.getOrDefault(uid(anchor), Collections.emptySet()).contains(uid(me))) {
            return StandInServer.fail(403, "对方拒绝了你的视频请求");
        }
        int live = intOf(anchor, "is_live");
        if (live == 2) {
            return StandInServer.fail(403, "对方正在通话中, 请稍候再试");
        }
        if (live != 1) {
            return StandInServer.fail(403, "对方暂时不接听视频");
        }
        if (intOf(me, "diamond") < videoDiamond(anchor)) {
            return StandInServer.fail(520, "钻石不足, 请先充值");
        }
        return StandInServer.ok("");
    }
}
