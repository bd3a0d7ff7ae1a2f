package moyou.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's message socket server: plain TCP on 127.0.0.1, every frame both ways a 2-byte
 * big-endian length and that many bytes of UTF-8 JSON with a "type". A connection logs in with the
 * user's JSON ("login", answered "login"); a second login of the same user takes over and the first
 * connection is told "kickout" and no longer served. "heart" is answered "heart". "match" looks for a
 * partner: with someone waiting, the newcomer gets "onetone" and the one who waited "accept", each with
 * the other's user as live_info; otherwise the newcomer waits and is told "wait". "living", "addtime"
 * and "gift" go on to the partner; "over" and "quit" go on to the partner and end the pairing. Frames of
 * other types are kept but not answered.
 */
public class MsgSocketServer {

    private final StandInServer server;
    private final ServerSocket listener;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** The connection each user is served on now. */
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    /** Users waiting for a partner, first come first. */
    private final Set<String> waiting = new LinkedHashSet<>();
    private final Map<String, String> partners = new HashMap<>();
    /** Every frame heard from each user, oldest first. */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    MsgSocketServer(StandInServer server) {
        this.server = server;
        try {
            listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(this::accept, "msg-socket");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void close() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** The frames heard from the user so far. */
    public List<JsonObject> received(String uid) {
        List<JsonObject> frames = received.get(uid);
        synchronized (received) {
            return frames == null ? Collections.emptyList() : new ArrayList<>(frames);
        }
    }

    /** How many frames of the type the user sent. */
    public int count(String uid, String type) {
        int n = 0;
        for (JsonObject frame : received(uid)) {
            if (type.equals(str(frame, "type"))) {
                n++;
            }
        }
        return n;
    }

    /** Sends the user a frame from the server's side (a notice such as "broadcast"). */
    public void push(String uid, String json) {
        Conn c = online.get(uid);
        if (c != null) {
            c.send(json);
        }
    }

    /** Sends the user a frame in two pieces 200 ms apart, as TCP may hand a frame over. */
    public void pushInPieces(String uid, String json) throws Exception {
        Conn c = online.get(uid);
        byte[] packet = packet(json);
        synchronized (c) {
            OutputStream out = c.socket.getOutputStream();
            out.write(packet, 0, packet.length / 2);
            out.flush();
            Thread.sleep(200);
            out.write(packet, packet.length / 2, packet.length - packet.length / 2);
            out.flush();
        }
    }

    /** Ends the user's connection from the server's side. */
    public void drop(String uid) {
        online.get(uid).close();
    }

    public synchronized String partnerOf(String uid) {
        return partners.get(uid);
    }

    public synchronized boolean isWaiting(String uid) {
        return waiting.contains(uid);
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Conn c = new Conn(listener.accept());
                conns.add(c);
                Thread reader = new Thread(c::read, "msg-socket-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void handle(Conn c, String body) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = str(msg, "type");
        if ("login".equals(type)) {
            login(c, msg);
            return;
        }
        if (c.uid == null) {
            return;
        }
        synchronized (received) {
            received.computeIfAbsent(c.uid, k -> new ArrayList<>()).add(msg);
        }
        if ("heart".equals(type)) {
            c.send("{\"type\":\"heart\"}");
            return;
        }
        if (online.get(c.uid) != c) {
            return;
        }
        String uid = c.uid;
        switch (String.valueOf(type)) {
            case "match":
                match(uid);
                break;
            case "living":
            case "addtime":
            case "gift":
                toPartner(uid, body);
                break;
            case "over":
            case "quit":
                toPartner(uid, body);
                unpair(uid);
                waiting.remove(uid);
                break;
            default:
                break;
        }
    }

    private void login(Conn c, JsonObject msg) {
        String uid = str(msg, "uid");
        if (uid == null || !server.users.containsKey(uid)) {
            c.send("{\"type\":\"error\",\"msg\":\"未登录\"}");
            return;
        }
        c.uid = uid;
        synchronized (received) {
            received.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
        }
        Conn old = online.put(uid, c);
        if (old != null && old != c) {
            JsonObject kick = frame("kickout", uid);
            kick.addProperty("msg", "您的帐号已在其他设备登录");
            old.send(kick.toString());
        }
        c.send(frame("login", uid).toString());
    }

    private void match(String uid) {
        unpair(uid);
        waiting.remove(uid);
        String other = null;
        for (String w : waiting) {
            if (online.containsKey(w)) {
                other = w;
                break;
            }
        }
        if (other == null) {
            waiting.add(uid);
            JsonObject wait = frame("wait", uid);
            wait.addProperty("msg", "正在为你寻找有缘人…");
            send(uid, wait);
            return;
        }
        waiting.remove(other);
        partners.put(uid, other);
        partners.put(other, uid);
        JsonObject call = frame("onetone", uid);
        call.add("live_info", server.users.get(other).deepCopy());
        send(uid, call);
        JsonObject accept = frame("accept", other);
        accept.add("live_info", server.users.get(uid).deepCopy());
        send(other, accept);
    }

    private void unpair(String uid) {
        String other = partners.remove(uid);
        if (other != null && uid.equals(partners.get(other))) {
            partners.remove(other);
        }
    }

    private void toPartner(String uid, String body) {
        String other = partners.get(uid);
        Conn c = other == null ? null : online.get(other);
        if (c != null) {
            c.send(body);
        }
    }

    private void send(String uid, JsonObject frame) {
        Conn c = online.get(uid);
        if (c != null) {
            c.send(frame.toString());
        }
    }

    private synchronized void gone(Conn c) {
        conns.remove(c);
        if (c.uid != null && online.get(c.uid) == c) {
            online.remove(c.uid);
            waiting.remove(c.uid);
            unpair(c.uid);
        }
    }

    private static JsonObject frame(String type, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("uid", Integer.parseInt(uid));
        return o;
    }

    /** A frame as it goes on the wire: the body's length in two bytes, big-endian, then the UTF-8 body. */
    public static byte[] packet(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[body.length + 2];
        packet[0] = (byte) (body.length >> 8);
        packet[1] = (byte) body.length;
        System.arraycopy(body, 0, packet, 2, body.length);
        return packet;
    }

    /** The body of the next frame on the stream. */
    public static String readFrame(DataInputStream in) throws IOException {
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** One client's connection. */
    private class Conn {
        final Socket socket;
        volatile String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    handle(this, readFrame(in));
                }
            } catch (IOException e) {
                close();
                gone(this);
            }
        }

        synchronized void send(String json) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet(json));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
