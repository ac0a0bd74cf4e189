/*
 * Launches the app to its main menu and checks the splash screen it passed, the PLAY and Refer to
 * a friend labels, and that the inbox, options, help and back buttons exist.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;

public class MainMenuTest extends AppTestBase {

    /**
     * Menu items carry these plain numeric ids rather than R ids; other tests reach PLAY through
     * MainMenuTest.PLAY.
     */
    static final int PLAY = 7034, REFER_FRIEND = 7004; // PLAY, ID_REFER_FRIEND

    @Test
    public void launcherReachesMainMenu() {
        TexasHoldemActivity menu = launch();
        assertTrue(splash instanceof com.qualeza.common.ProgressScreen);
        assertEquals("PLAY", ((TextView) menu.findViewById(PLAY)).getText().toString());
        assertEquals("Refer to a friend", ((TextView) menu.findViewById(REFER_FRIEND)).getText().toString());
        for (int id : new int[] {R.id.com_button_inbox, R.id.com_button_options, R.id.com_button_help, R.id.com_button_back}) {
            assertNotNull(menu.findViewById(id));
        }
    }
}
