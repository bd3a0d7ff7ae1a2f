/*
 * Answers the short-video and gift-rank requests by registering one handler per path with the
 * server in the constructor, so a VideoApi must be built before those paths are called. Each
 * handler reads request parameters, finds the video through server.home and users through
 * server.users, and returns a JSON answer built with the server's ok, fail and page helpers.
 * Comments live in this object's map, keyed by video id and appended in time order; play and share
 * counters are kept on the shared video objects and are changed only while holding that video's
 * lock. Likes live in server.home.zans, while both gift answers filter server.gifts.sent by
 * recipient and by today's date before totalling or listing them.
 */
package moyou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static moyou.server.StandInServer.addTo;
import static moyou.server.StandInServer.decode;
import static moyou.server.StandInServer.fields;
import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.noSuchVideo;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.page;
import static moyou.server.StandInServer.uid;

/**
 * The short-video player's part of the server stand-in: playing a video (its counters and uploader), its
 * danmaku (the comments' texts), liking, sharing, comments, the uploader's edit and delete, and the
 * uploader's gift ranks. Videos, likes and payments are HomeApi's; gifts are GiftApi's record.
 */
public class VideoApi {

    /** The length of every video the stand-in serves. */
    public static final int VIDEO_SECONDS = 15;
    /** The longest comment. */
    static final int COMMENT_MAX = 40;

    private final StandInServer server;
    /** Comments of each video, oldest first: {"id", "uid", "nickname", "face", "cont", "time"}. */
    public final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private int nextCommentId = 1;

    public VideoApi(StandInServer server) {
        this.server = server;
        server.route("/shortvideo/play", this::play);
        server.route("/shortvideo/danmu", this::danmu);
        server.route("/shortvideo/dianzan", this::like);
        server.route("/shortvideo/share", this::share);
        server.route("/shortvideo/comm", this::comments);
        server.route("/shortvideo/addcomm", this::addComment);
        server.route("/shortvideo/modify", this::modify);
        server.route("/shortvideo/delvideo", this::delete);
        server.route("/live/dayrank", this::dayRank);
        server.route("/live/giftlist", this::giftList);
    }

    // ---- state the tests and the start set up ----

    /** The user's comment on the video, as the last one. */
    public JsonObject comment(String videoid, JsonObject user, String cont) {
        JsonObject c = new JsonObject();
        synchronized (this) {
            c.addProperty("id", String.valueOf(nextCommentId++));
        }
        c.addProperty("uid", uid(user));
        c.addProperty("nickname", user.get("nickname").getAsString());
        c.addProperty("face", user.get("face").getAsString());
        c.addProperty("cont", cont);
        c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        commentsOf(videoid).add(c);
        return c;
    }

    // ---- answers ----

    private List<JsonObject> commentsOf(String videoid) {
        return comments.computeIfAbsent(videoid, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    /** The uploader as a viewer sees them. */
    private static JsonObject shownUser(JsonObject user) {
        return fields(user, "uid", "nickname", "face");
    }

    /**
     * A play: the video as the viewer sees it with its counters, and its uploader. Id "0" with the uid of
     * a user who has a page video (video_url) is that video, which has no counters of its own.
     */
    private Object play(StandInServer.Request r) {
        String id = String.valueOf(r.param("videoid"));
        JsonObject v = server.home.video(id);
        JsonObject info;
        JsonObject owner;
        if (v != null) {
            synchronized (v) {
                addTo(v, "play_total", 1);
            }
            owner = server.users.get(v.get("uid").getAsString());
            info = server.home.videoFor(v, r.user());
            info.addProperty("comm_total", String.valueOf(commentsOf(id).size()));
            info.addProperty("share_total", String.valueOf(intOf(v, "share_total")));
        } else {
            owner = server.users.get(String.valueOf(r.param("videouid")));
            if (!"0".equals(id) || owner == null || !owner.has("video_url")) {
                return noSuchVideo();
            }
            info = new JsonObject();
            info.addProperty("id", id);
            info.addProperty("uid", uid(owner));
            info.addProperty("url", owner.get("video_url").getAsString());
            info.addProperty("play_total", "0");
            info.addProperty("comm_total", "0");
            info.addProperty("share_total", "0");
        }
        info.addProperty("gift_total", String.valueOf(owner == null ? 0 : intOf(owner, "recv_diamond")));
        JsonObject o = StandInServer.ok("");
        o.add("info", info);
        if (owner != null) {
            o.add("userinfo", shownUser(owner));
        }
        return o;
    }

    /** The danmaku of a video: the texts of its comments, a page of them oldest first (page 0 is the first). */
    private Object danmu(StandInServer.Request r) {
        if (server.home.video(String.valueOf(r.param("videoid"))) == null) {
            return noSuchVideo();
        }
        List<JsonElement> texts = new ArrayList<>();
        for (JsonObject c : new ArrayList<>(commentsOf(r.param("videoid")))) {
            texts.add(c.get("cont"));
        }
        return page(texts, r.param("page"));
    }

    /** type 1 likes, 0 takes the like back; a like given twice or taken back twice is refused. */
    private Object like(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject v = server.home.video(String.valueOf(r.param("videoid")));
        if (v == null) {
            return noSuchVideo();
        }
        Set<String> likers = server.home.zans.computeIfAbsent(v.get("id").getAsString(),
                k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
        if ("1".equals(r.param("type"))) {
            return likers.add(uid(user)) ? StandInServer.ok("点赞成功") : StandInServer.fail(201, "已经赞过了");
        }
        return likers.remove(uid(user)) ? StandInServer.ok("已取消点赞") : StandInServer.fail(201, "还没有赞过");
    }

    /** What to share of a video; every share counts. */
    private Object share(StandInServer.Request r) {
        JsonObject v = server.home.video(String.valueOf(r.param("videoid")));
        if (v == null) {
            return noSuchVideo();
        }
        JsonObject owner = server.users.get(v.get("uid").getAsString());
        synchronized (v) {
            addTo(v, "share_total", 1);
        }
        String nickname = owner == null ? "" : owner.get("nickname").getAsString();
        JsonObject o = StandInServer.ok("");
        o.addProperty("url", HomeApi.WEB_ROOT + "/shortvideo/" + v.get("id").getAsString() + "?shareuid="
                + r.param("shareuid") + "&sharefrom=" + r.param("sharefrom"));
        o.addProperty("title", v.get("title").getAsString());
        o.addProperty("desc", nickname + "的小视频");
        o.addProperty("img", v.get("cover").getAsString());
        return o;
    }

    /** A page (from 1) of a video's comments, latest first. */
    private Object comments(StandInServer.Request r) {
        if (server.home.video(String.valueOf(r.param("videoid"))) == null) {
            return noSuchVideo();
        }
        List<JsonObject> latestFirst = new ArrayList<>(commentsOf(r.param("videoid")));
        Collections.reverse(latestFirst);
        return page(latestFirst, r.param("page"));
    }

    private Object addComment(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject v = server.home.video(String.valueOf(r.param("videoid")));
        if (v == null) {
            return noSuchVideo();
        }
        String cont = r.param("cont") == null ? "" : r.param("cont").trim();
        if (cont.isEmpty()) {
            return StandInServer.fail(400, "评论内容不能为空");
        }
        if (cont.length() > COMMENT_MAX) {
            return StandInServer.fail(400, "评论不能超过" + COMMENT_MAX + "个字");
        }
        comment(v.get("id").getAsString(), user, cont);
        return StandInServer.ok("评论成功");
    }

    /** The answer that refuses an edit of the video by the request's user, or null when it is theirs. */
    private static JsonObject refusal(StandInServer.Request r, JsonObject v) {
        if (r.user() == null) {
            return notSignedIn();
        }
        if (v == null) {
            return noSuchVideo();
        }
        if (!v.get("uid").getAsString().equals(uid(r.user()))) {
            return StandInServer.fail(403, "这不是你的视频");
        }
        return null;
    }

    /** The uploader sets the title and the price; the app sends both URL-encoded inside the form. */
    private Object modify(StandInServer.Request r) {
        JsonObject v = server.home.video(decode(r.param("videoid")));
        JsonObject refused = refusal(r, v);
        if (refused != null) {
            return refused;
        }
        int diamond;
        try {
            diamond = Integer.parseInt(decode(r.param("diamond")));
        } catch (NumberFormatException e) {
            diamond = -1;
        }
        if (diamond < 0) {
            return StandInServer.fail(400, "价格不对");
        }
        synchronized (v) {
            v.addProperty("title", decode(r.param("title")));
            v.addProperty("diamond", diamond);
        }
        return StandInServer.ok("修改成功");
    }

    private Object delete(StandInServer.Request r) {
        JsonObject v = server.home.video(String.valueOf(r.param("videoid")));
        JsonObject refused = refusal(r, v);
        if (refused != null) {
            return refused;
        }
        server.home.videos.remove(v);
        comments.remove(v.get("id").getAsString());
        return StandInServer.ok("删除成功");
    }

    /** Today's gifts to the user, latest first. */
    private List<JsonObject> giftsTodayTo(String liveuid) {
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.gifts.sent) {
            for (JsonObject g : server.gifts.sent) {
                if (g.get("to").getAsString().equals(liveuid) && g.get("day").getAsString().equals(today)) {
                    out.add(0, g);
                }
            }
        }
        return out;
    }

    /** Today's senders of gifts to the user, by what their gifts came to, highest first; total of all. */
    private Object dayRank(StandInServer.Request r) {
        Map<String, Integer> bySender = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject g : giftsTodayTo(String.valueOf(r.param("liveuid")))) {
            bySender.merge(g.get("from").getAsString(), g.get("price").getAsInt(), Integer::sum);
            total += g.get("price").getAsInt();
        }
        List<JsonObject> rank = new ArrayList<>();
        for (Map.Entry<String, Integer> e : bySender.entrySet()) {
            JsonObject sender = server.users.get(e.getKey());
            JsonObject row = sender == null ? new JsonObject() : shownUser(sender);
            row.addProperty("uid", e.getKey());
            row.addProperty("total", e.getValue());
            rank.add(row);
        }
        rank.sort((a, b) -> b.get("total").getAsInt() - a.get("total").getAsInt());
        JsonObject o = page(rank, r.param("page"));
        o.addProperty("total", total);
        return o;
    }

    /** The gifts the user received today, latest first: which gift, and the sender's nickname. */
    private Object giftList(StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject g : giftsTodayTo(String.valueOf(r.param("liveuid")))) {
            JsonObject sender = server.users.get(g.get("from").getAsString());
            JsonObject e = new JsonObject();
            e.addProperty("gift_id", g.get("gift_id").getAsInt());
            e.addProperty("nickname", sender == null ? "" : sender.get("nickname").getAsString());
            list.add(e);
        }
        JsonObject o = StandInServer.ok("");
        o.add("list", list);
        return o;
    }
}
