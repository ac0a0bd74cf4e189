/*
 * Tests the client's game rules under Robolectric on a fixed landscape screen. The first three
 * tests feed hand-built byte buffers to the readers and card helpers of HoldemPokerNetworkGame and
 * check the decoded fields. The rest build the table screen through table(), which swaps the
 * static child handler for one that records each message's arg1 in sent. Those tests then set
 * static table and player fields, call SetupLocalPlayerTurn or SetGameState, and read the visible
 * buttons and the bet panel's amount. Because these fields are static and shared by every test,
 * restore() puts the handler and the stage back afterwards.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.qualeza.and_serverconn.HoldemPokerNetworkGame;
import com.qualeza.common.SoundManager;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The rules the table rests on: reading the server's game state, setting up the player's turn
 * from it, and the limits of the bet and raise panels. The table screen is built alone, without
 * a server; actions it sends are caught instead of sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameRulesTest {

    /**
     * Wraps the buffer's whole backing array from index 0, whatever the buffer's position is.
     */
    private static DataInputStream in(ByteBuffer b) {
        return new DataInputStream(new ByteArrayInputStream(b.array()));
    }

    /** A 36-byte Holdem_PlayersFull record. */
    private static void player(ByteBuffer b, String nick, int card1, int card2, int status, int seat, int money, int bet,
            int avatar, int rank, int seconds, int maxSeconds, int last, int notRequired, int postBB, int item) {
        // The layout is 16 bytes of US-ASCII name, zero-padded or cut by Arrays.copyOf, then
        // cards, status and seat as bytes, then money and bet as big-endian ints, then eight
        // single bytes. That makes 16 + 4 + 8 + 8 = 36 bytes.
        b.put(Arrays.copyOf(nick.getBytes(StandardCharsets.US_ASCII), 16)).put((byte) card1).put((byte) card2)
                .put((byte) status).put((byte) seat).putInt(money).putInt(bet).put((byte) avatar).put((byte) rank)
                .put((byte) seconds).put((byte) maxSeconds).put((byte) last).put((byte) notRequired).put((byte) postBB)
                .put((byte) item);
    }

    @Test
    public void gameStateIsReadInWireOrder() throws Exception {
        // The 49 bytes are the table id as an int; seven bytes (the first unasserted, then
        // current, previous, dealer, small blind, big blind and local seat); seven pot ints; the
        // current bet as an int; the round byte; and five community cards. That is 4 + 7 + 28 + 4
        // + 1 + 5.
        ByteBuffer b = ByteBuffer.allocate(49).putInt(101).put((byte) 1).put((byte) 5).put((byte) 2).put((byte) 0)
                .put((byte) 2).put((byte) 5).put((byte) 0);
        for (int pot : new int[] {300, 120, 0, 0, 0, 0, 0}) b.putInt(pot);
        b.putInt(40).put((byte) 3).put(new byte[] {1, 2, 3, 4, 0});
        HoldemPokerNetworkGame g = new HoldemPokerNetworkGame();
        g.readGameState(in(b));
        assertEquals(101, g.tableID);
        assertEquals(5, g.currentPlayerIndex);
        assertEquals(2, g.previousPlayerIndex);
        assertEquals(0, g.dealerIndex);
        assertEquals(2, g.smallBlindIndex);
        assertEquals(5, g.bigBlindIndex);
        assertEquals(0, g.localPlayerSeatID);
        // Only the two non-zero pots are checked.
        assertEquals(Arrays.asList(300, 120), Arrays.asList(g.tablePots[0], g.tablePots[1]));
        assertEquals(40, g.currentBet);
        assertEquals(3, g.gameRound);
        // Index 3 is the fourth community card, 4.
        assertEquals(4, g.communityCards[3]);
    }

    @Test
    public void playerRecordsGoToTheirSeatsAndUnlistedSeatsAreEmpty() throws Exception {
        HoldemPokerNetworkGame g = new HoldemPokerNetworkGame();
        // A count byte is followed by that many 36-byte records.
        ByteBuffer b = ByteBuffer.allocate(1 + 2 * 36).put((byte) 2);
        // Each record's seat field, not its position in the list, picks the array slot, so this
        // first record lands in seat 5.
        player(b, "Max (bot)", 0, 0, 4, 5, 1080, 20, 7, 2, 0, 30, 13, 1, 0, 3);
        player(b, "gina", 38, 43, 1, 0, 1940, 60, 1, 1, 25, 30, 15, 0, 1, 0);
        g.readPlayersFullState(in(b));
        // trim() drops the NUL bytes that pad the name to 16.
        assertEquals("Max (bot)", g.players[5].nickname.trim());
        assertEquals(1080, g.players[5].money);
        assertEquals(13, g.players[5].lastActionID);
        assertEquals(3, g.players[5].itemID);
        assertEquals(1, g.players[0].status);
        assertEquals(38, g.players[0].card1);
        assertEquals(60, g.players[0].betAmount);
        assertEquals(25, g.players[0].secondsToAct);
        assertEquals(1, g.players[0].shouldPostBigBlind);

        ByteBuffer c = ByteBuffer.allocate(1 + 18).put((byte) 1); // a minimal update: seat 5 only
        // An 18-byte minimal record holds two cards, status and seat, money and bet as ints, then
        // six bytes. It carries no name, avatar or rank.
        c.put((byte) 0).put((byte) 0).put((byte) 2).put((byte) 5).putInt(1060).putInt(0).put((byte) 0).put((byte) 30)
                .put((byte) 17).put((byte) 1).put((byte) 0).put((byte) 0);
        // Reading a new list clears the seats it does not name, here seat 0.
        g.readPlayersMinimalState(in(c));
        assertEquals("seat 0 is not listed any more", 0, g.players[0].status);
        assertEquals(2, g.players[5].status);
        assertEquals(1060, g.players[5].money);
        assertEquals(17, g.players[5].lastActionID);
        assertEquals("the minimal update keeps the name, avatar and rank", "Max (bot)", g.players[5].nickname.trim());
        assertEquals(7, g.players[5].avatarID);
        assertEquals(2, g.players[5].skillLevelID);
    }

    @Test
    public void cardBytesGiveRankAndSuitOfTheCardPictures() {
        // The activity is only built, not started, so that its card conversion methods can be
        // called.
        GameActivity a = Robolectric.buildActivity(GameActivity.class).get();
        // Each card byte is a number shifted left by two, with a two-bit part in the low bits. The
        // expected results below are taken as given.
        byte ace = (byte) (9 << 2 | 1), two = (byte) 0, king = (byte) (12 << 2 | 3);
        assertEquals(11, HoldemPokerNetworkGame.getCardValue(ace));
        assertEquals(1, HoldemPokerNetworkGame.getCardColor(ace));
        // The ace maps to picture index 0 and the two to index 1, so the picture order starts with
        // the ace.
        assertEquals("card_01 is the ace", 0, a.ConvertCardValueFromServerToGame(HoldemPokerNetworkGame.getCardValue(ace)));
        assertEquals(1, a.ConvertCardValueFromServerToGame(HoldemPokerNetworkGame.getCardValue(two)));
        assertEquals(12, a.ConvertCardValueFromServerToGame(HoldemPokerNetworkGame.getCardValue(king)));
        assertEquals(3, a.ConvertCardColorFromServerToGame(HoldemPokerNetworkGame.getCardColor(two)));
        assertEquals(0, a.ConvertCardColorFromServerToGame(HoldemPokerNetworkGame.getCardColor(king)));
    }

    // ---- the table screen alone ------------------------------------------------------------

    private final List<Integer> sent = new ArrayList<>();
    /**
     * The handler and stage found before table() replaced them; restore() puts them back.
     */
    private Object savedHandler;
    private byte savedStage;
    /**
     * Set by table(), so that restore() touches the statics only in tests that changed them.
     */
    private boolean built;

    /**
     * The private static mChildHandler of GameActivity, made accessible. get and set pass null as
     * the target because the field is static.
     */
    private static Field childHandler() throws ReflectiveOperationException {
        Field f = GameActivity.class.getDeclaredField("mChildHandler");
        f.setAccessible(true);
        return f;
    }

    /** The table screen (stage 3) with the player on seat 0: stack, round bet; blinds 10/20. */
    private GameActivity table(int stack, int roundBet, int tableBet) throws ReflectiveOperationException {
        built = true;
        savedStage = GameActivity.gameStage;
        // The handler is saved before the replacement so that restore() can undo it.
        savedHandler = childHandler().get(null);
        // Messages for the child handler are recorded by arg1 instead of being sent, in the order
        // they reach the main looper.
        childHandler().set(null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.arg1);
            }
        });
        // Static sounds, dimensions and resources are loaded before the activity is built.
        SoundManager.loadSounds(RuntimeEnvironment.getApplication(), new int[] {R.raw.sound_select, R.raw.sound_deal,
            R.raw.sound_deal_cards, R.raw.sound_move_chips, R.raw.sound_show_message, R.raw.sound_switch, R.raw.sound_click,
            R.raw.sound_tick, R.raw.sound_turn, R.raw.sound_scroll, R.raw.sound_chip, R.raw.sound_fold, R.raw.sound_check}, 0);
        GameActivity.getdimen(RuntimeEnvironment.getApplication());
        GameActivity.loadResources(RuntimeEnvironment.getApplication());
        // Stage 3 and the table to enter, 101 with six seats, are set before setup, so the
        // activity is created in that state.
        GameActivity.gameStage = 3;
        GameActivity.nextTableToEnter = "101";
        GameActivity.nextTableToEnterMaxPlayers = 6;
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("GAME_ACTIVITY", true));
        // Players are created on the instance before setup runs its lifecycle.
        c.get().InitPlayers();
        GameActivity a = c.setup().get();
        // Runs the work that setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Blinds, flags and the local player's stack, round bet and table bet are set after setup,
        // so these are the values SetupLocalPlayerTurn reads.
        GameActivity.currTableBigBlind = 20;
        GameActivity.bFixedRaiseAndBet = false;
        GameActivity.bIsCheckFoldActive = GameActivity.bIsCallAnyActive = false;
        GameActivity.localGamePlayer = GameActivity.gamePlayers[0];
        GameActivity.localGamePlayer.playerCredit = stack;
        GameActivity.localGamePlayer.playerRoundBet = roundBet;
        GameActivity.tableCurrentBetAmount = tableBet;
        return a;
    }

    @After
    public void restore() throws ReflectiveOperationException {
        // A test that never built the table saved nothing, so there is nothing to restore.
        if (!built) return;
        childHandler().set(null, savedHandler);
        GameActivity.gameStage = savedStage;
        GameActivity.bShowPanel = false;
    }

    /**
     * Runs posted UI work first, then joins the texts of the visible buttons among the three game
     * buttons with "/". If no button is visible, the result is an empty string.
     */
    private static String buttons(GameActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> b = new ArrayList<>();
        for (int id : new int[] {R.id.buttonGame0, R.id.buttonGame1, R.id.buttonGame2}) {
            TextView t = a.findViewById(id);
            if (t.getVisibility() == View.VISIBLE) b.add(t.getText().toString());
        }
        return String.join("/", b);
    }

    @Test
    public void turnIsSetUpFromTheServerState() throws Exception {
        // With a stack of 1000, a round bet of 20 and a table bet of 60, the call is 60 - 20 = 40.
        GameActivity a = table(1000, 20, 60);
        a.SetupLocalPlayerTurn();
        assertEquals(8, GameActivity.gameStage);
        assertEquals(40, GameActivity.callAmount);
        assertEquals("Call/Raise/Fold", buttons(a));

        GameActivity.localGamePlayer.playerCredit = 70; // a raise (2 x 40) would take the whole stack
        a.SetupLocalPlayerTurn();
        assertEquals("Call/All in/Fold", buttons(a));

        GameActivity.localGamePlayer.playerCredit = 40; // the call takes the whole stack
        a.SetupLocalPlayerTurn();
        // Stage 11 offers only all in and fold.
        assertEquals(11, GameActivity.gameStage);
        assertEquals("All in/Fold", buttons(a));

        GameActivity.localGamePlayer.playerCredit = 1000;
        GameActivity.tableCurrentBetAmount = 0; // nothing bet in this round
        GameActivity.localGamePlayer.playerRoundBet = 0;
        a.SetupLocalPlayerTurn();
        // With nothing to call, the stage is 9, with check and bet.
        assertEquals(9, GameActivity.gameStage);
        assertEquals("Check/Bet/Fold", buttons(a));

        GameActivity.tableCurrentBetAmount = 20; // the big blind's option
        GameActivity.localGamePlayer.playerRoundBet = 20;
        a.SetupLocalPlayerTurn();
        // When the round bet already matches the table bet, the stage is 7, with check and raise.
        assertEquals(7, GameActivity.gameStage);
        assertEquals("Check/Raise/Fold", buttons(a));
    }

    @Test
    public void preselectedBoxesAnswerTheTurn() throws Exception {
        GameActivity a = table(1000, 20, 60);
        GameActivity.bIsCheckFoldActive = true;
        a.SetupLocalPlayerTurn(); // a bet to call: check/fold folds
        GameActivity.bIsCallAnyActive = true;
        a.SetupLocalPlayerTurn(); // call any calls
        GameActivity.tableCurrentBetAmount = 20;
        GameActivity.bIsCheckFoldActive = true;
        a.SetupLocalPlayerTurn(); // nothing to call: check/fold checks
        GameActivity.tableCurrentBetAmount = 1200;
        GameActivity.bIsCallAnyActive = true;
        a.SetupLocalPlayerTurn(); // the call takes the whole stack: call any goes all in
        shadowOf(Looper.getMainLooper()).idle();
        // The handler records in arrival order, so the list follows the four turns above one by
        // one.
        assertEquals(Arrays.asList(5, 2, 1, 6), sent);
        assertEquals("no buttons for a preselected turn", "", buttons(a));
    }

    /**
     * Idles the looper, then parses the panel's amount text with every non-digit removed, so
     * "1,000" reads as 1000.
     */
    private int amount(GameActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View panel = GameActivity.pwPanelBetRaiseQuit.getContentView();
        return Integer.parseInt(((TextView) panel.findViewById(R.id.textViewAmountRaiseBet)).getText().toString()
                .replaceAll("[^0-9]", ""));
    }

    /**
     * Zeroes the static lastTouchTime before each click, so a click right after another is judged
     * against no earlier touch.
     */
    private static void tap(int id) throws ReflectiveOperationException {
        Field last = GameActivity.class.getDeclaredField("lastTouchTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        GameActivity.pwPanelBetRaiseQuit.getContentView().findViewById(id).performClick();
    }

    @Test
    public void raisePanelGoesFromTwiceTheCallToTheStackInBigBlinds() throws Exception {
        // With a stack of 130 and a call of 40, the raise starts at 2 x 40 = 80 and steps by the
        // big blind, 20.
        GameActivity a = table(130, 20, 60); // call 40
        a.SetupLocalPlayerTurn();
        // Stage 6 opens the raise panel.
        a.SetGameState((byte) 6);
        assertEquals("twice the call", 80, amount(a));
        assertEquals(130, GameActivity.maxBet);
        tap(R.id.buttonBetMinus);
        assertEquals("not below the minimum", 80, amount(a));
        tap(R.id.buttonBetPlus);
        assertEquals(100, amount(a));
        // Two more steps go from 100 to 120, then 140, which is capped at the stack of 130.
        tap(R.id.buttonBetPlus);
        tap(R.id.buttonBetPlus);
        assertEquals("not above the stack", 130, amount(a));
        // Raising the whole stack is sent as action 6, the same as all in.
        tap(R.id.buttonRaiseBet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the whole stack goes as all in", Arrays.asList(6), sent);

        // Twice a call of 5 is 10, which is below the big blind of 20, so the minimum becomes 20.
        GameActivity.callAmount = 5; // a small call: the raise starts at the big blind
        a.SetGameState((byte) 6);
        assertEquals(20, amount(a));
    }

    @Test
    public void betPanelStartsAtTheBigBlindWithPotPresetsUpToTheStack() throws Exception {
        // With no bet at the table, the bet panel starts at the big blind, 20.
        GameActivity a = table(250, 0, 0);
        // One pot of 302 sets the presets: half is 151, three quarters is 226.5 rounded down to
        // 226, and the full pot is capped at the stack of 250.
        GameActivity.gamePotsNo = 1;
        GameActivity.gamePotAmount[0] = 302;
        a.SetupLocalPlayerTurn();
        // Stage 10 opens the bet panel.
        a.SetGameState((byte) 10);
        assertEquals(20, amount(a));
        tap(R.id.buttonBet12);
        assertEquals(151, amount(a));
        tap(R.id.buttonBet34);
        assertEquals("three quarters, rounded down", 226, amount(a));
        tap(R.id.buttonBet11);
        assertEquals("the pot is more than the stack", 250, amount(a));
        tap(R.id.buttonRaiseBet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(6), sent);
    }
}
