package moyou.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static moyou.server.StandInServer.addTo;
import static moyou.server.StandInServer.intOf;
import static moyou.server.StandInServer.notSignedIn;
import static moyou.server.StandInServer.transfer;
import static moyou.server.StandInServer.uid;

/**
 * The gift endpoints: sending a gift (its price moves from the sender's diamonds to the receiver's
 * received diamonds; a red bag holds them until its receiver opens it), opening a red bag, and the
 * random red bag a user may get once. Every gift sent is kept (sent), for the ranks of its receiver.
 */
public class GiftApi {

    private final StandInServer server;
    /** Red bags by packet id: {"from", "to", "diamond", "opened"}. */
    public final Map<Integer, JsonObject> redBags = new ConcurrentHashMap<>();
    /** Every gift sent, in order: {"from", "to", "gift_id", "price", "day"}. */
    public final List<JsonObject> sent = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final AtomicInteger nextPacket = new AtomicInteger(5001);
    private final Random random = new Random();

    public GiftApi(StandInServer server) {
        this.server = server;
        server.route("/gift/send", this::send);
        server.route("/gift/grabredbag", this::grab);
        server.route("/gift/randonredbag", this::randomBag);
    }

    /** Seconds of chat a gift of this price adds. */
    static int chatTime(int price) {
        return 10 + price / 10;
    }

    private Object send(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject receiver = r.param("liveuid") == null ? null : server.users.get(r.param("liveuid"));
        if (receiver == null) {
            return StandInServer.fail(404, "收礼人不存在");
        }
        int index = -1;
        try {
            index = Integer.parseInt(r.param("giftid")) - 1;
        } catch (NumberFormatException e) {
            // no such gift
        }
        if (index < 0 || index >= StandInServer.GIFT_NAMES.length) {
            return StandInServer.fail(404, "礼物不存在");
        }
        int price = StandInServer.GIFT_PRICES[index];
        int type = StandInServer.GIFT_TYPES[index];
        synchronized (server) {
            // a red bag holds the diamonds until its receiver opens it
            if (!transfer(user, type == 2 ? null : receiver, price)) {
                return StandInServer.fail(520, "钻石不足,请先充值");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("id", index + 1);
            gift.addProperty("name", StandInServer.GIFT_NAMES[index]);
            gift.addProperty("type", type);
            gift.addProperty("price", price);
            gift.addProperty("time", chatTime(price));
            if (type == 2) {
                int packetid = nextPacket.getAndIncrement();
                JsonObject bag = new JsonObject();
                bag.addProperty("from", uid(user));
                bag.addProperty("to", uid(receiver));
                bag.addProperty("diamond", price);
                bag.addProperty("opened", false);
                redBags.put(packetid, bag);
                gift.addProperty("packetid", packetid);
            }
            JsonObject record = new JsonObject();
            record.addProperty("from", uid(user));
            record.addProperty("to", uid(receiver));
            record.addProperty("gift_id", index + 1);
            record.addProperty("price", price);
            record.addProperty("day", LocalDate.now().toString());
            sent.add(record);
            gift.addProperty("recv_diamond", intOf(receiver, "recv_diamond"));
            gift.addProperty("gift_total", intOf(receiver, "recv_diamond"));
            JsonObject o = StandInServer.ok("");
            o.addProperty("diamond", intOf(user, "diamond"));
            o.add("gift", gift);
            return o;
        }
    }

    private Object grab(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonObject bag;
        try {
            bag = redBags.get(Integer.parseInt(r.param("packetid")));
        } catch (NumberFormatException e) {
            bag = null;
        }
        if (bag == null) {
            return StandInServer.fail(404, "红包不存在");
        }
        synchronized (server) {
            if (!bag.get("to").getAsString().equals(uid(user))) {
                return StandInServer.fail(403, "这个红包不是给你的");
            }
            if (bag.get("opened").getAsBoolean()) {
                return StandInServer.fail(201, "红包已经领过了");
            }
            bag.addProperty("opened", true);
            return opened(user, bag.get("diamond").getAsInt());
        }
    }

    private Object randomBag(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        synchronized (server) {
            if (intOf(user, "cangetredpacket") != 1) {
                return StandInServer.fail(201, "没有可领的红包");
            }
            user.addProperty("cangetredpacket", 0);
            return opened(user, 1 + random.nextInt(10));
        }
    }

    private static JsonObject opened(JsonObject user, int amount) {
        addTo(user, "diamond", amount);
        JsonObject o = StandInServer.ok("");
        o.addProperty("diamond", amount);
        o.addProperty("total", intOf(user, "diamond"));
        return o;
    }

}
