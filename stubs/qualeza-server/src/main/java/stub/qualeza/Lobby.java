// Part of the stand-in game server (not the real one): lobby, player settings, tables and friends.
package stub.qualeza;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Game requests ({@code Holdem_ActionType} 1..10) and Friends requests: rooms, tables, private tables, friends. */
final class Lobby {
    static final class Room {
        final int id, sb, bb, minBuy, maxBuy;
        final String name;

        Room(int id, String name, int sb, int bb, int minBuy, int maxBuy) {
            this.id = id;
            this.name = name;
            this.sb = sb;
            this.bb = bb;
            this.minBuy = minBuy;
            this.maxBuy = maxBuy;
        }
    }

    static final String[] BOTS = {"Ada (bot)", "Max (bot)", "Lea (bot)", "Tom (bot)", "Ida (bot)", "Leo (bot)"};
    final List<Room> rooms = List.of(new Room(1, "Beginners", 10, 20, 200, 2000),
        new Room(2, "Regulars", 50, 100, 1000, 10000), new Room(3, "High Rollers", 250, 500, 5000, 30000));
    final Map<String, Table> tables = new LinkedHashMap<>();
    final Accounts accounts;
    private int nextPrivate = 1;

    Lobby(Accounts accounts) {
        this.accounts = accounts;
        int b = 0;
        for (Room r : rooms) {
            for (int k = 1; k <= 2; k++, b += 2) { // two public tables of 6 per room, two computer players each
                String id = Integer.toString(r.id * 100 + k);
                String[] bots = {BOTS[b % 6], BOTS[(b + 1) % 6]};
                tables.put(id, new Table(id, r.name + " " + k, r, 6, bots, accounts));
            }
        }
    }

    static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int itemPrice(int item) {
        return 5 + item;
    }

    Table tableOf(Accounts.Account a) {
        for (Table t : tables.values()) if (t.seatOf(a) >= 0) return t;
        return null;
    }

    private Table ownPrivate(Accounts.Account a) {
        for (Table t : tables.values()) if (a.id.equals(t.owner)) return t;
        return null;
    }

    /** "sb,bb,minBuy,maxBuy" of a table's room. */
    private static String limits(Table t) {
        return t.room.sb + "," + t.room.bb + "," + t.room.minBuy + "," + t.room.maxBuy;
    }

    /** Does a Holdem_TableTypeID list ("1" or "1,2,3"; empty = all) include the table's room? */
    private static boolean inRooms(Table t, String csv) {
        List<String> ids = Arrays.asList(csv.replace(" ", "").split(","));
        return t.owner == null && (csv.trim().isEmpty() || ids.contains(Integer.toString(t.room.id)));
    }

    // ---- Game ------------------------------------------------------------------------------

    QzCodec.Resp game(QzCodec.Req q, Accounts.Account a, long now) {
        QzCodec.Resp r = new QzCodec.Resp();
        int action = q.u8("Holdem_ActionType", 0);
        switch (action) {
            case 1: // full state
            case 2: // minimal state (the full player records are sent anyway)
                poll(q, a, r, now);
                break;
            case 3:
                settings(q, a, r);
                break;
            case 4: {
                StringBuilder sb = new StringBuilder();
                int n = 0;
                for (Table t : tables.values()) {
                    if (!inRooms(t, q.str("Holdem_TableTypeID", ""))) continue;
                    sb.append(t.id).append(',').append(t.room.id).append(',').append(t.name).append(',')
                        .append(t.occupied()).append('/').append(t.maxPlayers).append(',')
                        .append(t.id.endsWith("1") ? 1 : 2).append(",0,"); // speed 1 fast / 2 slow, not fixed-limit
                    n++;
                }
                r.str("Holdem_TablesList", n + "," + sb);
                break;
            }
            case 5:
                playerAct(q, a, r, now);
                break;
            case 6: {
                StringBuilder sb = new StringBuilder().append(rooms.size()).append(',');
                for (Room m : rooms) {
                    sb.append(m.id).append(',').append(m.name).append(',').append(m.sb).append(',').append(m.bb)
                        .append(',').append(m.minBuy).append(',').append(m.maxBuy).append(",0%,");
                }
                r.str("Holdem_TablesTypes", sb.toString());
                break;
            }
            case 7: { // find a seat: a table the player can afford, as full as possible
                Table best = null;
                for (Table t : tables.values()) {
                    if (inRooms(t, q.str("Holdem_TableTypeID", "")) && t.occupied() < t.maxPlayers
                            && (best == null || score(t, a) > score(best, a))) {
                        best = t;
                    }
                }
                if (best == null) r.status(1, "No free seat was found, please try again later.");
                else r.str("Holdem_TableID", best.id).u8("Holdem_MaxPlayers", best.maxPlayers);
                break;
            }
            case 8:
                saveSettings(q, a, r);
                break;
            case 9: { // create a private table (or return the one the player already owns)
                Table t = ownPrivate(a);
                if (t == null) {
                    String id = "P" + nextPrivate++;
                    int k = parse(q.str("Holdem_TableTypeID"), 1) - 1;
                    Room room = rooms.get(Math.max(0, Math.min(rooms.size() - 1, k)));
                    t = new Table(id, "Private " + id, room, 8, new String[] {BOTS[nextPrivate % 6]}, accounts);
                    t.owner = a.id;
                    t.token = "INV" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                    tables.put(id, t);
                }
                r.str("Holdem_TableID", t.id).str("Friends_Invitation", t.token);
                break;
            }
            case 10: { // resume a private table
                Table t = tables.get(q.str("Holdem_TableID", ""));
                if (t == null || t.owner == null) {
                    r.status(11, "This private table does not exist any more.");
                } else {
                    String invites = String.join(",", t.invited) + (t.invited.isEmpty() ? "" : ",");
                    r.str("Friends_Invitation", t.token).str("Holdem_PrivateInvites", invites);
                }
                break;
            }
            default:
                r.status(12, "Game action " + action + " is not implemented.");
        }
        return r.i32("PlayCredits", a.credits);
    }

    private static int score(Table t, Accounts.Account a) {
        return (a.credits >= t.room.minBuy ? 100 : 0) + t.occupied();
    }

    private void poll(QzCodec.Req q, Accounts.Account a, QzCodec.Resp r, long now) {
        Table t = tables.get(q.str("Holdem_TableID", ""));
        if (t == null) {
            r.status(11, "This table does not exist any more.");
            return;
        }
        t.tick(now);
        String last = q.str("Chat_LastMsgID", "");
        boolean preview = last.isEmpty(); // the lobby preview sends an empty Chat_LastMsgID, the table sends "0".."n"
        if (!preview) {
            t.clientSay(a, q.str("Chat_ClientSay"));
            t.sendItems(a, q.str("Holdem_SendItems"));
            t.addFriends(a, q.str("Holdem_AddFriend"));
        }
        t.snapshot(r, a, !preview, now);
        if (q.raw("Holdem_AvatarList") != null) {
            t.avatars(r, q.str("Holdem_AvatarList"), q.i32("Image_Width", 64), q.i32("Image_Height", 64));
        }
        if (q.raw("Holdem_FriendList") != null) {
            r.str("Holdem_FriendsStatus", t.friendsStatus(a, q.str("Holdem_FriendList")));
        }
        t.chatSince(r, preview ? null : last);
    }

    /** PLAYER_ACTS: always status 1 with a snapshot; errors travel in Holdem_ActionRespCode and the message. */
    private void playerAct(QzCodec.Req q, Accounts.Account a, QzCodec.Resp r, long now) {
        int action = q.u8("Holdem_PlayerActionID", 0), rc = 1;
        Table t = tables.get(q.str("Holdem_TableID", "")), mine = tableOf(a);
        String err = "";
        if (action == Table.QUIT && (t == null || t.seatOf(a) < 0)) {
            if (mine != null) mine.quit(a, now); // the lobby's resume panel sends QUIT with a stale table id
            t = t == null ? mine : t;
        } else if (t == null) {
            rc = 2;
            err = "This table does not exist any more.";
        } else if (action == Table.JOIN && mine != null && mine != t) {
            rc = 2;
            err = "You are already seated at " + mine.name + ". Leave that table first.";
        } else {
            t.tick(now);
            rc = t.act(a, action, q.i32("Holdem_PlayerActionParam", 0), now);
            err = t.err;
        }
        r.u8("Holdem_PlayerActionID", action).u8("Holdem_ActionRespCode", rc);
        if (rc != 1) r.msg = err;
        if (t == null) t = new Table("0", "", rooms.get(0), 6, new String[0], accounts); // an empty table
        t.snapshot(r, a, true, now);
        t.chatSince(r, q.str("Chat_LastMsgID"));
    }

    private void settings(QzCodec.Req q, Accounts.Account a, QzCodec.Resp r) {
        r.str("Nickname", a.nick).u8("AvatarID", a.avatar).u8("Holdem_DefaultAction", a.defAction)
            .u8("Holdem_PlayerRank", a.rank()).u8("Holdem_PlayerChooseTable", 1).u8("Holdem_ShowLeaderboard", 0)
            .u8("Friends_PendingCount", Math.min(127, a.requestsIn.size()))
            .u8("Friends_Count", Math.min(127, a.friends.size()))
            .u8("Friends_PendingInviteCount", Math.min(127, a.invites.size()));
        if (a.avatar == 0) {
            r.bin("Image_Bytes", QzCodec.png(q.i32("Image_Width", 64), q.i32("Image_Height", 64), a.color()));
        }
        StringBuilder items = new StringBuilder("26;");
        for (int i = 1; i <= 26; i++) items.append(i).append(',').append(itemPrice(i)).append(';');
        r.str("Holdem_ItemList", items.toString());
        Table own = ownPrivate(a), at = tableOf(a);
        if (own != null) r.str("Holdem_OwnPrivateTable", own.id + ",0," + limits(own));
        if (at != null && at.owner != null) { // still seated at a private table: offer to resume it
            r.str("Holdem_LastTableDetails", at.id + "," + at.name + ",0," + limits(at) + "," + at.maxPlayers);
        }
    }

    private void saveSettings(QzCodec.Req q, Accounts.Account a, QzCodec.Resp r) {
        String nick = q.str("Nickname", "").trim();
        if (!nick.matches("[A-Za-z0-9_. -]{2,16}")) {
            r.status(11, "The nickname must have 2 to 16 letters, digits, spaces, '.', '-' or '_'.");
        } else if (accounts.nickTaken(nick, a)) {
            r.status(3, "The nickname " + nick + " is already taken.");
        } else {
            a.nick = nick;
            a.avatar = q.u8("AvatarID", 1) <= 24 ? q.u8("AvatarID", 1) : 1;
            a.defAction = q.u8("Holdem_DefaultAction", 17) == 13 ? 13 : 17;
            r.status(1, "Settings saved");
        }
    }

    // ---- Friends ---------------------------------------------------------------------------

    QzCodec.Resp friends(QzCodec.Req q, Accounts.Account a) {
        QzCodec.Resp r = new QzCodec.Resp();
        int action = q.u8("Friends_ActionType", 0);
        int w = q.i32("Friends_AvatarWidth", 64), h = q.i32("Friends_AvatarHeight", 64);
        Accounts.Account other = accounts.byId.get(q.str("Friends_AccountID", ""));
        switch (action) {
            case 10: // friends list (pending requests first)
            case 20: { // search by name
                List<Accounts.Account> list = new ArrayList<>();
                String s = q.str("Friends_SearchString", "").trim().toLowerCase(Locale.ROOT);
                for (Accounts.Account o : accounts.byId.values()) {
                    boolean match = action == 10 ? a.friends.contains(o.id) : o != a && !s.isEmpty()
                        && (o.name.toLowerCase(Locale.ROOT).contains(s) || o.nick.toLowerCase(Locale.ROOT).contains(s));
                    if (match) list.add(o);
                }
                int size = Math.max(1, q.u8("Friends_PageListCount", 10));
                int from = Math.min(list.size(), (Math.max(1, q.u8("Friends_PageIndex", 1)) - 1) * size);
                r.u8("Friends_PageCount", Math.min(127, Math.max(1, (list.size() + size - 1) / size)));
                List<Accounts.Account> page = list.subList(from, Math.min(list.size(), from + size));
                r.str("Friends_PageList", friendList(r, page, null, w, h));
                if (action == 10 && !a.requestsIn.isEmpty()) {
                    List<Accounts.Account> pending = new ArrayList<>();
                    for (String id : a.requestsIn) pending.add(accounts.byId.get(id));
                    r.str("Friends_PendingList", friendList(r, pending, "pending", w, h));
                }
                return r;
            }
            case 30: // friend request
                if (other == null) return r.status(11, "This player does not exist.");
                return r.status(1, accounts.befriend(a, other));
            case 31: // answer a request: 2 accept, 3 reject
                if (other != null && a.requestsIn.contains(other.id)) {
                    if (q.u8("Friends_Accept", 0) == 2) accounts.accept(a, other);
                    else a.requestsIn.remove(other.id);
                }
                return r;
            case 39: // remove
                if (other == null || !a.friends.remove(other.id)) {
                    return r.status(11, "This player is not your friend.");
                }
                other.friends.remove(a.id);
                return r.status(1, other.display() + " was removed from your friends.");
            case 40: { // invite to the private table of the token
                Table t = null;
                for (Table x : tables.values()) {
                    if (x.token != null && x.token.equals(q.str("Friends_Invitation"))) t = x;
                }
                if (other == null || t == null) return r.status(11, "This invitation is not valid any more.");
                t.invited.add(other.id);
                Accounts.Invite inv = new Accounts.Invite();
                inv.from = a.id;
                inv.table = t.id;
                inv.time = System.currentTimeMillis();
                other.invites.add(inv);
                accounts.mail(other, "Invitation to a private table", "From " + a.display(),
                    a.display() + " invites you to play at " + t.name + ". Open 'Play with friends' to join.");
                r.str("Friends_AccountID", other.id);
                return r.status(1, "Your invitation was sent to " + other.display() + ".");
            }
            case 41: { // pending invitations, delivered once
                StringBuilder sb = new StringBuilder();
                int n = 0;
                for (Accounts.Invite inv : a.invites) {
                    Table t = tables.get(inv.table);
                    Accounts.Account from = accounts.byId.get(inv.from);
                    if (t == null || from == null) continue;
                    sb.append(from.id).append('|').append(inv.time).append("|0|0|").append(t.id).append(',')
                        .append(from.name).append(',').append(from.display()).append(',').append(from.avatar)
                        .append(',')
                        .append(limits(t)).append('#');
                    n++;
                    if (from.avatar == 0) r.bin("Friends_AvatarImage_" + from.id, QzCodec.png(w, h, from.color()));
                }
                a.invites.clear();
                return r.str("Friends_InvitationsList", n + "#" + sb);
            }
            default:
                return r.status(12, "Friends action " + action + " is not implemented.");
        }
    }

    /** {@code count#AID|status|first|last|nick|avatar|date|rank|table|money|sb|bb|minBuy|maxBuy|seats|limited|#...} */
    private String friendList(QzCodec.Resp r, List<Accounts.Account> list, String status, int w, int h) {
        StringBuilder sb = new StringBuilder().append(list.size()).append('#');
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (Accounts.Account f : list) {
            Table t = tableOf(f);
            String table = t == null ? "|0|0|0|0|0|0|0|"
                : t.id + "|0|" + limits(t).replace(',', '|') + "|" + t.maxPlayers + "|0|";
            String st = status != null ? status : accounts.online(f) ? "online" : "offline";
            sb.append(f.id).append('|').append(st).append('|').append(f.name).append("||").append(f.display())
                .append('|').append(f.avatar).append('|')
                .append(f.lastSeen == 0 ? "-" : day.format(new Date(f.lastSeen))).append('|').append(f.rank())
                .append('|').append(table).append('#');
            if (f.avatar == 0) r.bin("Friends_AvatarImage_" + f.id, QzCodec.png(w, h, f.color()));
        }
        return sb.toString();
    }
}
