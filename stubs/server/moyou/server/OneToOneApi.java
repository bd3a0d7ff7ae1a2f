package moyou.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.transfer;
import static moyou.server.StandInServer.uid;

/**
 * The one-to-one call's part of the server stand-in: a minute's charge moves the anchor's price from the
 * caller's diamonds to the anchor's received diamonds, the users' diamond counts, the call's end and the
 * RTC link's start and end; the video-chat guide's lead video; pictures uploaded from a call.
 * An anchor's "is_live" is 2 while in a call and back to 1 when it ends.
 */
public class OneToOneApi {

    public static final String LEAD_VIDEO_PATH = "/video/lead.mp4";

    private final StandInServer server;
    /** The lead video's length in seconds. */
    public int leadVideoSeconds = 15;
    /** How often the lead video was fetched. */
    public final AtomicInteger leadVideoFetches = new AtomicInteger();
    /** Calls that ended: anchor uid, user uid. */
    public final List<String[]> closed = Collections.synchronizedList(new ArrayList<String[]>());
    /** RTC links up now, as "anchor:user". */
    public final Set<String> linked = ConcurrentHashMap.newKeySet();
    /** Pictures uploaded: uploader uid, type, size in bytes. */
    public final List<String[]> uploads = Collections.synchronizedList(new ArrayList<String[]>());

    public OneToOneApi(StandInServer server) {
        this.server = server;
        server.route("/onetone/userinfo", this::userInfo);
        server.route("/onetone/deduct", this::deduct);
        server.route("/onetone/close", this::close);
        server.route("/onetone/upmike", r -> mike(r, true));
        server.route("/onetone/downmike", r -> mike(r, false));
        server.route("/index/leadvideo", r -> {
            JsonObject o = StandInServer.ok("");
            o.addProperty("url", StandInServer.IMG_ROOT + LEAD_VIDEO_PATH);
            return o;
        });
        server.route(LEAD_VIDEO_PATH, r -> {
            leadVideoFetches.incrementAndGet();
            return new StandInServer.Raw("video/mp4", mp4(leadVideoSeconds));
        });
        server.route("/upload.php", this::upload);
    }

    private static JsonObject diamonds(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("diamond", intOf(user, "diamond"));
        o.addProperty("recv_diamond", intOf(user, "recv_diamond"));
        o.addProperty("exp_value", intOf(user, "exp_value"));
        return o;
    }

    /** The signed-in user's diamonds. */
    private Object userInfo(StandInServer.Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return notSignedIn();
        }
        JsonObject o = diamonds(me);
        o.addProperty("stat", 200);
        o.addProperty("msg", "");
        return o;
    }

    /** A minute of the call: the caller (the signed-in user) pays the anchor's price. */
    private Object deduct(StandInServer.Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return notSignedIn();
        }
        JsonObject anchor = server.users.get(String.valueOf(r.param("anchor")));
        if (anchor == null || !uid(me).equals(r.param("user"))) {
            return StandInServer.fail(403, "通话不存在");
        }
        synchronized (server) {
            if (!transfer(me, anchor, ProfileApi.videoDiamond(anchor))) {
                return StandInServer.fail(520, "钻石不足, 请先充值");
            }
            anchor.addProperty("is_live", 2);
        }
        JsonObject o = StandInServer.ok("");
        o.addProperty("recv_diamond", intOf(anchor, "recv_diamond"));
        o.add("anchor", diamonds(anchor));
        o.add("user", diamonds(me));
        return o;
    }

    /** The call between the anchor and the user ended; one of them says so. */
    private Object close(StandInServer.Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return notSignedIn();
        }
        String anchor = r.param("anchor");
        String user = r.param("user");
        String uid = uid(me);
        if (!uid.equals(anchor) && !uid.equals(user)) {
            return StandInServer.fail(403, "通话不存在");
        }
        linked.remove(anchor + ":" + user);
        JsonObject a = server.users.get(String.valueOf(anchor));
        if (a != null && intOf(a, "is_live") == 2) {
            a.addProperty("is_live", 1);
        }
        closed.add(new String[]{anchor, user});
        return StandInServer.ok("");
    }

    /** The RTC link between the anchor (liveuid) and the user comes up or goes down. */
    private Object mike(StandInServer.Request r, boolean up) {
        JsonObject me = r.user();
        if (me == null) {
            return notSignedIn();
        }
        String link = r.param("liveuid") + ":" + r.param("user");
        if (up) {
            linked.add(link);
        } else {
            linked.remove(link);
        }
        return StandInServer.ok(up ? "连麦成功" : "已下麦");
    }

    /** A picture from the app (Base64 "image"), kept by its uploader and type; answers its address. */
    private Object upload(StandInServer.Request r) {
        JsonObject me = r.user();
        String image = r.param("image");
        if (me == null) {
            return notSignedIn();
        }
        if (image == null || image.isEmpty()) {
            return StandInServer.fail(400, "没有图片");
        }
        int size = java.util.Base64.getDecoder().decode(image).length;
        uploads.add(new String[]{uid(me), r.param("type"), String.valueOf(size)});
        JsonObject o = StandInServer.ok("");
        o.addProperty("url", StandInServer.IMG_ROOT + "/upload/" + uploads.size() + ".png");
        return o;
    }

    /** A video file of the given length: an MP4 header only (file type and movie header), no frames. */
    static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0);
        out.writeBytes("isom");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);                // version 0, no flags
        out.writeInt(0);                // created
        out.writeInt(0);                // modified
        out.writeInt(1000);             // time scale: milliseconds
        out.writeInt(seconds * 1000);   // duration
        out.writeInt(0x00010000);       // rate 1.0
        out.writeShort(0x0100);         // volume 1.0
        out.write(new byte[10]);        // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            out.writeInt(m);
        }
        out.write(new byte[24]);        // pre-defined
        out.writeInt(2);                // next track id
        return buf.toByteArray();
    }
}
