/*
 * Tests the play-with-friends screens of the game activity. Friendships, seats, requests and
 * invitations are set up on the server through SocialTestBase before the player enters the lobby.
 * The tests then press buttons and read list rows, and they compare what is listed and what the
 * server records afterwards.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import org.junit.Test;

/** Play with friends: the friend list, joining a friend, removing one, requests, invitations; searching players. */
public class GameFriendsTest extends SocialTestBase {

    /**
     * Opens the friends stage and waits until its search button shows that the stage is up.
     */
    private void playWithFriends() {
        push(R.id.buttonPlayWithFriends);
        atStage(GameActivity.GAMESTAGE_PLAY_WITH_FRIENDS, R.id.buttonSearchFriends);
    }

    private void panelNames(String nick) {
        // Invitations are shown one at a time, so the panel is told apart by the nickname its text
        // starts with.
        waitFor("invitation of " + nick, () -> label(R.id.textViewConfirmInvitationText) != null
                && label(R.id.textViewConfirmInvitationText).startsWith(nick + " invites you"), 10000);
    }

    @Test
    public void friendListComesInPages() {
        // Holds the first 10 names, f01 to f10, each followed by a space, which is how a page of
        // the list is expected to read.
        StringBuilder page1 = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            String f = String.format("f%02d", i);
            befriend("alice", f);
            if (i <= 10) page1.append(f).append(' ');
        }
        seat("f01", "102", 1);
        lobby("alice");
        playWithFriends();
        // The first page shows 10 friends, and an 11th row offers "More".
        listed(page1 + "More");
        // Only a friend who is seated at a table gets a join button; f01 was seated at table 102.
        assertTrue("f01 plays at a table", visible(row("f01"), R.id.buttonFriendTableJoin));
        // Row index 10 is the "More" row; pressing it loads the next page, which holds f11.
        press(row(10).findViewById(R.id.buttonMore));
        listed(page1 + "f11");
        assertFalse("f11 plays at no table", visible(row("f11"), R.id.buttonFriendTableJoin));
        assertTrue(visible(row("f11"), R.id.buttonFriendRemove));
    }

    @Test
    public void joinAFriendsTable() {
        befriend("alice", "bob");
        seat("bob", "102", 4);
        lobby("alice");
        playWithFriends();
        listed("bob");
        press(row("bob").findViewById(R.id.buttonFriendTableJoin));
        // Joining a friend's table makes the player a spectator, not a seated player.
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.relativeLayoutPlayer4);
        assertEquals("102", GameActivity.szCurrentTableID);
        // Bob was seated at seat 4, so his name must appear at index 4 of the players array.
        whilePolling("bob at the table", () -> "bob".equals(GameActivity.gamePlayers[4].playerName));
    }

    @Test
    public void removeAFriendAfterConfirming() {
        befriend("alice", "bob");
        befriend("alice", "carol");
        lobby("alice");
        playWithFriends();
        listed("bob carol");
        press(row("bob").findViewById(R.id.buttonFriendRemove));
        assertEquals("Are you sure you no longer want to be friend with bob?", label(R.id.textViewMessage));
        push(R.id.buttonConfirmYes);
        listed("carol");
        // The server no longer lists bob's id among alice's friends.
        assertFalse(server.userInfo("alice").contains(id("bob")));
    }

    @Test
    public void pendingFriendRequestsAreAcceptedOrRejected() {
        friendRequest("bob", "alice");
        friendRequest("carol", "alice");
        lobby("alice");
        playWithFriends();
        // Pending requests come up one at a time in the order they were sent, bob's first.
        waitFor("bob's request", () -> "bob".equals(label(R.id.textViewNickName)), 10000);
        push(R.id.buttonAccept);
        waitFor("carol's request", () -> "carol".equals(label(R.id.textViewNickName)), 10000);
        push(R.id.buttonReject);
        listed("bob");
        // Only the accepted request becomes a friend, and no request is left pending.
        assertTrue(server.userInfo("alice"), server.userInfo("alice").contains("friends=[" + id("bob") + "] requests=[]"));
    }

    @Test
    public void invitationsAreRejectedOrAccepted() {
        invite("bob", 1, "alice");
        // The table id is kept so the table that is joined can be checked against carol's.
        String carols = invite("carol", 2, "alice");
        lobby("alice");
        playWithFriends();
        panelNames("bob");
        // Each invitation shows the big blind of the table it is for: 20 for bob's, 100 for
        // carol's.
        assertEquals("20", label(R.id.textViewBigBlind));
        push(R.id.buttonRejectInvitation);
        panelNames("carol");
        assertEquals("100", label(R.id.textViewBigBlind));
        push(R.id.buttonAcceptInvitation);
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.relativeLayoutSeat0);
        assertEquals(carols, GameActivity.szCurrentTableID);
    }

    @Test
    public void searchPlayersAndSendAFriendRequest() {
        // Called for dave and david only for its effect, before the search for "dav" is expected
        // to list both names.
        id("dave");
        id("david");
        lobby("alice");
        playWithFriends();
        push(R.id.buttonSearchFriends);
        atStage(GameActivity.GAMESTAGE_SEARCH_FRIENDS, R.id.editTextNameSearch);
        ((EditText) onScreen(R.id.editTextNameSearch)).setText("dav");
        push(R.id.buttonSearch);
        listed("dave david");
        press(row("david").findViewById(R.id.buttonFriendAdd));
        // A player who has been sent a request is dropped from the search results.
        listed("dave");
        assertTrue(server.userInfo("david").contains("requests=[" + id("alice") + "]"));
    }
}
