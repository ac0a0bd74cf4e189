/*
 * Signs in from the main menu's PLAY through the sign-in form and checks what follows: the lobby
 * and the saved user name, the server's refusal of a wrong passcode, the check of a blank name,
 * Facebook connecting and disconnecting in the form, a new Facebook player sent to the player
 * settings, and a server of another version that sends the player to an update page. Most tests
 * add alice to the server first; lobby() waits for the lobby screen.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import com.qualeza.common.FormActivity;
import com.qualeza.common.QualeZaApplication;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stub.qualeza.QzServer;

/** Signing in from the main menu's PLAY: passcode, Facebook, and what the server asks for after it. */
public class SignInTest extends AppTestBase {

    @Test
    public void playSignsInAndOpensTheLobby() {
        server.addUser("alice", "pass1");
        click(launch(), MainMenuTest.PLAY);
        signIn("alice", "pass1");
        lobby();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_PRIVATE);
        // The name is stored under the brand name plus UserName, in preferences named after the
        // brand.
        assertEquals("alice", saved.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", ""));
        // Reads, by reflection, the mode kept inside the preferences object.
        assertEquals(Context.MODE_PRIVATE, (int) ReflectionHelpers.getField(saved, "mMode"));
    }

    @Test
    public void wrongPasscodeIsRefusedWithTheServersMessage() {
        server.addUser("alice", "pass1");
        click(launch(), MainMenuTest.PLAY);
        signIn("alice", "wrong");
        assertEquals("Unknown user name or wrong passcode.", closePopup("passcode"));
        // The refused sign-in leaves the form on top instead of opening the game.
        assertTrue(top() instanceof FormActivity);
    }

    @Test
    public void signInFormNeedsAUserName() {
        click(launch(), MainMenuTest.PLAY);
        // A name of only spaces counts as no name.
        signIn("  ", "pass1");
        assertEquals("Please enter a valid username", closePopup("username"));
    }

    @Test
    public void facebookConnectsInTheLoginFormAndDisconnects() {
        server.addUser("alice", "pass1");
        click(launch(), MainMenuTest.PLAY);
        FormActivity form = waitForActivity(FormActivity.class, 5000);
        click(form, R.id.buttonFbLogin);
        waitFor("Facebook name", () -> form.findViewById(R.id.relativeLayoutLogged).getVisibility() == View.VISIBLE
            && "Facebook User".equals(((TextView) form.findViewById(R.id.textViewName)).getText().toString()), 5000);
        // Logout is pressed on the form still on top, and its not-logged pane must come back.
        click(top(), R.id.buttonFbLogout);
        waitFor("logged out", () -> top().findViewById(R.id.relativeLayoutNotLogged).getVisibility() == View.VISIBLE, 5000);
        signIn("alice", "pass1"); // the form works with a passcode again
        lobby();
    }

    @Test
    public void facebookSignInEntersTheGame() {
        click(launch(), MainMenuTest.PLAY);
        FormActivity form = waitForActivity(FormActivity.class, 5000);
        click(form, R.id.buttonFbLogin);
        waitFor("Facebook pane", () -> form.findViewById(R.id.relativeLayoutLogged).getVisibility() == View.VISIBLE, 5000);
        // Once Facebook is connected, the second action button reads Go to game and is the way in.
        assertEquals("Go to game", ((TextView) form.findViewById(R.id.buttonAction2)).getText().toString());
        click(form, R.id.buttonAction2);
        waitForActivity(GameActivity.class, 10000);
        // the lobby sends a new Facebook player, who has no nickname yet, on to the player settings
        waitFor("settings", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_PLAYER_CONFIG && top().findViewById(R.id.buttonSubmit) != null, 10000);
    }

    @Test
    public void anotherServerVersionSendsThePlayerToTheUpdate() throws Exception {
        // Replaces the running server with one started on port 0 that reports version 9.9, and
        // points the app at its port through the qualeza.server property before launch.
        server.stop();
        server = QzServer.start(0, "9.9");
        System.setProperty("qualeza.server", "http://127.0.0.1:" + server.port() + "/");
        server.addUser("alice", "pass1");
        click(launch(), MainMenuTest.PLAY);
        signIn("alice", "pass1");
        assertTrue(closePopup("new version").contains("(9.9)"));
        waitFor("update page", () -> {
            top(); // follows what the app started
            return !outside.isEmpty();
        }, 5000);
        Intent update = outside.get(0);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The update intent asks to view the update page; only part of its address is checked.
        assertTrue(update.getDataString(), update.getDataString().contains("cgi-bin/beforeInstall.cgi?22d&"));
    }

    private void lobby() {
        waitForActivity(GameActivity.class, 10000);
        // Waits only for the lobby stage and its Play now button, not for the lobby's first
        // requests to finish; the tests that call it tap nothing afterwards.
        waitFor("lobby", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_LOBBY && top().findViewById(R.id.buttonGoToTables) != null, 10000);
    }
}
