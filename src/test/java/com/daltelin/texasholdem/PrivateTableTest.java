/*
 * Exercises private tables: alice creates one for the Regulars room and invites bob, is refused
 * without friends, resumes her own table, and is put back on her seat from the lobby's resume
 * panel. Friendships, invitations and seats are set up through the base class's helpers before
 * alice reaches the lobby, and the screens are then driven by taps and waits on the game stage.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Private tables: creating one for a room and inviting friends to it, resuming it, resuming the last table. */
public class PrivateTableTest extends SocialTestBase {

    @Test
    public void createForARoomInviteAFriendAndEnter() {
        befriend("alice", "bob");
        lobby("alice");
        push(R.id.buttonCreatePrivateTable);
        atStage(GameActivity.GAMESTAGE_PRIVATETABLE, R.id.relativeLayoutChooseTable);
        assertEquals("BEGINNERS", label(R.id.textViewTypeTable));
        // The room name starts at BEGINNERS and one step right gives REGULARS, the room whose big
        // blind is checked after entering the table.
        push(R.id.buttonScrollRight);
        assertEquals("REGULARS", label(R.id.textViewTypeTable));
        push(R.id.buttonCreate);
        listed("bob");
        press(row("bob").findViewById(R.id.buttonFriendInvite));
        waitFor("bob invited", () -> visible(row("bob"), R.id.textViewFriendInvated), 10000);
        // Besides the row's invited marker, the server's own record of bob must show the single
        // invitation.
        assertTrue(server.userInfo("bob"), server.userInfo("bob").contains("invites=1"));
        push(R.id.buttonEnterPrivateTable);
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.relativeLayoutSeat0);
        assertEquals("P1", GameActivity.szCurrentTableID);
        assertEquals(100, GameActivity.currTableBigBlind); // the Regulars room
    }

    @Test
    public void noPrivateTableWithoutFriends() {
        lobby("alice");
        push(R.id.buttonCreatePrivateTable);
        waitFor("message", () -> popupText() != null, 5000);
        assertTrue(popupText(), popupText().startsWith("You can create private tables only when you have a friend list"));
        assertEquals(13, GameActivity.gameStage);
    }

    @Test
    public void resumeOwnPrivateTable() {
        befriend("alice", "bob");
        String table = invite("alice", 1, "bob");
        lobby("alice");
        // The create button only turns into a resume button once the lobby knows alice already has
        // a table; waiting for that drawable keeps the push from opening a new one.
        waitFor("resume button", () -> GameSocialTest.background(onScreen(R.id.buttonCreatePrivateTable))
                == R.drawable.game_button_resume_private_table, 10000);
        push(R.id.buttonCreatePrivateTable);
        atStage(GameActivity.GAMESTAGE_PRIVATETABLE, R.id.buttonEnterPrivateTable);
        listed("bob");
        waitFor("bob invited", () -> visible(row("bob"), R.id.textViewFriendInvated), 10000);
        push(R.id.buttonEnterPrivateTable);
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.relativeLayoutSeat0);
        assertEquals(table, GameActivity.szCurrentTableID);
    }

    @Test
    public void resumeTheLastTableFromTheLobby() {
        String table = invite("bob", 2, "alice");
        seat("alice", table, 3);
        lobby("alice");
        waitFor("resume panel", () -> onScreen(R.id.textViewDetailsResumeTable) != null, 10000);
        // The panel text gives the table, its blinds and its size, one per line.
        assertEquals("Private " + table + "\n50/100\n8 players table", label(R.id.textViewDetailsResumeTable));
        push(R.id.buttonAcceptResume);
        // Seat 3 is the seat set up for alice earlier, so the resumed game must mark that seat as
        // the local player.
        whilePolling("alice back on seat 3", () -> table.equals(GameActivity.szCurrentTableID)
                && GameActivity.gamePlayers[3].localPlayer);
    }
}
