package com.daltelin.texasholdem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the social jobs rest on: the friend and invitation list formats, and the chat lines of the polls. */
public class SocialRulesTest extends SocialTestBase {

    private static final String ANN = "A7|online|Ann|Lee|ann|3|2024-05-01|2|101|0|10|20|200|2000|6|1|";
    private static final String BO = "A8|offline|||bo|0|-|1||0|0|0|0|0|0|0|";

    @Test
    public void friendListEntriesAreParsed() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        GameActivity.gameStage = 14; // the friends list and the private table invite list carry table fields
        game.InitFriends();
        game.SetupFriendsOnCurrentPage("2#" + ANN + "#" + BO + "#");
        assertEquals(2, GameActivity.friendsNoCurrPage);
        assertArrayEquals(new String[] {"A7", "A8"}, java.util.Arrays.copyOf(GameActivity.friendsAID, 2));
        assertEquals("ann", GameActivity.friendsNickname[0]);
        assertEquals("Lee", GameActivity.friendsLastName[0]);
        assertEquals("2024-05-01", GameActivity.friendsLastActionDate[0]);
        assertEquals(3, GameActivity.friendsAvatarID[0]);
        assertEquals(2, GameActivity.friendsRank[0]);
        assertEquals("101", GameActivity.friendsTableID[0]);
        assertEquals(20, GameActivity.friendsTableTypeBigBlind[0]);
        assertEquals(2000, GameActivity.friendsTableTypeMaxBuy[0]);
        assertEquals(6, GameActivity.friendsTableMaxPlayers[0]);
        assertEquals(1, GameActivity.friendsTableLimitedTable[0]);
        assertEquals("", GameActivity.friendsFirstName[1]);
        assertEquals("", GameActivity.friendsTableID[1]);

        // the next page reuses the arrays: empty fields must not keep the values of the page before
        game.SetupFriendsOnCurrentPage("1#" + BO.replace("A8", "A9") + "#");
        assertEquals(1, GameActivity.friendsNoCurrPage);
        assertEquals("A9", GameActivity.friendsAID[0]);
        assertEquals("", GameActivity.friendsFirstName[0]);
        assertEquals("", GameActivity.friendsTableID[0]);

        // search results carry no table fields
        GameActivity.gameStage = 15;
        game.InitFriends();
        game.SetupFriendsOnCurrentPage("1#" + ANN + "#");
        assertEquals("ann", GameActivity.friendsNickname[0]);
        assertNull(GameActivity.friendsTableID[0]);

        // pending requests: the arrays take exactly the entries of the list
        GameActivity.gameStage = 14;
        game.SetupPendingFriends("1#" + BO + "#");
        assertEquals(1, GameActivity.friendsAID.length);
        assertEquals("bo", GameActivity.friendsNickname[0]);
        assertEquals(0, GameActivity.currPendingFriend);
    }

    @Test
    public void invitationListEntriesAreParsed() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        game.ParsePendingGameInvites("2#A7|1700000000000|0|0|P1,Ann,ann,3,10,20,200,2000#A8|1700000000500|0|0|P2,Bo,bo,0,50,100,1000,10000");
        assertEquals(2, GameActivity.pendingFriendsNo);
        assertEquals("A8", GameActivity.friendsAID[1]);
        assertEquals(1700000000000L, GameActivity.friendsInviteTimestamp[0]);
        assertEquals("P1", GameActivity.friendsTableID[0]);
        assertEquals("Ann", GameActivity.friendsFirstName[0]);
        assertEquals("bo", GameActivity.friendsNickname[1]);
        assertEquals(3, GameActivity.friendsAvatarID[0]);
        assertEquals(50, GameActivity.friendsTableTypeSmallBlind[1]);
        assertEquals(100, GameActivity.friendsTableTypeBigBlind[1]);
        assertEquals(1000, GameActivity.friendsTableTypeMinBuy[1]);
        assertEquals(10000, GameActivity.friendsTableTypeMaxBuy[1]); // the last entry may lack its '#'

        game.ParsePendingGameInvites("0#");
        assertEquals(0, GameActivity.pendingFriendsNo);
    }

    @Test
    public void chatLinesOfThePollsAreParsed() {
        sitDown();
        server.tableChat("101",
            "Ada (bot): meet at 9:30",        // a seated player: bubble and chat; only the first ':' splits
            "HOST: Welcome to the table",     // host, admin or caller in any case: the host banner
            "[game]: Ada (bot) shows aces",   // the game log
            "stranger: hello",                // nobody at the table: dropped
            "a line without a colon",         // stops the parsing of this reply
            "Max (bot): after the stop");
        whilePolling("Ada's line", () -> "meet at 9:30".equals(GameSocialTest.bubble(2)));
        assertEquals(View.VISIBLE, GameActivity.stageView.findViewById(R.id.scrollViewHostMessage).getVisibility());
        assertEquals("Welcome to the table", ((TextView) GameActivity.stageView.findViewById(R.id.textViewHostMessage)).getText().toString());
        push(R.id.buttonChat);
        String chat = label(R.id.textViewChat);
        assertTrue(chat, chat.contains("Ada (bot): meet at 9:30"));
        assertFalse(chat, chat.contains("hello") || chat.contains("Welcome") || chat.contains("aces") || chat.contains("after the stop"));
        push(R.id.buttonCloseDialog);
        push(R.id.buttonLog);
        assertTrue(label(R.id.textViewLog), label(R.id.textViewLog).contains("Ada (bot) shows aces"));
        push(R.id.buttonCloseDialog);
    }
}
