/*
 * Plays social actions at a table through the helpers of SocialTestBase. Those helpers befriend
 * and seat users on the server, sit the player down and poll until the screen shows a result. A
 * tap on a seat opens the player actions panel, whose buttons send gifts and friend requests or
 * ignore a player's chat. Chat lines are typed, sent and read back from each seat's bubble and
 * from the chat log. The last test opens the settings with an expired Facebook token and follows
 * the refresh button to the in-game web page and back.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import org.junit.Test;

/** At the table: the actions panel on a player, gifts, friend requests, ignoring a player, chat; the Facebook page. */
public class GameSocialTest extends SocialTestBase {

    /**
     * Speech bubble views for seats 0 to 7, indexed by seat number.
     */
    static final int[] BUBBLES = {R.id.scrollViewMessagePL0, R.id.scrollViewMessagePL1, R.id.scrollViewMessagePL2,
        R.id.scrollViewMessagePL3, R.id.scrollViewMessagePL4, R.id.scrollViewMessagePL5, R.id.scrollViewMessagePL6,
        R.id.scrollViewMessagePL7};

    /**
     * Resource id recorded for a view's background. The view must have a background.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The last line said in the speech bubble of a seat. */
    static String bubble(int seat) {
        // Looked up through the static stageView, the table's view tree, rather than through the
        // top activity.
        return ((TextView) GameActivity.stageView.findViewById(BUBBLES[seat]).findViewById(R.id.textViewChatMessagePlayer)).getText().toString();
    }

    @Test
    public void tapOnAPlayerShowsNameAvatarAndFriendship() {
        befriend("alice", "bob");
        seat("bob", "101", 3);
        sitDown();
        // A seat's friendship is filled in by polling, so the panel is opened only once it is
        // known.
        whilePolling("friendship of seat 3", () -> GameActivity.gamePlayers[3].friendshipStatus != 0);
        push(R.id.relativeLayoutPlayer3);
        assertEquals("bob", label(R.id.textViewPanelPlayerActionsName));
        assertEquals(R.drawable.avatar_002, background(onScreen(R.id.imageViewAvatar)));
        assertEquals("You are friends", label(R.id.textViewStatusFriend));
        assertNull(onScreen(R.id.buttonaddFriend));
        push(R.id.buttonClosePanel);

        // Seat 2 is a bot that alice has no friendship with.
        push(R.id.relativeLayoutPlayer2);
        assertEquals("Ada (bot)", label(R.id.textViewPanelPlayerActionsName));
        assertNotNull("a stranger can be added", onScreen(R.id.buttonaddFriend));
        assertNull(onScreen(R.id.textViewStatusFriend));
        push(R.id.buttonClosePanel);
    }

    @Test
    public void giftShowsAtTheReceiversSeat() {
        sitDown();
        int credits = server.credits("alice");
        push(R.id.relativeLayoutPlayer5);
        push(R.id.buttonSendGift);
        GridView grid = (GridView) onScreen(R.id.gridViewGifts);
        // Position 3 of the grid is item 4, as the drawable asserted below shows.
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        // Gives the click's posted work time to close the grid.
        pump(200);
        assertNull("the grid closes", onScreen(R.id.gridViewGifts));
        View gift = GameActivity.stageView.findViewById(R.id.imageViewItem5);
        whilePolling("gift on seat 5", () -> gift.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.game_item04, background(gift));
        assertEquals(credits - 9, server.credits("alice")); // the stand-in's price of item 4
    }

    @Test
    public void addAPlayerAtTheTableAsFriend() {
        seat("bob", "101", 3);
        sitDown();
        whilePolling("friendship of seat 3", () -> GameActivity.gamePlayers[3].friendshipStatus != 0);
        push(R.id.relativeLayoutPlayer3);
        push(R.id.buttonaddFriend);
        // Waits until the server lists exactly alice's id among bob's requests before the panel is
        // reopened.
        whilePolling("request at the server", () -> server.userInfo("bob").contains("requests=[" + id("alice") + "]"));
        push(R.id.relativeLayoutPlayer3);
        assertEquals("Friend request sent", label(R.id.textViewStatusFriend));
        assertNull(onScreen(R.id.buttonaddFriend));
        push(R.id.buttonClosePanel);
    }

    @Test
    public void ignoredPlayersChatIsNotShown() {
        sitDown();
        push(R.id.relativeLayoutPlayer5);
        push(R.id.buttonIgnoreChat);
        // Max sits at seat 5 and Ada at seat 2.
        server.tableChat("101", "Max (bot): psst", "Ada (bot): nice hand");
        // Lines are handled in order, so once Ada's line shows, Max's line has already been
        // dropped.
        whilePolling("Ada's line", () -> "nice hand".equals(bubble(2)));
        assertFalse(bubble(5).contains("psst"));
        push(R.id.buttonChat);
        String chat = label(R.id.textViewChat);
        assertTrue(chat, chat.contains("Ada (bot): nice hand"));
        assertFalse(chat, chat.contains("psst"));
        push(R.id.buttonCloseDialog);
        push(R.id.relativeLayoutPlayer5);
        // Once the player is ignored, a label replaces the ignore button.
        assertNull(onScreen(R.id.buttonIgnoreChat));
        assertNotNull(onScreen(R.id.textViewIgnoreChat));
        push(R.id.buttonClosePanel);
    }

    @Test
    public void chatLineTypedAndSentShowsInChatAndBubble() {
        sitDown();
        push(R.id.buttonChat);
        EditText line = (EditText) onScreen(R.id.editTextChatLine);
        for (char c : "Good luck <all> :) é".toCharArray()) line.append(String.valueOf(c)); // typed key by key
        // The angle brackets and the accented letter are dropped, leaving the space typed before
        // that letter.
        assertEquals("Good luck all :) ", line.getText().toString());
        line.setText("");
        for (int i = 0; i < 70; i++) line.append(String.valueOf((char) ('a' + i % 26)));
        // Seventy typed letters are cut to 64.
        assertEquals(64, line.length());
        line.setText("Good luck all!");
        push(R.id.buttonSay);
        assertNull("the chat closes", onScreen(R.id.editTextChatLine));
        // The local player sits at seat 0, so their own line shows in bubble 0.
        whilePolling("own bubble", () -> "Good luck all!".equals(bubble(0)));
        push(R.id.buttonChat);
        ((EditText) onScreen(R.id.editTextChatLine)).setText("gl hf");
        push(R.id.buttonSay);
        whilePolling("second line", () -> bubble(0).contains("gl hf"));
        push(R.id.buttonChat);
        // The log keeps both lines in order, each prefixed with the speaker's name.
        assertTrue(label(R.id.textViewChat), label(R.id.textViewChat).contains("alice: Good luck all!\nalice: gl hf\n"));
        push(R.id.buttonCloseDialog);
    }

    @Test
    public void facebookPageOpensWhenTheTokenExpired() {
        lobby("alice");
        // With the token expired on the server, refresh opens the web page instead of fetching a
        // picture.
        server.expireFacebook("alice");
        push(R.id.buttonSettings);
        atStage(GameActivity.GAMESTAGE_PLAYER_CONFIG, R.id.buttonScrollLeft);
        push(R.id.buttonScrollLeft); // avatar 0, the Facebook picture
        waitFor("refresh button", () -> onScreen(R.id.buttonFbRefresh) != null, 5000);
        push(R.id.buttonFbRefresh);
        atStage(GameActivity.GAMESTAGE_EXIT_TO_FACEBOOK, R.id.relativeLayoutPanelWeb);
        // The web view is the panel's first child.
        WebView web = (WebView) ((ViewGroup) onScreen(R.id.relativeLayoutPanelWeb)).getChildAt(0);
        assertEquals("https://m.facebook.com/dialog/oauth?display=touch", shadowOf(web).getLastLoadedUrl());
        // Back leaves the page and returns to the settings.
        push(R.id.buttonBack);
        atStage(GameActivity.GAMESTAGE_PLAYER_CONFIG, R.id.buttonSubmit);
    }
}
