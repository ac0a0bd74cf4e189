/*
 * STAND-IN GAME SERVER. This is not the real game server: it is a small in-memory replacement
 * written for tests and local runs of the Android client. It speaks the client's wire protocol
 * (HTTP POST, XOR-scrambled QualeZa field packets) and computes its replies from the requests it
 * has seen: accounts, sessions, inbox, friends, lobby and hold'em tables with computer players.
 */
package stub.qualeza;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the stand-in server. Start it with {@link #start(int)} (port 0 picks a free port)
 * or from the command line: {@code java -cp <classes> stub.qualeza.QzServer --port N [--version V]}.
 * Point the client's {@code mServerUrl} at {@code http://127.0.0.1:<port>/games}.
 */
public final class QzServer {
    private static final Set<String> SESSION_REQUESTS =
        Set.of("Ping-Auth", "ChgPass-Request", "Refer-Friend", "Facebook", "Inbox", "Game", "Friends");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Accounts accounts = new Accounts();
    private final Lobby lobby = new Lobby(accounts);
    private String user = "-"; // the account of the request being handled, for the log line

    private QzServer(int port, String latestVersion) throws IOException {
        accounts.forcedVersion = latestVersion;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "qz-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; returns once it listens. LatestVersion echoes the client. */
    public static QzServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As {@link #start(int)}, but every login answers {@code latestVersion} (null = the client's own). */
    public static QzServer start(int port, String latestVersion) throws IOException {
        return new QzServer(port, latestVersion);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ------------------------------------------------------------------------

    /** Expires every session: the next request of any client gets status 10. */
    public synchronized void expireSessions() {
        accounts.expire(null);
    }

    /** Expires the sessions of one user (name or account id); false if it had none. */
    public synchronized boolean expireSession(String user) {
        return accounts.expire(user);
    }

    /** Opens an account as RegisterLite would, without the round trip. */
    public synchronized void addUser(String name, String pass) {
        accounts.register(name, pass);
    }

    /** Makes the user's next login answer ForceChangePIN = 1; false for an unknown user. */
    public synchronized boolean forceChangePin(String user) {
        Accounts.Account a = accounts.find(user);
        if (a != null) a.forcePin = true;
        return a != null;
    }

    /** Puts an unread message into the user's inbox; false for an unknown user. */
    public synchronized boolean mail(String user, String title, String text) {
        Accounts.Account a = accounts.find(user);
        if (a != null) accounts.mail(a, title, title, text);
        return a != null;
    }

    /** Adds chips to the user's PlayCredits; false for an unknown user. */
    public synchronized boolean addCredits(String user, int chips) {
        Accounts.Account a = accounts.find(user);
        if (a != null) a.credits += chips;
        return a != null;
    }

    /** The user's PlayCredits (chips away from the tables), or -1 for an unknown user. */
    public synchronized int credits(String user) {
        Accounts.Account a = accounts.find(user);
        return a == null ? -1 : a.credits;
    }

    /** A one-line dump of a user (credits, unread mail, friends, Facebook and referral records, affiliate id), or null. */
    public synchronized String userInfo(String user) {
        Accounts.Account a = accounts.find(user);
        return a == null ? null : a.toString();
    }

    /**
     * Handles one request as the user's own client would send it, opening a session for the user if
     * needed (a second player driven by a test). Fields are name, value pairs; a value is a String, a
     * Byte (one byte) or an Integer (four bytes). Returns the reply fields as text, the status under "status".
     */
    public synchronized Map<String, String> request(String user, String request, Object... fields) {
        long now = System.currentTimeMillis();
        Map<String, byte[]> f = new LinkedHashMap<>();
        f.put("x-qualeza-request", request.getBytes(StandardCharsets.UTF_8));
        f.put("x-qualeza-sessionid", accounts.sessionOf(accounts.find(user), now).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object v = fields[i + 1];
            f.put((String) fields[i], v instanceof Byte ? new byte[] {(Byte) v}
                : v instanceof Integer ? ByteBuffer.allocate(4).putInt((Integer) v).array()
                : v.toString().getBytes(StandardCharsets.UTF_8));
        }
        QzCodec.Resp r = dispatch(new QzCodec.Req(f), now);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("status", Integer.toString(r.status));
        for (Object[] e : r.fields) out.put((String) e[0], new String((byte[]) e[1], StandardCharsets.UTF_8));
        return out;
    }

    /** Appends raw lines ("token: message") to a table's chat at once, as the host would; false for an unknown table. */
    public synchronized boolean tableChat(String table, String... lines) {
        Table t = lobby.tables.get(table);
        if (t != null) t.chat.addAll(Arrays.asList(lines));
        return t != null;
    }

    /** Makes the user's Facebook requests answer 141 (access token expired) until the user's next Facebook login. */
    public synchronized boolean expireFacebook(String user) {
        Accounts.Account a = accounts.find(user);
        if (a != null) a.fbExpired = true;
        return a != null;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String what = "malformed body", who = "-";
        QzCodec.Resp r;
        try {
            QzCodec.Req q = new QzCodec.Req(QzCodec.decode(ex.getRequestBody().readAllBytes()));
            what = describe(q);
            synchronized (this) {
                user = "-";
                r = dispatch(q, System.currentTimeMillis());
                who = user;
            }
        } catch (IllegalArgumentException e) {
            r = new QzCodec.Resp().status(11, "Malformed request (" + e.getMessage() + ").");
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new QzCodec.Resp().status(98, "Internal server error.");
        }
        byte[] out = r.encode();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.intouch.qualeza");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        System.out.println("[qz] " + what + " " + who + " -> " + summary(r) + " (" + out.length + " B)");
    }

    private QzCodec.Resp dispatch(QzCodec.Req q, long now) {
        String name = q.request();
        switch (name) {
            case "Countries-List":
                return accounts.countries();
            case "RegisterLite":
                user = q.str("UserName", "-");
                return accounts.registerLite(q);
            case "Log-in-Ex":
                user = q.str("x-qualeza-username", "-");
                return accounts.login(q, true, now);
            case "Log-in":
                user = q.str("x-qualeza-accountid", "-");
                return accounts.login(q, false, now);
            case "Log-in-Fb":
                user = q.str("X-QualeZa-AccountID", "fb");
                return accounts.loginFb(q, now);
            default:
                break;
        }
        if (!SESSION_REQUESTS.contains(name)) {
            return new QzCodec.Resp().status(12, "Sorry, '" + name + "' is not implemented.");
        }
        Accounts.Account a = accounts.session(q, now);
        if (a == null) {
            return new QzCodec.Resp().status(10, "Your session has expired. Please log in again.");
        }
        user = a.name;
        switch (name) {
            case "Ping-Auth":
                return new QzCodec.Resp().status(1, "");
            case "ChgPass-Request":
                return accounts.changePass(q, a);
            case "Refer-Friend":
                return accounts.refer(q, a);
            case "Facebook":
                return accounts.facebook(q, a);
            case "Inbox":
                return accounts.inbox(q, a);
            case "Friends":
                return lobby.friends(q, a);
            default:
                return lobby.game(q, a, now);
        }
    }

    private static final String[] ACTS = {"JOIN", "BUY", "BET", "CALL", "CHECK", "RAISE", "ALL_IN", "FOLD", "QUIT",
        "SIT_IN", "SIT_OUT", "REBUY"};

    /** Short request description for the log, e.g. "Game/5 BUY(500) t=101" or "Inbox/10". */
    private static String describe(QzCodec.Req q) {
        String name = q.request(), sub = name.equals("Game") ? "Holdem_ActionType"
            : name.equals("Friends") ? "Friends_ActionType" : name.equals("Inbox") ? "Inbox_ActionType"
            : name.equals("Facebook") ? "FBook_ActionType" : null;
        if (sub == null) return name.isEmpty() ? "(no request name)" : name;
        String d = name + "/" + q.u8(sub, 0), table = q.str("Holdem_TableID");
        int act = q.u8("Holdem_PlayerActionID", 0);
        if (name.equals("Game") && q.u8(sub, 0) == 5) {
            d += " " + (act >= 10 && act <= 21 ? ACTS[act - 10] : "#" + act) + "("
                + q.i32("Holdem_PlayerActionParam", 0) + ")";
        }
        return table == null ? d : d + " t=" + table;
    }

    private static String summary(QzCodec.Resp r) {
        byte[] rc = r.get("Holdem_ActionRespCode"), gs = r.get("Holdem_GameState");
        String m = r.msg == null || r.msg.isEmpty() ? ""
            : " \"" + (r.msg.length() > 60 ? r.msg.substring(0, 60) + "..." : r.msg) + "\"";
        return r.status + (rc != null ? " rc=" + rc[0] : "") + (gs != null ? " round=" + gs[43] : "") + m;
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        String version = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--version") && i + 1 < args.length) {
                version = args[++i];
            } else {
                System.err.println("usage: java stub.qualeza.QzServer --port N [--version V]");
                System.exit(2);
            }
        }
        QzServer s = start(port, version);
        System.out.println("[qz] stand-in game server on http://127.0.0.1:" + s.port() + "/games"
            + (version != null ? " (LatestVersion " + version + ")" : ""));
        Thread.currentThread().join(); // serve until killed
    }
}
