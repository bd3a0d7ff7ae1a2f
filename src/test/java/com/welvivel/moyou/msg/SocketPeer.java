/*
 * Connects a plain socket to the given port on the local host and starts a daemon thread. That
 * thread reads frames with MsgSocketServer.readFrame, parses each one as a JSON object and appends
 * it to a list guarded by the list's own monitor. last and count scan that list under the same
 * lock. send is synchronized on the peer, so frames written from different threads never
 * interleave on the stream.
 */
package com.welvivel.moyou.msg;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import moyou.server.MsgSocketServer;

/**
 * Another user's app on the message socket, for tests: it logs in, sends frames (MsgSocketServer's
 * framing) and keeps every frame it gets.
 */
public class SocketPeer {

    private final Socket socket;
    /**
     * Written by the reader thread and read by test threads. Every access holds this list's
     * monitor.
     */
    private final List<JsonObject> frames = new ArrayList<>();

    public SocketPeer(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(this::read, "socket-peer");
        // Marked as a daemon so a peer that is never closed cannot keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Logs in as the user (the whole user JSON, as the app sends it). */
    public void login(JsonObject user) {
        // The copy keeps the added type property off the caller's object, which tests keep using
        // as the user's record.
        JsonObject login = user.deepCopy();
        login.addProperty("type", "login");
        send(login.toString());
    }

    public synchronized void send(String json) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(MsgSocketServer.packet(json));
            out.flush();
        } catch (IOException e) {
            // An I/O failure while sending fails the test instead of passing silently.
            throw new AssertionError(e);
        }
    }

    /** The newest frame of the type received, or null. */
    public JsonObject last(String type) {
        synchronized (frames) {
            // Scans from the end, so the most recently received frame of the type wins.
            for (int i = frames.size() - 1; i >= 0; i--) {
                if (type.equals(frames.get(i).get("type").getAsString())) {
                    return frames.get(i);
                }
            }
        }
        return null;
    }

    public int count(String type) {
        int n = 0;
        synchronized (frames) {
            for (JsonObject frame : frames) {
                n += type.equals(frame.get("type").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }

    public void close() {
        try {
            // Closing the socket makes the reader's blocking read throw, which ends the reader
            // thread.
            socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The loop ends only through an IOException from the stream, such as when the socket
            // closes.
            while (true) {
                JsonObject frame = JsonParser.parseString(MsgSocketServer.readFrame(in)).getAsJsonObject();
                synchronized (frames) {
                    frames.add(frame);
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
    }
}
