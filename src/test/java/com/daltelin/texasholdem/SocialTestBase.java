package com.daltelin.texasholdem;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import java.util.Map;
import org.junit.After;

/**
 * Helpers for the social side of the game: taps on views inside list rows, sitting out at a table,
 * the rows of the friends lists, and a second player driven over the protocol.
 */
public abstract class SocialTestBase extends GameTestBase {

    /** A new game process starts with no table poll due and no panel open. */
    @After
    public void resetGame() {
        GameActivity.refreshGameFromServerTimer = 0;
        GameActivity.bShowPanelActions = GameActivity.bShowPanelItems = GameActivity.bShowGameChat = false;
        GameActivity.bShowGameLog = GameActivity.bShowPanelConfirmFriend = GameActivity.bShowPanelConfirmInvitation = false;
        GameActivity.bShowPanelRemoveFriend = GameActivity.bShowPanelResumeLastTable = false;
    }

    /** Signs in and waits until the lobby shows the player's data (the server's first answer there). */
    protected void lobby(String user) {
        enterLobby(user);
        waitFor("lobby data", () -> user.equals(label(R.id.textViewPlayerName)), 10000);
    }

    /** Taps a button of a list row (their listener takes every tap). */
    protected void press(View v) {
        assertNotNull("nothing to tap", v);
        v.performClick();
        pump(200);
    }

    /**
     * Signs alice in and sits her at the first table (101) on seat 0, buys in and sits out through the
     * player's own panel, so that no turn of the player closes the panels a test opens.
     */
    protected void sitDown() {
        lobby("alice");
        goToTables();
        joinTable();
        sitDownAndBuyIn(0);
        push(R.id.relativeLayoutPlayer0);
        push(R.id.buttonSitOut);
        whilePolling("sitting out", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_GAME_AWAY && GameActivity.localGamePlayer.statusOnServer == 8);
    }

    protected ListView friends() {
        return (ListView) onScreen(R.id.listViewFriend);
    }

    /** The nicknames in the friends list on screen, "More" for the row that loads the next page. */
    protected String nicks() {
        ListView list = friends();
        StringBuilder sb = new StringBuilder();
        for (int p = 0; list != null && p < list.getCount(); p++) {
            FriendItem f = (FriendItem) list.getItemAtPosition(p);
            sb.append(f.getHaveMore() ? "More" : f.getNickName()).append(' ');
        }
        return sb.toString().trim();
    }

    protected void listed(String nicks) {
        waitFor("friends " + nicks, () -> nicks.equals(nicks()), 10000);
    }

    /** The row of the friends list at position pos, scrolling the list to it. */
    protected View row(int pos) {
        ListView list = friends();
        list.setSelection(pos);
        View[] found = new View[1];
        waitFor("row " + pos, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getPositionForView(list.getChildAt(i)) == pos) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** The row of the friends list that shows this nickname. */
    protected View row(String nick) {
        ListView list = friends();
        for (int p = 0; list != null && p < list.getCount(); p++) {
            FriendItem f = (FriendItem) list.getItemAtPosition(p);
            if (!f.getHaveMore() && nick.equals(f.getNickName())) return row(p);
        }
        throw new AssertionError("no row of " + nick + " in " + nicks());
    }

    protected static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ---- a second player, driven over the protocol ---------------------------------------------

    /** The account id of the user, opening the account if there is none. */
    protected String id(String user) {
        if (server.userInfo(user) == null) server.addUser(user, PASS);
        return server.userInfo(user).split(" ")[0];
    }

    /** Sends a friend request from one player to another (a request both ways makes them friends). */
    protected void friendRequest(String from, String to) {
        id(from);
        server.request(from, "Friends", "Friends_ActionType", (byte) 30, "Friends_AccountID", id(to));
    }

    protected void befriend(String a, String b) {
        friendRequest(a, b);
        friendRequest(b, a);
    }

    /** Seats the user at a table without chips, so the hands go on without waiting for them. */
    protected void seat(String user, String table, int seat) {
        id(user);
        server.request(user, "Game", "Holdem_ActionType", (byte) 5, "Holdem_TableID", table,
                "Holdem_PlayerActionID", (byte) 10, "Holdem_PlayerActionParam", seat);
    }

    /** The user creates a private table in a room (1, 2 or 3) and invites the other players; returns its id. */
    protected String invite(String from, int room, String... to) {
        id(from);
        Map<String, String> t = server.request(from, "Game", "Holdem_ActionType", (byte) 9, "Holdem_TableTypeID", "" + room);
        for (String u : to) {
            server.request(from, "Friends", "Friends_ActionType", (byte) 40, "Friends_AccountID", id(u),
                    "Friends_Invitation", t.get("Friends_Invitation"));
        }
        return t.get("Holdem_TableID");
    }
}
