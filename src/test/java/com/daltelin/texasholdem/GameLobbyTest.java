/*
 * Sets up users, credits and friend requests on the test server, then enters the lobby and checks
 * what the profile shows: the name, credits, default action, avatar, rank stars and a flashing
 * friends button. It also checks that back returns to the main menu. The two other tests reach the
 * player settings. In one, a new Facebook account without a nickname is sent there before the
 * lobby. In the other, the settings button opens them, and the edits are saved to the server and
 * shown in the lobby.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import org.junit.Test;

/** The lobby with the player's profile, the player settings, and leaving the game. */
public class GameLobbyTest extends GameTestBase {

    /**
     * Maps a drawable to the resource id Robolectric recorded when it was created. A missing
     * drawable gives 0, so an absent background fails the assertion instead of throwing.
     */
    private static int resourceOf(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /**
     * Resource id of the background of the view with this id on the current screen. The view must
     * be on screen.
     */
    private static int background(int id) {
        return resourceOf(onScreen(id).getBackground());
    }

    @Test
    public void lobbyShowsTheProfileAndBackLeavesTheGame() {
        server.addUser("alice", PASS);
        // The expected credit label of 5,250 is these 250 on top of what a new account starts
        // with.
        server.addCredits("alice", 250);
        server.addUser("bob", PASS);
        // The account id is the first space-separated token of the server's user info.
        String alice = server.userInfo("alice").split(" ")[0];
        // Bob's three requests use alice's id and the invitation token that the second request
        // returns. They leave alice with a waiting friend request and an invitation, which the
        // flashing friends button asserts below.
        server.request("bob", "Friends", "Friends_ActionType", (byte) 30, "Friends_AccountID", alice);
        String token = server.request("bob", "Game", "Holdem_ActionType", (byte) 9, "Holdem_TableTypeID", "1")
                .get("Friends_Invitation");
        server.request("bob", "Friends", "Friends_ActionType", (byte) 40, "Friends_AccountID", alice,
                "Friends_Invitation", token);
        enterLobby("alice");
        // The profile arrives asynchronously, so the test waits for the credit label, leading
        // spaces included, before it checks the rest.
        waitFor("profile", () -> "  5,250".equals(label(R.id.textViewCreditPlayer)), 10000);

        assertEquals("alice", label(R.id.textViewPlayerName));
        assertEquals("Check / Fold", label(R.id.textViewDefaultAction));
        // The expected id is computed as the resource after avatar_001, the avatar a new account
        // shows.
        assertEquals("avatar 1", R.drawable.avatar_001 + 1, background(R.id.imageViewPlayerAvatar));
        assertEquals("rank 1: one red star", R.drawable.game_star_full_red, background(R.id.imageViewStar0));
        assertEquals(R.drawable.game_star_empty, background(R.id.imageViewStar1));
        assertEquals(R.drawable.game_star_empty, background(R.id.imageViewStar2));
        assertEquals("a friend request and an invitation are waiting", R.drawable.game_button_play_friends_flashing,
                background(R.id.buttonPlayWithFriends));
        // Gift count and prices are static fields filled by the lobby. With 26 gifts, the last one
        // is index 25 and costs 31.
        assertEquals("gifts offered", 26, GameActivity.giftsNo);
        assertEquals("price of the last gift", 5 + 26, GameActivity.giftPrice[25]);

        push(R.id.buttonBack);
        waitFor("main menu", () -> top() instanceof TexasHoldemActivity, 10000);
        assertNotNull(top().findViewById(MainMenuTest.PLAY));
    }

    @Test
    public void playerWithoutNicknameIsSentToTheSettingsFirst() {
        click(launch(), MainMenuTest.PLAY);
        waitForActivity(com.qualeza.common.FormActivity.class, 5000);
        click(top(), R.id.buttonFbLogin); // a new Facebook account has no nickname yet
        waitFor("signed in with Facebook", () -> onScreen(R.id.buttonFbLogout) != null, 5000);
        click(top(), R.id.buttonAction2);
        // The new Facebook account is sent straight to the player settings, with an empty
        // nickname.
        atStage(GameActivity.GAMESTAGE_PLAYER_CONFIG, R.id.buttonSubmit);
        assertEquals("", ((EditText) onScreen(R.id.editTextPlayerNick)).getText().toString());
        assertTrue("the Facebook picture is chosen", onScreen(R.id.buttonFbRefresh) != null);
    }

    @Test
    public void settingsAreSavedAndShownInTheLobby() {
        enterLobby("carol");
        push(R.id.buttonSettings);
        atStage(GameActivity.GAMESTAGE_PLAYER_CONFIG, R.id.buttonSubmit);
        EditText nick = (EditText) onScreen(R.id.editTextPlayerNick);
        assertEquals("carol", nick.getText().toString());
        // There is no refresh button, because a password account starts on avatar 1 and not on the
        // Facebook picture.
        assertEquals(null, onScreen(R.id.buttonFbRefresh));

        nick.setText("Carla");
        push(R.id.radioCheckCall);
        push(R.id.buttonScrollLeft); // from avatar 1 to the Facebook picture
        waitFor("Facebook picture slot", () -> onScreen(R.id.buttonFbRefresh) != null, 5000);
        // Refreshing asks the server to fetch the picture, and the wait polls the server's record
        // until it holds one.
        push(R.id.buttonFbRefresh);
        waitFor("picture fetched", () -> server.userInfo("carol").contains("picture"), 10000);
        push(R.id.buttonSubmit);
        // Submitting shows a popup that must be closed before the lobby returns.
        closePopup("Settings saved");

        atStage(GameActivity.GAMESTAGE_LOBBY, R.id.buttonGoToTables);
        waitFor("profile", () -> "Carla".equals(label(R.id.textViewPlayerName)), 10000);
        assertEquals("Check / Call", label(R.id.textViewDefaultAction));
        // A fetched picture is set as the avatar view's drawable, not its background, and is a
        // bitmap.
        Drawable picture = ((ImageView) onScreen(R.id.imageViewPlayerAvatar)).getDrawable();
        assertTrue("the Facebook picture is the avatar", picture instanceof BitmapDrawable);
        assertTrue(server.userInfo("carol").contains("nick=Carla"));
    }
}
