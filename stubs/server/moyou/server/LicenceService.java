package moyou.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the KMC licence service (the auth and channel-key server that the RTC module asks over
 * https): it always refuses. The app reaches it as the JVM's https proxy: every tunnel asked for
 * (CONNECT host:port) is refused with 403, so no licence, key or app id is ever handed out. A test can hold
 * the answers back (as a slow network would) and let them go when it likes.
 */
public class LicenceService {

    /** The hosts (host:port) the app asked for, in order. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private volatile CountDownLatch held = new CountDownLatch(0);
    private ServerSocket socket;

    public void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread("licence-service") {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        refuse(client);
                    } catch (IOException e) {
                        // closed, or the client went away
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** Answers wait until answer() is called. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    /** The answers held back go now, and later ones at once. */
    public void answer() {
        held.countDown();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void refuse(Socket client) throws IOException {
        String head = readHead(client.getInputStream());
        String[] requestLine = head.split("\r\n", 2)[0].split(" ");
        asked.add(requestLine.length > 1 ? requestLine[1] : "");
        try {
            held.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] body = "{\"Error\":{\"Code\":\"InvalidToken\"}}".getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 403 Forbidden\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The request line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) != -1; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }
}
