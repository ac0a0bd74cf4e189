/*
 * Drives the signed-in player's account menus through the real activities against the game server
 * started by AppTestBase, and checks both the screens and the server's record of the account. Most
 * tests start from signedIn(), which opens an account with passcode pass1 and comes back to the
 * menu showing the refer entries, or from openInbox(), which fills the mailbox before signing in.
 * Every wait goes through top(), so an activity the app starts is built before the test reads it.
 * A test that asserts on server.userInfo checks that the app reached the server, not just that it
 * showed the right popup.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.qualeza.common.FormActivity;
import com.qualeza.common.inboxMessage;
import org.junit.Test;

/** Menu jobs of a signed-in player: refer a friend, inbox, logout, passcode, session expiry. */
public class AccountTest extends AppTestBase {

    /**
     * View ids of menu entries that the app creates at run time, so they are looked up with
     * findViewById like R.id values; the entry LOGOUT is absent (null) while no player is signed
     * in.
     */
    static final int BY_FACEBOOK = 7038, BY_MAIL = 7039, CHANGE_PASSCODE = 7013, LOGOUT = 7036;

    @Test
    public void referAFriendByMailAndByFacebook() {
        TexasHoldemActivity menu = signedIn("alice");
        click(menu, BY_MAIL);
        waitForActivity(FormActivity.class, 5000);
        ((EditText) field("ReferMail")).setText("friend@example.com");
        click(top(), R.id.buttonAction1);
        assertEquals("Thank you! Your invitation was sent to friend@example.com.", closePopup("invitation"));
        // Back from the refer form must land on the same menu instance, not a new one, before the
        // Facebook entry can be clicked.
        click(top(), R.id.buttonBack);
        waitFor("menu", () -> top() == menu, 5000);
        click(menu, BY_FACEBOOK);
        click(waitForActivity(FormActivity.class, 5000), R.id.buttonAction1);
        closePopup("Facebook friends");
        // The account record lists the two referrals in the order they were sent, which proves
        // both forms reached the server.
        assertTrue(server.userInfo("alice"), server.userInfo("alice").contains("social=[refer-mail:friend@example.com, refer-fb:58]"));
    }

    @Test
    public void inboxPagesAndUnreadCount() {
        Activity inbox = openInbox("alice");
        ListView list = inbox.findViewById(R.id.listInboxMessages);
        // With 12 messages the first page holds 10 rows plus the "Older" row, so it has 11
        // entries.
        waitFor("first page", () -> list.getAdapter().getCount() == 11, 5000); // 10 and "Older"
        // The title counts unread messages: the welcome message plus the 11 mailed ones.
        assertEquals("Inbox(12)", text(inbox, R.id.formTitle));
        // Only rows that are laid out have views, so the list is scrolled to index 10 and pumped
        // before findViewWithTag can find the "Older" row.
        list.setSelection(10); // scrolled down to the "Older" row
        pump(100);
        tap(list.findViewWithTag("Older"));
        // The second page adds the last 2 messages and removes the "Older" row: 10 + 2 = 12
        // entries.
        waitFor("second page", () -> list.getAdapter().getCount() == 12, 5000);
        // Index 11 is the oldest message, which is the welcome message.
        assertEquals("Welcome to Texas Hold'em!", ((inboxMessage) list.getAdapter().getItem(11)).getText());
        click(inbox, R.id.buttonBack);
        TexasHoldemActivity menu = waitForActivity(TexasHoldemActivity.class, 5000);
        // Paging through the list marks nothing read, so the inbox button on the menu still shows
        // 12.
        assertEquals("12", text(menu, R.id.com_button_inbox));
    }

    @Test
    public void readingAMessageWithLikeAndShare() {
        Activity inbox = openInbox("alice");
        ListView list = inbox.findViewById(R.id.listInboxMessages);
        waitFor("rows", () -> list.findViewWithTag("M12") != null, 5000);
        // The row tagged M12 holds "News 11", as the title check below asserts.
        tap(list.findViewWithTag("M12"));
        waitFor("message", () -> top() != inbox, 5000);
        Activity message = top();
        assertEquals("News 11", text(message, R.id.messageTitle));
        // Opening the message marks it read, and the inbox behind it drops from 12 to 11.
        assertEquals("Inbox(11)", text(inbox, R.id.formTitle));
        click(message, R.id.buttonAction1);
        closePopup("like");
        // After a like, the like button is hidden so the message cannot be liked twice.
        assertEquals(View.GONE, message.findViewById(R.id.buttonAction1).getVisibility());
        click(message, R.id.buttonAction2);
        closePopup("shared");
        // The server must agree: 11 unread and one like and one share recorded for M12.
        assertTrue(server.userInfo("alice"), server.userInfo("alice").contains("unread=11 ")
            && server.userInfo("alice").contains("social=[like:M12, share:M12]"));
    }

    @Test
    public void logoutSignsThePlayerOut() {
        TexasHoldemActivity menu = signedIn("alice");
        click(menu, R.id.com_button_options);
        click(menu, LOGOUT);
        closePopup("You are logged out");
        click(menu, R.id.com_button_options);
        // With the options menu open again, the missing logout entry shows that the player is
        // signed out.
        assertNull(menu.findViewById(LOGOUT));
        // The sound entry proves the options menu is showing, so the null above is not just a
        // closed menu.
        assertEquals("Sound: on", text(menu, MenuTest.SOUND)); // the options menu is up
    }

    @Test
    public void passcodeChange() {
        TexasHoldemActivity menu = signedIn("alice");
        click(menu, R.id.com_button_options);
        click(menu, CHANGE_PASSCODE);
        changePasscode();
        // After a passcode change from the options menu the app comes back to the same menu
        // instance.
        waitFor("menu", () -> top() == menu, 5000);
    }

    @Test
    public void passcodeChangeForcedAfterSignIn() {
        server.addUser("alice", "pass1");
        // The account is flagged so that the next sign-in must change the passcode before anything
        // else.
        server.forceChangePin("alice");
        click(launch(), MainMenuTest.PLAY);
        signIn("alice", "pass1");
        changePasscode();
        // The game menu comes up only after the forced change has been completed.
        waitForActivity(TexasHoldemActivity.class, 5000);
    }

    @Test
    public void expiredSessionReturnsToTheMainMenu() {
        TexasHoldemActivity menu = signedIn("alice");
        server.expireSessions();
        // The inbox needs the server, which now refuses the expired session.
        click(menu, R.id.com_button_inbox);
        waitFor("menu", () -> top() == menu, 5000);
        assertEquals("Your session is expired. Please login again.", closePopup("expired"));
        click(menu, R.id.com_button_options);
        // The expiry also signs the player out locally, so the logout entry is gone.
        assertNull(menu.findViewById(LOGOUT));
    }

    @Test
    public void passcodeAndReferFormsCheckTheirFields() {
        TexasHoldemActivity menu = signedIn("alice");
        click(menu, BY_MAIL);
        waitForActivity(FormActivity.class, 5000);
        ((EditText) field("ReferMail")).setText("a@b.c");
        click(top(), R.id.buttonAction1);
        closePopup("Please enter a valid email address");
        click(top(), R.id.buttonBack);
        waitFor("menu", () -> top() == menu, 5000);
        click(menu, R.id.com_button_options);
        click(menu, CHANGE_PASSCODE);
        waitForActivity(FormActivity.class, 5000);
        ((EditText) field("OldPass")).setText("wrong");
        ((EditText) field("NewPass")).setText("pass2");
        ((EditText) field("ConfirmPass")).setText("pass3");
        click(top(), R.id.buttonAction1);
        // Mismatched new passcodes are caught on the form, before any confirmation question is
        // asked.
        closePopup("The passcodes do not match");
        ((EditText) field("ConfirmPass")).setText("pass2");
        click(top(), R.id.buttonAction1);
        answer("Yes");
        // Only after "Yes" is the old passcode sent, and the server rejects the wrong one.
        closePopup("The current passcode is not correct.");
        // An empty social list shows that the rejected refer mail never reached the server.
        assertTrue(server.userInfo("alice"), server.userInfo("alice").contains("social=[]"));
    }

    /** Opens an account, signs in through "Refer to a friend" and returns the menu, now at its refer list. */
    private TexasHoldemActivity signedIn(String user) {
        server.addUser(user, "pass1");
        TexasHoldemActivity menu = launch();
        click(menu, MainMenuTest.REFER_FRIEND);
        signIn(user, "pass1");
        // Signing in returns to the menu it started from, which opens the refer list because that
        // entry was the one clicked.
        waitFor("refer menu", () -> top() == menu && menu.findViewById(BY_MAIL) != null, 5000);
        return menu;
    }

    /** Gives user 12 unread messages ("News 1".."News 11" after the welcome) and signs in through the inbox icon. */
    private Activity openInbox(String user) {
        server.addUser(user, "pass1");
        // Together with the welcome message the account gets 12 unread messages, one more than a
        // page of 10 plus the "Older" row can show.
        for (int i = 1; i <= 11; i++) server.mail(user, "News " + i, "Text " + i);
        click(launch(), R.id.com_button_inbox);
        signIn(user, "pass1");
        waitFor("inbox", () -> top().findViewById(R.id.listInboxMessages) != null, 5000);
        return top();
    }

    /** Changes the passcode pass1 to pass2 in the form on top, as the player confirms it. */
    private void changePasscode() {
        // Searches the top activity's whole window by tag, so it works whether the form was opened
        // from the menu or forced after sign-in.
        waitFor("passcode form", () -> top().getWindow().getDecorView().findViewWithTag("OldPass") != null, 5000);
        ((EditText) field("OldPass")).setText("pass1");
        ((EditText) field("NewPass")).setText("pass2");
        ((EditText) field("ConfirmPass")).setText("pass2");
        click(top(), R.id.buttonAction1);
        // The change is sent only after this question is answered.
        assertEquals("Are you sure you want to change the passcode?", popupText());
        answer("Yes");
        assertEquals("Your passcode has been changed.", closePopup("passcode has"));
    }

    private static String text(Activity a, int id) {
        // Throws if the view is missing or is not a TextView, which makes the test fail at the
        // lookup.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
