/*
 * Runs the networker against a local HTTP server on a free loopback port, whose status code and
 * reply body each test sets beforehand. start() points the networker at that server through the
 * qualeza.server system property, creates it through the application, and installs a proxy
 * listener that queues the argument array of every callback. Each test fires one request and takes
 * the first queued answer. In that answer, the first three arguments are the success flag, the
 * text for the user and the status code.
 */
package com.qualeza.and_serverconn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualeza.common.QualeZaApplication;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the networker turns server replies (status codes, broken bodies, HTTP errors) into what the forms get. */
@RunWith(RobolectricTestRunner.class)
public class QualeZaNetWorkerTest {

    private HttpServer http;
    /**
     * Volatile because the server's handler thread reads these fields while the test thread
     * changes them between requests.
     */
    private volatile int httpStatus = 200;
    private volatile byte[] body = new byte[0];
    private QualeZaNetWorker networker;
    /**
     * The listener fills this queue on the networker's thread, and the test drains it with a
     * ten-second timeout, so a missing answer shows up as null rather than a hang.
     */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the server URL is built
        // below.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // A length of -1 tells HttpServer that no body follows, while 0 would mean a body of
            // unknown length sent in chunks.
            ex.sendResponseHeaders(httpStatus, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();
        System.setProperty("qualeza.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        QualeZaApplication app = (QualeZaApplication) RuntimeEnvironment.getApplication();
        app.createNetworker();
        networker = app.getNetworker();
        networker.setQualeZaFormListener((QualeZaFormListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {QualeZaFormListener.class}, (proxy, method, args) -> answers.add(args)));
        networker.start();
    }

    @After
    public void stop() throws Exception {
        networker.stop_thread();
        // Waits at most five seconds for the networker thread to end before the server goes down.
        networker.join(5000);
        http.stop(0);
        System.clearProperty("qualeza.server");
    }

    @Test
    public void maintenanceReplacesTheServersText() throws Exception {
        body = reply("X-QualeZa-Status", "100", "x-qualeza-status-message", "down");
        assertAnswer(false, "Sorry, game server is under maintenance. Try again a bit later.", 100, refer());
    }

    @Test
    public void replyWithoutStatusFails() throws Exception {
        body = reply("x-qualeza-status-message", "sent");
        assertAnswer(false, "sent", -1, refer());
    }

    @Test
    public void malformedRepliesFail() throws Exception {
        // The bodies are an empty body, a non-numeric length, a length past the end of the data, a
        // value not closed by CRLF, and a line break inside a field name.
        byte[][] bodies = {new byte[0], xor("X-QualeZa-Status;x\r\n1\r\n"), xor("X-QualeZa-Status;5\r\n1\r\n"),
            xor("X-QualeZa-Status;1\r\n1--"), xor("X-QualeZa-Sta\ntus;1\r\n1\r\n")};
        for (byte[] b : bodies) {
            body = b;
            Object[] a = refer();
            assertEquals(false, a[0]);
            assertTrue((String) a[1], ((String) a[1]).startsWith("Sorry, could not"));
        }
    }

    @Test
    public void httpErrorFailsAsNotConnected() throws Exception {
        httpStatus = 500;
        body = reply("X-QualeZa-Status", "1");
        assertAnswer(false, "Sorry, could not connect to game server.", -1, refer());
    }

    @Test
    public void loginReplyWithoutBookKeepingFails() throws Exception {
        // Every login field except BookKeeping is sent, and the answer must still fail while
        // carrying status 1.
        body = reply("X-QualeZa-Status", "1", "X-QualeZa-SessionID", "s1", "x-qualeza-status-message", "",
            "TransServicesFlags", "\0\0\0\0", "TransServicesUIFlags", "\0\0\0\0\0\0\0\0");
        networker.loginEx("alice", "pass1");
        Object[] a = answers.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(new Object[] {false, 1}, new Object[] {a[0], a[2]});
    }

    private Object[] refer() throws InterruptedException {
        while (networker.isBusy()) Thread.sleep(5); // a request made while another runs is dropped
        networker.referToAFriendRequest((byte) 2, new Object[] {"A1", "friend@example.com", "22"});
        return answers.poll(10, TimeUnit.SECONDS);
    }

    private static void assertAnswer(boolean ok, String text, int status, Object[] args) {
        assertArrayEquals(new Object[] {ok, text, status}, new Object[] {args[0], args[1], args[2]});
    }

    /** A reply body: name/value pairs as QualeZa fields, scrambled as the server sends them. */
    private static byte[] reply(String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // fields alternates names and values, so it must have an even length.
        for (int i = 0; i < fields.length; i += 2) {
            // ISO-8859-1 maps each char below 256 to one byte, so the length written equals the
            // byte count of the value.
            byte[] v = fields[i + 1].getBytes(StandardCharsets.ISO_8859_1);
            out.writeBytes((fields[i] + ";" + v.length + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.writeBytes(v);
            out.writeBytes("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        return xor(out.toByteArray());
    }

    private static byte[] xor(String s) {
        return xor(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static byte[] xor(byte[] b) {
        // Changes the array in place and returns that same array.
        for (int i = 0; i < b.length; i++) b[i] ^= 0x61;
        return b;
    }
}
