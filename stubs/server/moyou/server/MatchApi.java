package moyou.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.newKey;
import static moyou.server.StandInServer.noSuchUser;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.transfer;
import static moyou.server.StandInServer.uid;

/**
 * The random video's part of the server stand-in: signing a user in to the RTC service
 * (onetone/sign), the RTC service itself (/auth gives a signed user the token and sip uid to register
 * with, /querydomain the domain a known sip uid is reached at), buying more time with a partner
 * (gift/addtime), reporting a partner (live/report) and the push token (index/pushtoken). Following is
 * ProfileApi's. The message socket it matches users on is MsgSocketServer.
 */
public class MatchApi {

    public static final String RTC_DOMAIN = "rtc.liveapp.example";
    /** The RTC name the app registers under; a user's sip uid is the uid followed by it. */
    public static final String RTC_APP_NAME = "moyou";
    /** What more time with a partner costs, and how much it buys. */
    public static final int ADD_TIME_PRICE = 10;
    public static final int ADD_TIME_SECONDS = 30;

    private final StandInServer server;
    /** The RTC access keys signed, and the uid each was signed for. */
    private final Map<String, String> rtcKeys = new ConcurrentHashMap<>();
    /** Reports: who reported whom, "reporter>reported". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public MatchApi(StandInServer server) {
        this.server = server;
        server.route("/onetone/sign", this::sign);
        server.route("/auth", this::rtcAuth);
        server.route("/querydomain", this::queryDomain);
        server.route("/gift/addtime", this::addTime);
        server.route("/live/report", this::report);
        server.route("/index/pushtoken", this::pushToken);
    }

    private Object sign(StandInServer.Request r) {
        JsonObject user = r.user();
        String anchor = r.param("anchor");
        if (user == null) {
            return notSignedIn();
        }
        if (anchor == null || !anchor.equals(uid(user))) {
            return StandInServer.fail(403, "只能为自己签名");
        }
        String key = newKey();
        rtcKeys.put(key, anchor);
        JsonObject o = StandInServer.ok("");
        o.addProperty("live_url", "rtmp://live.liveapp.example/live/" + anchor + "?accesskey=" + key + "&uid=" + anchor);
        o.addProperty("domain_url", "http://" + RTC_DOMAIN);
        o.addProperty("user_url", "rtmp://play.liveapp.example/live/" + anchor);
        return o;
    }

    /** The RTC service's sign-in: a token for a signed key, empty values for anything else. */
    private Object rtcAuth(StandInServer.Request r) {
        String uid = r.param("uid");
        boolean signed = uid != null && uid.equals(rtcKeys.get(String.valueOf(r.param("accesskey"))));
        String token = signed ? newKey() : "";
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("sip_uid", signed ? uid + RTC_APP_NAME : "");
        o.addProperty("domain", signed ? RTC_DOMAIN : "");
        o.addProperty("turn_server", "turn." + RTC_DOMAIN);
        o.addProperty("turn_port", "3478");
        o.addProperty("turn_user", signed ? uid : "");
        o.addProperty("turn_password", token);
        return o;
    }

    /** Where a sip uid is reached: this service's domain for a user of the app, nothing (404) otherwise. */
    private Object queryDomain(StandInServer.Request r) {
        String sipUid = String.valueOf(r.param("sipuid"));
        String uid = sipUid.endsWith(RTC_APP_NAME) ? sipUid.substring(0, sipUid.length() - RTC_APP_NAME.length()) : null;
        if (uid == null || !server.users.containsKey(uid)) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("domain", RTC_DOMAIN);
        return o;
    }

    private Object addTime(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject partner = server.users.get(String.valueOf(r.param("liveuid")));
        if (partner == null) {
            return noSuchUser();
        }
        synchronized (server) {
            if (!transfer(user, partner, ADD_TIME_PRICE)) {
                return StandInServer.fail(520, "钻石不足，请充值");
            }
            JsonObject o = StandInServer.ok("");
            o.addProperty("time", ADD_TIME_SECONDS);
            o.addProperty("diamond", intOf(user, "diamond"));
            o.addProperty("send_diamond", intOf(user, "send_diamond"));
            return o;
        }
    }

    private Object report(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String reported = r.param("liveuid");
        if (!server.users.containsKey(String.valueOf(reported))) {
            return noSuchUser();
        }
        reports.add(uid(user) + ">" + reported);
        return StandInServer.ok("举报成功");
    }

    private Object pushToken(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        user.addProperty("push_token", r.param("token"));
        return StandInServer.ok("");
    }}
