/*
 * Walks the table browser through GameTestBase. Lists are read row by row as "name players", rows
 * are tapped by position, and pages the game opens are taken from the intents it sends to other
 * apps. The first test filters tables by room type, previews a table, joins it with a double tap
 * and uses find seat. The second checks the buy-in panel's limits against a small credit and the
 * add-funds prompt. The third opens the banking page and checks that an expired session returns to
 * the main menu instead.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Browsing and joining tables, the buy-in panel, adding funds and buying chips. */
public class GameTableTest extends GameTestBase {

    /** A second player takes a seat at a table over the protocol (without chips, so no hand waits for it). */
    private void seat(String user, String table, int seat) {
        // Creates the user on first use. The request then seats the user by table id and seat
        // number.
        if (server.userInfo(user) == null) server.addUser(user, PASS);
        server.request(user, "Game", "Holdem_ActionType", (byte) 5, "Holdem_TableID", table,
                "Holdem_PlayerActionID", (byte) 10, "Holdem_PlayerActionParam", seat);
    }

    /** "name players" of each row of the list of tables, as shown. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Row text comes from the adapter's items, so rows off screen count too.
            TableItem t = (TableItem) list.getItemAtPosition(i);
            sb.append(t.getTableName()).append(' ').append(t.getNoPlayers()).append(i + 1 < list.getCount() ? ", " : "");
        }
        return sb.toString();
    }

    private static void tapRow(ListView list, int pos) {
        // getChildAt takes an index among the visible rows, so the position is offset by the first
        // visible one.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** The browser page the game opened last, taken from the intents for other apps. */
    private Intent browser() {
        // Calls top() on each poll before checking the intents caught so far.
        waitFor("browser", () -> {
            top();
            return !outside.isEmpty();
        }, 10000);
        // Removes the newest intent so that a later call does not see it again.
        return outside.remove(outside.size() - 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured in the real font
    public void browseTablesByRoomTypePreviewJoinAndFindASeat() {
        // Bob's seat makes Beginners 1 show 3/6, while the other tables show 2/6.
        seat("bob", "101", 3);
        enterLobby("alice");
        ListView list = goToTables();
        assertEquals("Beginners 1 3/6, Beginners 2 2/6, Regulars 1 2/6, Regulars 2 2/6, High Rollers 1 2/6, High Rollers 2 2/6",
                rows(list));

        // Each right arrow moves to the next room type and the list reloads from the server, hence
        // the waits.
        push(R.id.buttonRightTypeTable);
        waitFor("Beginners", () -> list.getCount() == 2, 10000);
        assertEquals("Beginners 1 3/6, Beginners 2 2/6", rows(list));
        push(R.id.buttonRightTypeTable);
        waitFor("Regulars", () -> rows(list).startsWith("Regulars 1"), 10000);
        assertEquals("Regulars 1 2/6, Regulars 2 2/6", rows(list));
        push(R.id.buttonLeftTypeTable);
        push(R.id.buttonLeftTypeTable);
        waitFor("all tables", () -> list.getCount() == 6, 10000);
        // When all tables are shown there is nothing further to the left, so the left arrow is
        // hidden.
        assertEquals(null, onScreen(R.id.buttonLeftTypeTable));

        seat("dave", "202", 4); // the preview shows the table as it is now
        tapRow(list, 3);
        View preview = onScreen(R.id.listViewTablesViewList);
        // A single tap previews the table: its name, its players (now 3/6 with dave) and blinds of
        // 50/100.
        waitFor("preview of Regulars 2", () -> screenText(preview).contains("Regulars 2\nPlayers:\n3/6\nBlinds:\n50/100"), 10000);
        assertTrue(screenText(preview).contains("Ada (bot)\n") && screenText(preview).contains("dave\n"));
        TextView buyIn = null;
        // The buy-in text view is taken from the preview row headed by the table's name.
        for (int i = 0; i < ((ListView) preview).getChildCount(); i++) {
            View row = ((ListView) preview).getChildAt(i);
            if (screenText(row).startsWith("Regulars 2\n")) buyIn = (TextView) row.findViewById(R.id.textViewBuyTableView);
        }
        assertEquals("1,000/10,000", buyIn.getText().toString());
        // The line count relies on the native graphics mode set on this test, so the layout
        // measures real text.
        assertEquals("the buy-in range on one line", 1, buyIn.getLayout().getLineCount());
        // The list row was updated with the new count too.
        assertEquals("Regulars 2 3/6", rows(list).split(", ")[3]);

        pump(700); // the window of the first tap has closed: a double tap now joins the table
        // The preview's reply must arrive before the double tap, or the taps race it.
        waitFor("preview reply", () -> !GameActivity.mfNetWorker.isBusy(), 10000);
        // Two taps 100 ms apart join the table as a spectator.
        tapRow(list, 3);
        pump(100);
        tapRow(list, 3);
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.buttonLog);
        whilePolling("players of Regulars 2", () -> screenText(top().getWindow().getDecorView()).contains("dave\n"));
        // A player who sits down while the table is shown appears without the table being
        // reopened.
        seat("erin", "202", 0);
        whilePolling("a player who sat down meanwhile", () -> screenText(top().getWindow().getDecorView()).contains("erin\n"));

        push(R.id.buttonBack);
        atStage(GameActivity.GAMESTAGE_VIEW_TABLES, R.id.buttonFindSeat);
        requestsAnswered(); // the list and its first row's preview are asked for again; a tap meanwhile races them
        push(R.id.buttonFindSeat); // the fullest table with a free seat: Regulars 2
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.buttonLog);
        whilePolling("the table found", () -> screenText(top().getWindow().getDecorView()).contains("erin\n"));
    }

    @Test
    public void buyInWithinTheCreditAndAddFundsWhenShort() {
        server.addUser("carol", PASS);
        // Removing 4,700 leaves the 300 asserted below, far under the 2,000 maximum buy-in.
        server.addCredits("carol", -4700);
        enterLobby("carol");
        goToTables();
        joinTable();
        push(R.id.relativeLayoutSeat0);
        waitFor("buy panel", () -> onScreen(R.id.buttonBuy) != null, 10000);
        assertEquals("300", label(R.id.textViewPlayerCredit));
        // The buy-in range is 200 to 2,000.
        assertEquals("minimum first", "200", label(R.id.textViewCreditToBuy));
        push(R.id.buttonBuyHalf);
        // Half is the middle of the range: (200 + 2,000) / 2 = 1,100.
        assertEquals("1,100", label(R.id.textViewCreditToBuy));
        push(R.id.buttonBuyMax);
        assertEquals("2,000", label(R.id.textViewCreditToBuy));
        push(R.id.buttonCreditMinus);
        // A step is a tenth of the range, (2,000 - 200) / 10 = 180, taken off 2,000.
        assertEquals("a tenth of the range down", "1,820", label(R.id.textViewCreditToBuy));
        push(R.id.buttonCreditPlus);
        push(R.id.buttonCreditPlus);
        assertEquals("not above the maximum", "2,000", label(R.id.textViewCreditToBuy));

        // 2,000 is more than the credit of 300, so buying opens the add-funds prompt.
        push(R.id.buttonBuy);
        waitFor("add funds", () -> onScreen(R.id.buttonAddFunds) != null, 10000);
        assertEquals("You do not have enough chips. Your balance is 300.", label(R.id.textViewTitleAddFunds));
        push(R.id.buttonCancelAddFunds);
        waitFor("buy panel again", () -> onScreen(R.id.buttonBuy) != null, 10000);
        // Cancel returns to the buy panel, reset to the minimum.
        assertEquals("200", label(R.id.textViewCreditToBuy));
        push(R.id.buttonBuyMin);
        // 200 plus one step of 180 is 380, still above 300.
        push(R.id.buttonCreditPlus);
        push(R.id.buttonBuy);
        waitFor("add funds", () -> onScreen(R.id.buttonAddFunds) != null, 10000);
        // The credit is unchanged after a failed buy.
        assertEquals(300, server.credits("carol"));

        push(R.id.buttonAddFunds);
        Intent page = browser();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page is the banking page and carries a session id.
        assertTrue(page.getDataString(), page.getDataString().matches("https://[^/]+/games/banking/index\\.php\\?.*&SID=\\w+"));
    }

    @Test
    public void buyChipsChecksTheSessionThenOpensTheBankingPage() {
        enterLobby("frank");
        push(R.id.buttonBuyChips);
        Intent page = browser();
        assertTrue(page.getDataString(), page.getDataString().matches("https://[^/]+/games/banking/index\\.php\\?.*&SID=\\w+"));

        // With the session expired, the check fails before any page opens.
        server.expireSession("frank");
        push(R.id.buttonBuyChips);
        waitFor("main menu", () -> top() instanceof TexasHoldemActivity, 10000);
        assertEquals(QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED, closePopup("session"));
        // No browser intent was sent.
        assertTrue(outside.isEmpty());
    }
}
