// Part of the stand-in game server (not the real one): a hold'em table that plays real hands with computer players.
package stub.qualeza;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * One hold'em table: 8 seat slots (at most {@code maxPlayers} taken), blinds, a seeded deck, four
 * betting rounds, showdown with side and split pots, computer players, chat and gifts. Runs under
 * the server lock; {@link #tick} advances the time-driven state before every reply.
 */
final class Table {
    static final int JOIN = 10, BUY = 11, BET = 12, CALL = 13, CHECK = 14, RAISE = 15, ALL_IN = 16, FOLD = 17,
        QUIT = 18, SIT_IN = 19, SIT_OUT = 20, REBUY = 21;
    static final long SHOWDOWN_MS = 3000, SHOWDOWN_MAX_MS = 20000, IDLE_MS = 1000;
    static final int TURN_SECONDS = 30;

    static final class Seat {
        Accounts.Account acc; // null for a computer player
        String botName;
        int botAvatar, stack, bet, total, pending, c1 = -1, c2 = -1, last, item;
        boolean inHand, folded, allIn, acted, away, waitBB, owesBB, postBB; // owesBB: back from sitting out

        boolean human() {
            return acc != null;
        }

        String nick() {
            return acc != null ? acc.display() : botName;
        }
    }

    final String id, name;
    final Lobby.Room room;
    final int maxPlayers;
    final Accounts accounts;
    String owner, token; // private tables only
    final Set<String> invited = new LinkedHashSet<>();

    final Seat[] seats = new Seat[8];
    final List<String> chat = new ArrayList<>();
    private final Map<String, Integer> winnersSent = new HashMap<>(); // account id -> hand number
    int round, dealer = -1, sb = -1, bb = -1, cur = -1, prev = -1, currentBet, minRaise, handNo, dead, boardN;
    final int[] board = new int[5], pots = new int[7];
    boolean showdown;
    String winners = "0;", err = "";
    long showdownAt, resetAt, turnAt;
    private int[] deck;
    private int deckPos;

    Table(String id, String name, Lobby.Room room, int maxPlayers, String[] bots, Accounts accounts) {
        this.id = id;
        this.name = name;
        this.room = room;
        this.maxPlayers = maxPlayers;
        this.accounts = accounts;
        for (int k = 0; k < bots.length; k++) {
            Seat s = seats[k == 0 ? 2 : 5] = new Seat();
            s.botName = bots[k];
            s.botAvatar = 3 + 4 * k;
            s.stack = botStack();
        }
    }

    private int botStack() {
        return (room.minBuy + room.maxBuy) / 2;
    }

    int seatOf(Accounts.Account a) {
        for (int i = 0; i < 8; i++) if (seats[i] != null && seats[i].acc == a) return i;
        return -1;
    }

    int occupied() {
        int n = 0;
        for (Seat s : seats) if (s != null) n++;
        return n;
    }

    private boolean inPlay() {
        return round >= 1 && round <= 4;
    }

    private int fail(String msg) {
        err = msg;
        return 2;
    }

    // ---- player requests -------------------------------------------------------------------

    /** Handles one Holdem_PlayerActionID; returns the Holdem_ActionRespCode (message in {@link #err}). */
    int act(Accounts.Account a, int action, int param, long now) {
        err = "";
        if (action == JOIN) return join(a, param);
        int i = seatOf(a);
        if (i < 0) return fail("You are not seated at this table.");
        Seat s = seats[i];
        switch (action) {
            case BUY:
            case REBUY:
                return buy(s, param);
            case SIT_OUT:
                s.away = s.owesBB = true;
                tick(now);
                return 1;
            case SIT_IN: // param 21 posts the missed big blind in the next hand, 22 waits for it
                s.away = s.owesBB = false;
                s.waitBB = param == 22;
                s.postBB = param == 21;
                return 1;
            case QUIT:
                quit(a, now);
                return 1;
            default:
                if (!inPlay() || cur != i) return fail("Please wait for your turn.");
                int rc = apply(i, action, param);
                if (rc == 1) advance(now); // the others act on the next request: the client starts a turn only after one that is not its own
                return rc;
        }
    }

    private int join(Accounts.Account a, int seat) {
        if (seatOf(a) >= 0) return fail("You are already seated at this table.");
        if (seat < 0 || seat > 7 || seats[seat] != null) return fail("This seat is taken, please choose another one.");
        if (occupied() >= maxPlayers) return fail("Sorry, this table is full.");
        seats[seat] = new Seat();
        seats[seat].acc = a;
        chat.add("[game]: " + a.display() + " sits down");
        if (a.credits >= room.minBuy) return 1;
        err = "You need at least " + room.minBuy + " chips to play at this table.";
        return 5; // seated anyway, so the buy panel keeps a local player
    }

    private int buy(Seat s, int amount) {
        int space = room.maxBuy - s.stack - s.pending;
        if (space <= 0) return fail("You already have the maximum buy-in at this table.");
        amount = Math.min(amount, space);
        if (amount < (s.stack + s.pending == 0 ? Math.min(room.minBuy, space) : 1)) {
            return fail("The minimum buy-in at this table is " + room.minBuy + " chips.");
        }
        if (amount > s.acc.credits) {
            err = "You do not have enough chips. Your balance is " + s.acc.credits + ".";
            return 5;
        }
        s.acc.credits -= amount;
        if (s.inHand) s.pending += amount; // added when the hand ends
        else s.stack += amount;
        s.last = BUY;
        return 1;
    }

    /** Leaves the table: a live hand is forfeited, the stack goes back to PlayCredits. */
    void quit(Accounts.Account a, long now) {
        int i = seatOf(a);
        if (i < 0) return;
        Seat s = seats[i];
        if (s.inHand && round != 5) dead += s.total;
        a.credits += s.stack + s.pending;
        seats[i] = null;
        chat.add("[game]: " + a.display() + " leaves the table");
        if (inPlay() && (cur == i || live() <= 1)) advance(now);
    }

    // ---- hand flow -------------------------------------------------------------------------

    /** Ends a finished showdown, starts hands, and plays computer, away and timed-out players. */
    void tick(long now) {
        long shown = now - showdownAt;
        if (round == 5 && shown >= SHOWDOWN_MS && (allSawShowdown() || shown >= SHOWDOWN_MAX_MS)) {
            endHand(now);
        }
        if (round == 0 && now - resetAt >= IDLE_MS) maybeStart(now);
        for (int guard = 0; inPlay() && guard < 200; guard++) {
            Seat s = seats[cur];
            if (!s.human()) {
                botMove(cur);
            } else if (s.away || !accounts.online(s.acc)) {
                apply(cur, currentBet > s.bet ? FOLD : CHECK, 0);
            } else if (now - turnAt >= TURN_SECONDS * 1000L) { // the saved default: 13 check/call, 17 check/fold
                apply(cur, currentBet > s.bet ? s.acc.defAction : CHECK, 0);
            } else {
                return; // a human's turn
            }
            advance(now);
        }
    }

    private boolean ready(Seat s) {
        return s != null && !s.away && s.stack >= room.bb && (!s.human() || accounts.online(s.acc));
    }

    private void maybeStart(long now) {
        int ready = 0, humans = 0;
        for (Seat s : seats) {
            if (s != null && !s.human() && s.stack < room.bb) s.stack = botStack(); // computer players rebuy
            if (ready(s)) {
                ready++;
                if (s.human()) humans++;
            }
        }
        if (ready >= 2 && humans >= 1) startHand(now);
    }

    private void startHand(long now) {
        handNo++;
        // The deck is shuffled with a Random seeded from the table id's hash and the hand number.
        // A given table therefore deals the same cards for the same hand number on every run,
        // whereas a live poker server shuffles unpredictably.
        Random rnd = new Random(id.hashCode() * 1_000_003L + handNo); // seeded: the same deals every run
        deck = new int[52];
        for (int k = 0; k < 52; k++) deck[k] = k;
        for (int k = 51; k > 0; k--) {
            int j = rnd.nextInt(k + 1), t = deck[k];
            deck[k] = deck[j];
            deck[j] = t;
        }
        deckPos = boardN = dead = currentBet = 0;
        int players = 0;
        for (Seat s : seats) {
            if (s == null) continue;
            s.inHand = ready(s);
            s.folded = s.allIn = s.acted = s.waitBB = false;
            s.bet = s.total = s.last = 0;
            s.c1 = s.c2 = -1;
            if (s.inHand) players++;
        }
        dealer = next(dealer);
        sb = players == 2 ? dealer : next(dealer); // heads-up: the dealer posts the small blind
        bb = next(sb);
        minRaise = room.bb;
        put(seats[sb], Math.min(room.sb, seats[sb].stack));
        put(seats[bb], Math.min(room.bb, seats[bb].stack));
        for (Seat s : seats) {
            if (s == null || !s.postBB || !s.inHand) continue;
            if (s != seats[bb]) put(s, Math.min(room.bb - s.bet, s.stack));
            s.postBB = false;
        }
        for (int k = 1; k <= 16; k++) {
            Seat s = seats[(dealer + k) % 8];
            if (s != null && s.inHand) {
                if (k <= 8) s.c1 = deck[deckPos++];
                else s.c2 = deck[deckPos++];
            }
        }
        round = 1;
        prev = cur = bb;
        chat.add("[game]: Hand #" + handNo + " - dealer " + seats[dealer].nick() + ", blinds " + room.sb + "/"
            + room.bb);
        advance(now);
    }

    /** The next seat after {@code from} that is in the hand. */
    private int next(int from) {
        for (int k = 1; k <= 8; k++) {
            int i = (Math.max(from, -1) + 8 + k) % 8;
            if (seats[i] != null && seats[i].inHand) return i;
        }
        return -1;
    }

    private void put(Seat s, int n) {
        s.stack -= n;
        s.bet += n;
        s.total += n;
        s.allIn |= s.stack == 0;
        if (s.bet > currentBet) { // a raise re-opens the action for everybody else
            minRaise = Math.max(minRaise, s.bet - currentBet);
            currentBet = s.bet;
            for (Seat o : seats) if (o != null && o != s) o.acted = false;
        }
    }

    private int live() {
        int n = 0;
        for (Seat s : seats) if (s != null && s.inHand && !s.folded) n++;
        return n;
    }

    private int able() {
        int n = 0;
        for (Seat s : seats) if (s != null && s.inHand && !s.folded && !s.allIn) n++;
        return n;
    }

    private boolean needs(Seat s) {
        if (s == null || !s.inHand || s.folded || s.allIn) return false;
        if (able() <= 1 && s.bet >= currentBet) return false; // nobody left to bet against
        return !s.acted || s.bet < currentBet;
    }

    /** Applies a betting action of seat i. BET/RAISE amounts are the chips added, clamped to the rules. */
    private int apply(int i, int action, int param) {
        Seat s = seats[i];
        int toCall = Math.max(0, currentBet - s.bet);
        switch (action) {
            case FOLD:
                s.folded = true;
                break;
            case CHECK:
                if (toCall > 0) return fail("You cannot check, there are " + toCall + " chips to call.");
                break;
            case CALL:
                action = toCall == 0 ? CHECK : toCall >= s.stack ? ALL_IN : CALL;
                put(s, Math.min(toCall, s.stack));
                break;
            case BET:
            case RAISE:
                int add = Math.max(param, (currentBet == 0 ? room.bb : currentBet + minRaise) - s.bet);
                action = add >= s.stack ? ALL_IN : currentBet == 0 ? BET : RAISE;
                put(s, Math.min(add, s.stack));
                break;
            case ALL_IN:
                put(s, s.stack);
                break;
            default:
                return fail("Unknown action " + action + ".");
        }
        s.last = action;
        s.acted = true;
        prev = i;
        return 1;
    }

    /** Moves the turn on after the current seat acted; deals the next street or ends the hand. */
    private void advance(long now) {
        while (live() > 1) {
            for (int k = 1; k <= 8; k++) {
                int i = (cur + k) % 8;
                if (needs(seats[i])) {
                    cur = i;
                    turnAt = now;
                    return;
                }
            }
            currentBet = 0; // the street is over
            minRaise = room.bb;
            for (Seat s : seats) {
                if (s == null) continue;
                s.bet = 0;
                s.acted = false;
                if (s.inHand && !s.folded && !s.allIn) s.last = 0;
            }
            if (round == 4 || able() <= 1) {
                while (boardN < 5) board[boardN++] = deck[deckPos++];
                break;
            }
            for (int k = ++round == 2 ? 3 : 1; k > 0; k--) board[boardN++] = deck[deckPos++];
            cur = dealer;
        }
        finish(now);
    }

    /** Awards the pot: a win by folds, or a showdown with side pots (uncalled chips go back). */
    private void finish(long now) {
        Arrays.fill(pots, 0);
        List<Integer> live = new ArrayList<>();
        int all = dead;
        for (int i = 0; i < 8; i++) {
            if (seats[i] == null) continue;
            all += seats[i].total;
            seats[i].bet = 0;
            if (seats[i].inHand && !seats[i].folded) live.add(i);
        }
        StringBuilder w = new StringBuilder();
        int entries = 0;
        showdown = live.size() > 1;
        if (!showdown) {
            Seat s = seats[live.get(0)];
            s.stack += all;
            pots[0] = all;
            w.append(live.get(0)).append(",0,,").append(all).append(",;");
            entries = 1;
            won(s, all, null);
        } else {
            Map<Integer, HandEval.Result> res = new HashMap<>();
            TreeSet<Integer> levels = new TreeSet<>();
            for (int i : live) {
                Seat s = seats[i];
                res.put(i, HandEval.best(new int[] {s.c1, s.c2, board[0], board[1], board[2], board[3], board[4]}));
                levels.add(s.total);
            }
            int extra = all - dead; // chips folded above the top level also go to the main pot
            for (Seat s : seats) if (s != null) extra -= Math.min(s.total, levels.last());
            int prevLevel = 0, p = 0;
            for (int level : levels) {
                int amount = p == 0 ? dead + extra : 0;
                for (Seat s : seats) if (s != null) amount += Math.min(s.total, level) - Math.min(s.total, prevLevel);
                prevLevel = level;
                List<Integer> elig = new ArrayList<>();
                long best = -1;
                for (int i : live) {
                    if (seats[i].total < level) continue;
                    elig.add(i);
                    best = Math.max(best, res.get(i).value);
                }
                if (elig.size() == 1) { // uncalled chips go back
                    seats[elig.get(0)].stack += amount;
                    continue;
                }
                List<Integer> win = new ArrayList<>();
                for (int i : elig) if (res.get(i).value == best) win.add(i);
                for (int k = 0; k < win.size(); k++) {
                    int i = win.get(k), got = amount / win.size() + (k == 0 ? amount % win.size() : 0);
                    HandEval.Result r = res.get(i);
                    seats[i].stack += got;
                    StringBuilder digits = new StringBuilder();
                    for (int u : r.used) digits.append(u);
                    w.append(i).append(',').append(p).append(',').append(digits).append(',').append(got).append(',')
                        .append(r.name()).append(';');
                    entries++;
                    won(seats[i], got, r.name());
                }
                pots[p++] = amount;
            }
        }
        winners = entries + ";" + w;
        round = 5;
        cur = -1;
        currentBet = 0;
        showdownAt = now;
    }

    private void won(Seat s, int amount, String hand) {
        chat.add("[game]: " + s.nick() + " wins " + amount + (hand == null ? "" : " with " + hand));
        if (s.human()) s.acc.handsWon++;
    }

    private boolean allSawShowdown() {
        for (Seat s : seats) {
            if (s != null && s.human() && accounts.online(s.acc) && !sawShowdown(s.acc)) return false;
        }
        return true;
    }

    private boolean sawShowdown(Accounts.Account a) {
        return Integer.valueOf(handNo).equals(winnersSent.get(a.id));
    }

    private void endHand(long now) {
        round = boardN = dead = currentBet = 0;
        Arrays.fill(pots, 0);
        for (Seat s : seats) {
            if (s == null) continue;
            s.inHand = s.folded = s.allIn = s.acted = false;
            s.bet = s.total = s.last = 0;
            s.c1 = s.c2 = -1;
            s.stack += s.pending;
            s.pending = 0;
        }
        resetAt = now;
    }

    /** Deterministic computer player: bets/raises strong hands once per street, calls cheap bets, else folds. */
    private void botMove(int i) {
        Seat s = seats[i];
        int toCall = currentBet - s.bet, strength;
        if (boardN == 0) {
            int r1 = s.c1 / 4, r2 = s.c2 / 4;
            strength = r1 == r2 ? (r1 >= 8 ? 3 : 2) : Math.min(r1, r2) >= 8 && Math.max(r1, r2) >= 11 ? 1 : 0;
        } else {
            int[] cards = Arrays.copyOf(new int[] {s.c1, s.c2}, 2 + boardN);
            System.arraycopy(board, 0, cards, 2, boardN);
            strength = Math.min(3, HandEval.best(cards).category());
        }
        boolean raised = s.last == BET || s.last == RAISE;
        if (toCall <= 0) apply(i, strength >= 2 && !raised ? BET : CHECK, 2 * room.bb);
        else if (strength >= 3 && !raised) apply(i, RAISE, toCall + minRaise);
        else apply(i, strength >= 1 || toCall * 4 <= s.stack ? CALL : FOLD, 0);
    }

    // ---- chat, gifts, friends --------------------------------------------------------------

    /** Appends the Chat_ClientSay lines ("nick: text", newline-separated) of a seated player. */
    void clientSay(Accounts.Account a, String text) {
        if (text == null || seatOf(a) < 0) return;
        for (String line : text.split("\n")) {
            String msg = line.substring(line.indexOf(':') + 1).trim();
            if (!msg.isEmpty()) chat.add(a.display() + ": " + msg.substring(0, Math.min(64, msg.length())));
        }
    }

    /** Holdem_SendItems "seat,itemId;...": pays the item price and shows the item on that seat. */
    void sendItems(Accounts.Account a, String spec) {
        int from = seatOf(a);
        if (spec == null || from < 0) return;
        for (String e : spec.split(";")) {
            String[] p = e.split(",");
            int to = p.length == 2 ? Lobby.parse(p[0], -1) : -1, item = p.length == 2 ? Lobby.parse(p[1], 0) : 0;
            if (to >= 0 && to < 8 && seats[to] != null && item >= 1 && item <= 26
                    && a.credits >= Lobby.itemPrice(item)) {
                a.credits -= Lobby.itemPrice(item);
                seats[to].item = item;
                chat.add("[gift]: " + from + "," + to);
            }
        }
    }

    /** Holdem_AddFriend "seat,": a friend request to the player on each seat. */
    void addFriends(Accounts.Account a, String spec) {
        int from = seatOf(a);
        if (spec == null || from < 0) return;
        for (String e : spec.split(",")) {
            int to = Lobby.parse(e, -1);
            if (to < 0 || to > 7 || to == from || seats[to] == null) continue;
            chat.add("[addfriend]: " + from + "," + to);
            if (seats[to].human()) accounts.befriend(a, seats[to].acc);
        }
    }

    /** Holdem_FriendList "seat,seat," to Holdem_FriendsStatus "seat,status;" (0 none, 1 pending, 2 friends). */
    String friendsStatus(Accounts.Account a, String spec) {
        StringBuilder sb = new StringBuilder();
        for (String e : spec.split(",")) {
            int i = Lobby.parse(e, -1);
            if (i < 0 || i > 7 || seats[i] == null) continue;
            Accounts.Account o = seats[i].acc;
            boolean pending = o != null && (a.requestsIn.contains(o.id) || o.requestsIn.contains(a.id));
            int st = o == null ? 0 : a.friends.contains(o.id) ? 2 : pending ? 1 : 0;
            sb.append(i).append(',').append(st).append(';');
        }
        return sb.toString();
    }

    /** Holdem_AvatarList: pictures for the requested seats whose players use avatar 0 (own picture). */
    void avatars(QzCodec.Resp r, String spec, int w, int h) {
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (String e : spec.split(",")) {
            int i = Lobby.parse(e, -1);
            if (i >= 0 && i < 8 && seats[i] != null && seats[i].human() && seats[i].acc.avatar == 0) {
                list.append(i).append(',');
                // Here a player who uses their own picture (avatar 0) gets a generated w by h PNG
                // filled with the account's colour, not an image the player supplied.
                r.bin("Holdem_Image_" + n++, QzCodec.png(w, h, seats[i].acc.color()));
            }
        }
        if (n > 0) r.str("Holdem_AvatarList", list.toString());
    }

    /** Chat_Lines after the client's Chat_LastMsgID (at most 20) and the new Chat_LastMsgID. */
    void chatSince(QzCodec.Resp r, String lastId) {
        StringBuilder sb = new StringBuilder();
        for (int k = Math.max(0, Math.max(Lobby.parse(lastId, chat.size()), chat.size() - 20)); k < chat.size(); k++) {
            sb.append(chat.get(k).replace('\n', ' ')).append('\n');
        }
        if (sb.length() > 0) r.str("Chat_Lines", sb.toString());
        r.str("Chat_LastMsgID", Integer.toString(chat.size()));
    }

    // ---- snapshot --------------------------------------------------------------------------

    /** Card byte as the client decodes it: (rankCode << 2) | suit; rankCode 0..8 = 2..10, 9 = A, 10..12 = J, Q, K. */
    static int wire(int card) {
        int r = card / 4;
        return ((r <= 8 ? r : r == 12 ? 9 : r + 1) << 2) | (card % 4);
    }

    private int status(int i) {
        Seat s = seats[i];
        if (s.away) return 8;
        if (!s.inHand) return s.waitBB ? 9 : 7;
        if (s.folded) return 2;
        if (s.allIn) return 3;
        if (inPlay() && cur == i) return 1;
        return s.last == BET || s.last == RAISE ? 5 : s.last == CALL ? 6 : 4;
    }

    /** Writes Holdem_GameState, Holdem_PlayersFull and, on the viewer's first round-5 reply, Holdem_Winners. */
    void snapshot(QzCodec.Resp r, Accounts.Account me, boolean track, long now) {
        int mine = me == null ? -1 : seatOf(me), collected = dead;
        int maxSec = TURN_SECONDS;
        for (Seat s : seats) if (s != null) collected += s.total - s.bet;
        ByteBuffer g = ByteBuffer.allocate(49).putInt(Lobby.parse(id.replaceAll("\\D", ""), 0)).put((byte) 1)
            .put((byte) (inPlay() ? cur : -1)).put((byte) prev).put((byte) dealer).put((byte) sb).put((byte) bb)
            .put((byte) mine);
        for (int k = 0; k < 7; k++) g.putInt(round == 5 ? pots[k] : round > 0 && k == 0 ? collected : 0);
        g.putInt(currentBet).put((byte) round);
        for (int k = 0; k < 5; k++) g.put((byte) (k < boardN ? wire(board[k]) : 0));
        ByteBuffer p = ByteBuffer.allocate(1 + 36 * occupied()).put((byte) occupied());
        for (int i = 0; i < 8; i++) {
            Seat s = seats[i];
            if (s == null) continue;
            byte[] nick = Arrays.copyOf(s.nick().getBytes(StandardCharsets.UTF_8), 16);
            boolean show = s.c1 >= 0 && (i == mine || round == 5 && showdown && s.inHand && !s.folded);
            int secs = inPlay() && cur == i ? (int) Math.max(1, maxSec - (now - turnAt) / 1000) : 0;
            p.put(nick).put((byte) (show ? wire(s.c1) : 0)).put((byte) (show ? wire(s.c2) : 0)).put((byte) status(i))
                .put((byte) i).putInt(s.stack).putInt(s.bet).put((byte) (s.human() ? s.acc.avatar : s.botAvatar))
                .put((byte) (s.human() ? s.acc.rank() : 2)).put((byte) secs).put((byte) maxSec) // never 0: the client divides its turn countdown by it
                .put((byte) s.last).put((byte) (inPlay() && needs(s) ? 0 : 1)).put((byte) (s.owesBB ? 1 : 0)).put((byte) s.item);
        }
        r.bin("Holdem_GameState", g.array()).bin("Holdem_PlayersFull", p.array());
        if (round == 5 && track && me != null && !sawShowdown(me)) {
            winnersSent.put(me.id, handNo);
            r.str("Holdem_Winners", winners);
        }
    }
}
