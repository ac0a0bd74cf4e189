/*
 * Drives the main menu without signing in: the back button's exit confirmation with both answers,
 * each help page opened and closed in turn, and the sound and vibrate switches, whose states must
 * outlast destroying the menu and launching it again.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.qualeza.common.FormActivity;
import org.junit.Test;

/** Main-menu jobs that need no account: exit, help pages, sound and vibrate switches. */
public class MenuTest extends AppTestBase {

    /**
     * Plain numeric ids of the menu items for the four help pages and the two switches, used with
     * click and findViewById like R ids.
     */
    static final int RULES = 7008, PAYOUT = 7009, SUPPORT = 7010, ABOUT = 7011, SOUND = 7029, VIBRATE = 7030;

    @Test
    public void exitAsksFirst() {
        TexasHoldemActivity menu = launch();
        click(menu, R.id.com_button_back);
        assertEquals("Are you sure you want to exit?", popupText());
        // No must close the popup and leave the menu running; only the second back press, answered
        // Yes, finishes it.
        answer("No");
        assertNull(popupText());
        assertFalse(menu.isFinishing());
        click(menu, R.id.com_button_back);
        answer("Yes");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void helpPagesShowTheirTexts() {
        TexasHoldemActivity menu = launch();
        click(menu, R.id.com_button_help);
        // Each row holds the menu item to click, the string resource expected as the form's title,
        // and the one expected as its text.
        int[][] pages = {{RULES, R.string.game_rules_form_title, R.string.rulesString},
            {PAYOUT, R.string.payout_form_title, R.string.payoutString},
            {SUPPORT, R.string.support_form_title, R.string.supportString},
            {ABOUT, R.string.about_us_form_title, R.string.aboutString}};
        for (int[] page : pages) {
            click(menu, page[0]);
            Activity help = waitForActivity(FormActivity.class, 5000);
            assertEquals(menu.getString(page[1]), text(help, R.id.formTitle));
            assertEquals(menu.getString(page[2]), text(help, R.id.helpContent));
            click(help, R.id.buttonBack);
            // Back must return to this same menu instance; help is not clicked again, so the next
            // row's page item must still be reachable on it.
            waitFor("menu", () -> top() == menu, 5000);
        }
    }

    @Test
    public void soundAndVibrateSwitchesAreKeptAcrossStarts() {
        TexasHoldemActivity menu = launch();
        click(menu, R.id.com_button_options);
        assertEquals("Sound: on", text(menu, SOUND));
        click(menu, SOUND);
        click(menu, VIBRATE);
        assertEquals("Vibrate: off", text(menu, VIBRATE));
        // Destroys the first screen on the test's stack so that the next launch() builds a new
        // menu; its off states can then only come from what was kept.
        stack.remove(0).pause().stop().destroy();
        menu = launch();
        click(menu, R.id.com_button_options);
        assertEquals("Sound: off", text(menu, SOUND));
        assertEquals("Vibrate: off", text(menu, VIBRATE));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
