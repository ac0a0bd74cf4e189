// Part of the stand-in game server (not the real one): accounts, sessions, inbox and social records.
package stub.qualeza;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Accounts and sessions: registration, logins, passcodes, inbox, friend relations, referrals, Facebook. */
final class Accounts {
    static final long IDLE_MS = 30 * 60 * 1000L;
    static final int START_CREDITS = 5000;
    static final String COUNTRIES = "United Kingdom,44;Ireland,353;Romania,40;Germany,49;France,33;Spain,34;"
        + "Italy,39;Netherlands,31;United States,1;Canada,1";

    static final class Msg {
        String id, date, title, subtitle, body;
        boolean read;
    }

    static final class Invite {
        String from, table;
        long time;
    }

    static final class Account {
        final String id, name;
        String pass, email = "", country = "", nick = "", affiliate = "";
        int avatar = 1, defAction = 17, credits = START_CREDITS, handsWon;
        boolean forcePin, fbExpired; // fbExpired: Facebook requests answer 141 until the next Facebook login
        long lastSeen;
        final List<Msg> inbox = new ArrayList<>();
        final Set<String> friends = new LinkedHashSet<>(), requestsIn = new LinkedHashSet<>(); // account ids
        final List<Invite> invites = new ArrayList<>();
        final List<String> social = new ArrayList<>(); // Facebook actions and referrals, in order

        Account(String id, String name) {
            this.id = id;
            this.name = name;
        }

        String display() {
            return nick.isEmpty() ? name : nick;
        }

        int rank() {
            return Math.min(5, 1 + handsWon / 5);
        }

        int unread() {
            int n = 0;
            for (Msg m : inbox) if (!m.read) n++;
            return n;
        }

        int color() {
            return 0x204060 + (id.hashCode() & 0x5F5F5F);
        }

        @Override
        public String toString() {
            return id + " " + name + " nick=" + nick + " credits=" + credits + " unread=" + unread() + " friends="
                + friends + " requests=" + requestsIn + " invites=" + invites.size() + " social=" + social
                + " affiliate=" + affiliate;
        }
    }

    final Map<String, Account> byId = new LinkedHashMap<>();
    private final Map<String, Account> byName = new HashMap<>(), byFbToken = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Long> sessionUse = new HashMap<>();
    String forcedVersion; // LatestVersion to announce; null = the client's own version
    private int nextId = 1001, nextMsg = 1;

    Account find(String nameOrId) {
        if (nameOrId == null) return null;
        Account a = byName.get(nameOrId.toLowerCase(Locale.ROOT));
        return a != null ? a : byId.get(nameOrId);
    }

    boolean nickTaken(String nick, Account except) {
        for (Account o : byId.values()) if (o != except && o.nick.equalsIgnoreCase(nick)) return true;
        return false;
    }

    private Account create(String name) {
        Account a = new Account("A" + nextId++, name);
        byId.put(a.id, a);
        byName.put(name.toLowerCase(Locale.ROOT), a);
        mail(a, "Welcome to Texas Hold'em!", "Your account is ready",
            "Hello " + name + ", you start with " + START_CREDITS + " chips. Good luck at the tables!");
        return a;
    }

    Account register(String name, String pass) {
        Account a = create(name);
        a.pass = pass;
        a.nick = name;
        return a;
    }

    /** Writes an inbox message (the list format uses '|' as separator, so it is replaced). */
    void mail(Account a, String title, String subtitle, String body) {
        Msg m = new Msg();
        m.id = "M" + nextMsg++;
        m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        m.title = title.replace('|', '/');
        m.subtitle = subtitle.replace('|', '/');
        m.body = body.replace('|', '/');
        a.inbox.add(m);
    }

    // ---- sessions --------------------------------------------------------------------------

    /** The account of a live session (refreshing it), or null when unknown or expired. */
    Account session(QzCodec.Req q, long now) {
        String sid = q.str("x-qualeza-sessionid");
        Account a = sid == null ? null : sessions.get(sid);
        if (a == null || now - sessionUse.get(sid) > IDLE_MS) return null;
        sessionUse.put(sid, now);
        a.lastSeen = now;
        return a;
    }

    boolean online(Account a) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Account> e : sessions.entrySet()) {
            if (e.getValue() == a && now - sessionUse.get(e.getKey()) <= IDLE_MS) return true;
        }
        return false;
    }

    private String open(Account a, long now) {
        sessions.values().removeIf(s -> s == a); // one session per account
        sessionUse.keySet().retainAll(sessions.keySet());
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        sessionUse.put(sid, now);
        a.lastSeen = now;
        return sid;
    }

    /** A live session id of the account, opening one if it has none. */
    String sessionOf(Account a, long now) {
        for (Map.Entry<String, Account> e : sessions.entrySet()) {
            if (e.getValue() == a && now - sessionUse.get(e.getKey()) <= IDLE_MS) return e.getKey();
        }
        return open(a, now);
    }

    /** Drops the sessions of a user (name or id), or all sessions for null; false if none was dropped. */
    boolean expire(String user) {
        Account a = find(user);
        int before = sessions.size();
        sessions.values().removeIf(s -> user == null || s == a);
        sessionUse.keySet().retainAll(sessions.keySet());
        return sessions.size() < before;
    }

    // ---- registration and login ------------------------------------------------------------

    QzCodec.Resp countries() {
        return new QzCodec.Resp().str("CountriesList", COUNTRIES);
    }

    QzCodec.Resp registerLite(QzCodec.Req q) {
        String name = q.str("UserName", "").trim(), pass = q.str("Password", ""), email = q.str("Email", "").trim();
        QzCodec.Resp r = new QzCodec.Resp();
        if (!name.matches("[A-Za-z0-9_.-]{3,16}")) {
            return r.status(16, null).str("ResponseMessage",
                "The user name must have 3 to 16 letters, digits, '.', '-' or '_'.");
        }
        if (pass.length() < 4 || !email.contains("@")) {
            return r.status(16, null).str("ResponseMessage",
                "Please enter a passcode of at least 4 characters and a valid e-mail address.");
        }
        if (find(name) != null || nickTaken(name, null)) {
            return r.status(17, null).str("ResponseMessage", "The user name " + name + " is already taken.");
        }
        Account a = register(name, pass);
        a.email = email;
        a.country = q.str("Country", "");
        a.affiliate = q.str("AffiliateID", "");
        return r.str("ResponseMessage", "Your account " + name + " has been created. You can log in now.")
            .str("UserName", name).str("Email", email);
    }

    /** Log-in-Ex (by user name) and Log-in (by account id). */
    QzCodec.Resp login(QzCodec.Req q, boolean ex, long now) {
        Account a = ex ? find(q.str("x-qualeza-username")) : byId.get(q.str("x-qualeza-accountid"));
        if (a == null || a.pass == null || !a.pass.equals(q.str("x-qualeza-password"))) {
            return new QzCodec.Resp().status(13, "Unknown user name or wrong passcode.");
        }
        return loginReply(a, q, ex ? 1 : 0, now);
    }

    /**
     * Log-in-Fb. The first login sends only the access token; the server issues an account for it and
     * later logins send that AccountID back (the Facebook id itself never reaches the server).
     */
    QzCodec.Resp loginFb(QzCodec.Req q, long now) {
        String aid = q.str("X-QualeZa-AccountID"), token = q.str("FBook_AccessToken", "");
        Account a = aid == null ? null : byId.get(aid);
        if (a == null && !token.isEmpty()) {
            a = byFbToken.get(token);
            if (a == null) {
                a = create("fb" + nextId);
                a.avatar = 0; // the Facebook picture
            }
        }
        if (a == null) return new QzCodec.Resp().status(13, "Unknown Facebook account.");
        if (!token.isEmpty()) byFbToken.put(token, a);
        a.fbExpired = false;
        return loginReply(a, q, 2, now);
    }

    /** The login field set; kind 0 = Log-in, 1 = Log-in-Ex, 2 = Log-in-Fb. */
    private QzCodec.Resp loginReply(Account a, QzCodec.Req q, int kind, long now) {
        QzCodec.Resp r = new QzCodec.Resp().status(1, "");
        r.sid = open(a, now);
        r.i32("TransServicesFlags", 0).i64("TransServicesUIFlags", 0).bin("BookKeeping", QzCodec.bookKeeping(0, 0))
            .u8("AndroidMarketUpdate", 0).i32("MinBet", 10).i32("MaxBet", 1000).i32("StepBet", 10).i32("DefaultBet", 10)
            .i32("Currency", 103);
        for (String f : "City State Address ZipCode Premise BirthDate FirstName LastName".split(" ")) r.str(f, "");
        r.str("M_Message", "").str("LoginExMessageURL", "").i32("NewInboxMessagesCount", a.unread())
            .str("AccountID", a.id).str("UserName", a.name).str("Phoneno", "");
        if (kind == 1) r.bin("GameList", new byte[4]);
        if (kind != 0) {
            String version = q.clientVersion(), latest = forcedVersion != null ? forcedVersion : version;
            r.str("LatestVersion", latest).str("UpdateMsg", latest.equals(version) ? ""
                : "A new version (" + latest + ") of the game is available. Please update.");
        }
        if (kind != 2) r.u8("ForceChangePIN", a.forcePin ? 1 : 0);
        return r;
    }

    QzCodec.Resp changePass(QzCodec.Req q, Account a) {
        QzCodec.Resp r = new QzCodec.Resp().str("x-qualeza-logout", "0");
        if (a.pass == null || !a.pass.equals(q.str("OldPass"))) {
            return r.status(13, "The current passcode is not correct.");
        }
        if (q.str("NewPass", "").length() < 4) return r.status(11, "The new passcode must have at least 4 characters.");
        a.pass = q.str("NewPass");
        a.forcePin = false;
        return r.status(1, "Your passcode has been changed.");
    }

    // ---- friend relations (the lists are built by Lobby) -----------------------------------

    /** Sends a friend request (or completes one the other side sent first); returns the message to show. */
    String befriend(Account from, Account to) {
        if (from == to) return "You cannot add yourself as a friend.";
        if (from.friends.contains(to.id)) return to.display() + " is already your friend.";
        if (from.requestsIn.contains(to.id)) {
            accept(from, to);
            return "You and " + to.display() + " are now friends.";
        }
        if (to.requestsIn.add(from.id)) {
            mail(to, "Friend request", "From " + from.display(),
                from.display() + " would like to be your friend. Open 'Play with friends' to answer.");
        }
        return "Your friend request was sent to " + to.display() + ".";
    }

    void accept(Account me, Account other) {
        me.requestsIn.remove(other.id);
        me.friends.add(other.id);
        other.friends.add(me.id);
        mail(other, "Friend request accepted", me.display(), me.display() + " accepted your friend request.");
    }

    // ---- inbox, referrals, Facebook --------------------------------------------------------

    /** Inbox_ActionType 10: a page of {@code count|id|date|title|readFlag|...}, newest first; 20: one message. */
    QzCodec.Resp inbox(QzCodec.Req q, Account a) {
        QzCodec.Resp r = new QzCodec.Resp();
        int action = q.u8("Inbox_ActionType", 0);
        if (action == 10) {
            int page = Math.max(1, q.u8("Inbox_PageIndex", 1)), size = Math.max(1, q.u8("Inbox_PageHCount", 10));
            int n = a.inbox.size(), count = 0;
            StringBuilder sb = new StringBuilder();
            for (int k = (page - 1) * size; k < Math.min(n, page * size); k++, count++) {
                Msg m = a.inbox.get(n - 1 - k);
                sb.append('|').append(m.id).append('|').append(m.date).append('|').append(m.title).append('|')
                    .append(m.read ? 1 : 0);
            }
            return r.str("Inbox_PageHeaders", count + sb.toString())
                .u8("Inbox_PagesCount", Math.min(127, Math.max(1, (n + size - 1) / size)))
                .i32("NewInboxMessagesCount", a.unread());
        }
        if (action != 20) return r.status(12, "Inbox action " + action + " is not implemented.");
        String id = q.str("Inbox_MessageID", "");
        for (Msg m : a.inbox) {
            if (m.id.equalsIgnoreCase(id) || m.date.equals(id)) {
                m.read = true;
                return r.str("Inbox_MessageDate", m.date).str("Inbox_MessageTitle", m.title)
                    .str("Inbox_MessageSubtitle", m.subtitle).str("Inbox_MessageContent", m.body)
                    .u8("Inbox_MessageLikeMe", 1).u8("Inbox_MessageShareMe", 1);
            }
        }
        return r.status(11, "This message does not exist.");
    }

    QzCodec.Resp refer(QzCodec.Req q, Account a) {
        boolean mail = q.u8("RFriend_ActionType", 0) == 2;
        String to = (mail ? q.str("RFriend_EMail", "") : q.str("PhoneNo", "")).trim();
        if (!to.matches(mail ? "[^@\\s]+@[^@\\s]+" : "\\+?[0-9 ]{6,}")) {
            return new QzCodec.Resp().status(11,
                mail ? "Please enter a valid e-mail address." : "Please enter a valid phone number.");
        }
        a.social.add((mail ? "refer-mail:" : "refer-phone:") + to);
        return new QzCodec.Resp().status(1, "Thank you! Your invitation was sent to " + to + ".");
    }

    /** FBook_ActionType 20 picture, 30 like, 40 comment, 50 share, or refer if FBook_SocialID is sent (UI 60). */
    QzCodec.Resp facebook(QzCodec.Req q, Account a) {
        QzCodec.Resp r = new QzCodec.Resp();
        String msgId = q.str("FBook_MessageID", "");
        if (a.fbExpired) {
            return r.status(141, null).str("FBook_LoginDialogURL", "https://m.facebook.com/dialog/oauth?display=touch");
        }
        switch (q.u8("FBook_ActionType", 0)) {
            case 20:
                a.social.add("picture");
                return r.status(1, "").bin("FBook_ProfPictureBytes",
                    QzCodec.png(q.i32("FBook_ProfPictureWidth", 64), q.i32("FBook_ProfPictureHeight", 64), a.color()));
            case 30:
                a.social.add("like:" + msgId);
                return r.status(1, "You like this message on Facebook.");
            case 40:
                a.social.add("comment:" + msgId);
                return r.status(1, "Your comment was posted on Facebook.");
            case 50:
                if (q.raw("FBook_SocialID") != null) {
                    a.social.add("refer-fb:" + q.str("FBook_SocialID"));
                    return r.status(1, "Your Facebook friends have been invited to play.");
                }
                a.social.add("share:" + msgId);
                return r.status(1, "The message was shared on your Facebook wall.");
            default:
                return r.status(12, "This Facebook action is not implemented.");
        }
    }
}
