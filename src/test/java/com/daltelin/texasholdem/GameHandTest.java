/*
 * Plays real hands at the Beginners 1 table with the server's computer players and checks the
 * seat-0 panel, the pot and the cards after each action. Helpers read amounts from labels with
 * chips(). act() waits until the network worker is idle and stores the stack in stackAfterAction,
 * which the showdown check depends on. playHandsToTheEnd works through a list of goals in a fixed
 * order and only checks or calls until a turn fits the next goal. The other tests cover the turn
 * timer, the rebuy, sitting out and in, the hand log and leaving mid-hand.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Playing hands at a table with the stand-in's computer players (blinds 10/20 at Beginners 1). */
public class GameHandTest extends GameTestBase {

    /**
     * The big blind of this table; bets start at it, and the plus button adds one.
     */
    private static final int BB = 20;

    private static int chips(String shown) {
        // Keeps only the digits, so "1,980" reads as 1980; a label without digits throws
        // NumberFormatException.
        return Integer.parseInt(shown.replaceAll("[^0-9]", ""));
    }

    /** The player's panel at seat 0 (the view with this id in it). */
    private static View seat0(int id) {
        // Looks only inside seat 0's panel, because every seat panel has views with the same ids.
        return onScreen(R.id.relativeLayoutPlayer0).findViewById(id);
    }

    private static int stack() {
        return chips(((TextView) seat0(R.id.textViewPlayerCredit)).getText().toString());
    }

    private static String lastAction() {
        return ((TextView) seat0(R.id.textViewPlayerLastAction)).getText().toString();
    }

    /** The captions of the game buttons shown for this turn, e.g. "Call/Raise/Fold". */
    private static String buttons() {
        List<String> b = new ArrayList<>();
        for (int id : new int[] {R.id.buttonGame0, R.id.buttonGame1, R.id.buttonGame2}) {
            // A button that is not shown has no label and is left out, so a two-button turn gives
            // e.g. "Check/Fold".
            if (label(id) != null) b.add(label(id));
        }
        return String.join("/", b);
    }

    /** Joins Beginners 1, takes seat 0 and buys in for the maximum. */
    private void sitDownWithTheMaximum(String user) {
        enterLobby(user);
        goToTables();
        joinTable();
        push(R.id.relativeLayoutSeat0);
        waitFor("buy panel", () -> onScreen(R.id.buttonBuyMax) != null, 10000);
        push(R.id.buttonBuyMax);
        push(R.id.buttonBuy);
        // The maximum buy-in at this table leaves a stack of 2000, and a seat with any other stack
        // is not taken as seated.
        waitFor("seated", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_GAME && onScreen(R.id.relativeLayoutPlayer0) != null
                && stack() == 2000, 10000);
    }

    /** Taps a game button and waits until the server has taken the action (the turn is over). */
    private void act(int id) {
        push(id);
        afterAction();
    }

    /**
     * The stack right after the player's last action; the showdown check adds the pot won to this
     * value.
     */
    private int stackAfterAction;

    private void afterAction() {
        // The action is taken only when the game stage is back and the worker has no request in
        // flight.
        waitFor("action taken", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_GAME && !GameActivity.mfNetWorker.isBusy(), 10000);
        // Lets the panel show the new stack before it is read.
        pump(300);
        stackAfterAction = stack();
    }

    /** Checks or calls on each turn until cond holds. */
    private void playUntil(String what, java.util.function.BooleanSupplier cond) {
        while (true) {
            // Polls until either the end condition or a turn comes up; the condition is checked
            // again because both may come true.
            whilePolling(what, () -> cond.getAsBoolean() || turn());
            if (cond.getAsBoolean()) return;
            waitForTurn();
            // The first game button checks or calls, which keeps the player in the hand.
            act(R.id.buttonGame0);
        }
    }

    private static boolean turn() {
        int st = GameActivity.gameStage;
        // The game stages in which it is the player's turn to act; playUntil and the showdown
        // branch poll on them.
        return st == 7 || st == 8 || st == 9 || st == 11;
    }

    /** Opens the bet or raise panel with the middle button and returns the amount it starts with. */
    private int openPanel() {
        push(R.id.buttonGame1);
        waitFor("amount panel", () -> onScreen(R.id.buttonRaiseBet) != null, 5000);
        // The panel's amount label gives the starting bet or raise that the tests compare.
        return chips(label(R.id.textViewAmountRaiseBet));
    }

    private static int pot() {
        // The pot is read from the first pot label.
        return chips(((TextView) onScreen(R.id.includePot0).findViewById(R.id.textViewBet)).getText().toString());
    }

    /** The card frames on the table showing a face (not the back), by index (seat k holds 2k+1 and 2k+2, the board 17..21). */
    private static List<Integer> faces() {
        ViewGroup cards = (ViewGroup) onScreen(R.id.relativeLayoutCards);
        List<Integer> up = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Child 0 of each card frame is the face view whose background tells which card shows.
            View face = ((ViewGroup) cards.getChildAt(i)).getChildAt(0);
            Drawable d = face.getBackground();
            // A frame with no background gives 0, which lies outside the face range.
            int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
            // A frame counts only while visible and drawn from a resource between card_01a and
            // card_13d.
            if (face.getVisibility() == View.VISIBLE && res >= R.drawable.card_01a && res <= R.drawable.card_13d) up.add(i);
        }
        return up;
    }

    /** Ticks a pre-select box after the player's action and waits until it answered the next turn by itself. */
    private void preselect(int box) {
        CheckBox b = (CheckBox) onScreen(box);
        b.performClick();
        // The tick has to stick before the next turn, or the box cannot answer it.
        assertTrue(b.isChecked());
        boolean[] buttonsShown = {false};
        whilePolling("the turn answered by the box", () -> {
            // Records whether the game buttons ever appeared while polling, which would mean the
            // box did not answer the turn.
            buttonsShown[0] |= onScreen(R.id.buttonGame0) != null;
            // Done when the app has unticked the box after using it, the player no longer has
            // status 1 and no action is pending or in flight.
            return !b.isChecked() && GameActivity.holdemNetGame.players[0].status != 1 && GameActivity.gameStage == GameActivity.GAMESTAGE_GAME
                    && !GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty();
        });
        assertTrue("no buttons for that turn", !buttonsShown[0]);
    }

    @Test
    public void playHandsToTheEnd() {
        sitDownWithTheMaximum("gina");
        waitForTurn();
        waitFor("round label", () -> "Opening bets".equals(label(R.id.textViewRound)), 5000);
        waitFor("dealer mark", () -> onScreen(R.id.imageViewMarkDealer) != null, 5000);
        waitFor("turn timer", () -> seat0(R.id.progressBarPlayer).isShown(), 5000);
        waitFor("own cards dealt face up", () -> faces().equals(Arrays.asList(1, 2)), 10000);

        // Worked through in this order; a goal is removed only once a turn with the right buttons
        // has come and the action has been checked.
        List<String> goals = new ArrayList<>(Arrays.asList("raise", "bet 1/2", "call", "showdown", "check/fold box",
                "call any box", "bet 3/4", "bet pot", "check", "fold", "all in"));
        while (!goals.isEmpty()) {
            String goal = goals.get(0);
            if (goal.equals("showdown")) {
                // Round 5 with "WIN" on seat 0 means the player won the hand; a turn instead means
                // the hand goes on.
                whilePolling("winner or turn", () -> GameActivity.gameRound == 5 && "WIN".equals(lastAction()) || turn());
                if (turn()) {
                    waitForTurn();
                    act(R.id.buttonGame0);
                    continue;
                }
                // The chips won are read before they join the stack, for the check below.
                int won = chips(((TextView) onScreen(R.id.includeChips0).findViewById(R.id.textViewBet)).getText().toString());
                waitFor("hand name shown", () -> !"River".equals(label(R.id.textViewRound)), 10000);
                // The round label switches from "River" to the winning hand's name, e.g. "Two
                // Pair".
                assertTrue(label(R.id.textViewRound), label(R.id.textViewRound).matches("[A-Z][a-z]+( [A-Za-z]+)*"));
                assertTrue("own cards and the board shown: " + faces(), faces().containsAll(Arrays.asList(1, 2, 17, 18, 19, 20, 21)));
                // Own cards plus the board make 7 faces, so more than 7 means an opponent's cards
                // were shown.
                assertTrue("an opponent's cards shown: " + faces(), faces().size() > 7);
                // e.g. a stack of 1900 after the last action and 300 won must become 2200.
                waitFor("the pot won added to the stack", () -> stack() == stackAfterAction + won, 10000);
                goals.remove(0);
                continue;
            }
            waitForTurn();
            String shape = buttons();
            int before = stack();
            if (goal.equals("raise") && shape.contains("Raise")) {
                int call = shape.startsWith("Call") ? chips(label(R.id.textViewSmallPanel)) : 0;
                // e.g. facing a call of 20 the raise starts at 40; with no call it starts at the
                // big blind, 20.
                assertEquals("a raise starts at twice the call, at least the big blind", Math.max(2 * call, BB), openPanel());
                push(R.id.buttonBetPlus);
                int amount = chips(label(R.id.textViewAmountRaiseBet));
                // e.g. 40 + 20 = 60 after one press of plus.
                assertEquals("plus adds a big blind", Math.max(2 * call, BB) + BB, amount);
                act(R.id.buttonRaiseBet);
                assertEquals("RAISE", lastAction());
                assertEquals(before - amount, stack());
            } else if (goal.startsWith("bet") && shape.equals("Check/Bet/Fold")) {
                // The pot is read before the bet, since the presets are fractions of it.
                int pot = pot();
                if (goal.equals("bet 1/2")) {
                    waitFor("Flop", () -> "Flop".equals(label(R.id.textViewRound)), 5000);
                    // The first bet goal waits for the flop so that the board cards 17 to 19 can
                    // be checked face up.
                    waitFor("the flop shown", () -> faces().equals(Arrays.asList(1, 2, 17, 18, 19)), 10000);
                }
                assertEquals("a bet starts at the big blind", BB, openPanel());
                int preset = goal.equals("bet 1/2") ? R.id.buttonBet12 : goal.equals("bet 3/4") ? R.id.buttonBet34 : R.id.buttonBet11;
                // Integer division rounds down, e.g. a pot of 50 gives 25, 37 and 50.
                int amount = goal.equals("bet 1/2") ? pot / 2 : goal.equals("bet 3/4") ? pot * 3 / 4 : pot;
                push(preset);
                assertEquals(goal + " of " + pot, amount, chips(label(R.id.textViewAmountRaiseBet)));
                act(R.id.buttonRaiseBet);
                assertEquals("BET", lastAction());
                assertEquals(before - amount, stack());
            } else if (goal.equals("call") && shape.startsWith("Call")) {
                int call = chips(label(R.id.textViewSmallPanel));
                act(R.id.buttonGame0);
                assertEquals("CALL", lastAction());
                assertEquals(before - call, stack());
            } else if (goal.endsWith("box")) {
                // The box can only be ticked after the current turn has been acted on.
                act(R.id.buttonGame0);
                boolean checkFold = goal.startsWith("check");
                preselect(checkFold ? R.id.checkBoxCheckFold : R.id.checkBoxCallAny);
                List<String> answers = checkFold ? Arrays.asList("CHECK", "FOLD") : Arrays.asList("CHECK", "CALL");
                // A check/fold box checks or folds and a call-any box checks or calls, depending
                // on what the next turn allows.
                waitFor("the action shown", () -> answers.contains(lastAction()), 5000);
            } else if (goal.equals("check") && shape.startsWith("Check")) {
                act(R.id.buttonGame0);
                assertEquals("CHECK", lastAction());
                assertEquals(before, stack());
            } else if (goal.equals("fold")) {
                // The third button is fold, whatever the first two are.
                act(R.id.buttonGame2);
                assertEquals("FOLD", lastAction());
                assertEquals(before, stack());
            } else if (goal.equals("all in")) {
                // When the call is more than the stack, the first button is already "All in";
                // otherwise the raise panel has an all-in button.
                if (shape.startsWith("All in")) {
                    act(R.id.buttonGame0);
                } else {
                    openPanel();
                    act(R.id.buttonAllInRaiseBet);
                }
                assertEquals("ALL IN", lastAction());
                // Going all in leaves nothing in the stack.
                assertEquals(0, stack());
            } else {
                act(R.id.buttonGame0); // check or call, and wait for a turn the goal fits
                continue;
            }
            goals.remove(0);
        }

        server.expireSession("gina"); // the next poll is refused: the game ends with the server's reason
        // The session error ends the game and brings the main menu back on top.
        whilePolling("main menu", () -> top() instanceof TexasHoldemActivity);
        assertEquals(QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED, closePopup("session"));
    }

    @Test
    public void aTurnWhoseTimerRunsOutPlaysTheSavedDefaultAction() {
        enterLobby("ivan");
        push(R.id.buttonSettings);
        atStage(GameActivity.GAMESTAGE_PLAYER_CONFIG, R.id.buttonSubmit);
        // Saves check/call as the action to play when the turn timer runs out.
        push(R.id.radioCheckCall);
        push(R.id.buttonSubmit);
        closePopup("Settings saved");
        atStage(GameActivity.GAMESTAGE_LOBBY, R.id.buttonGoToTables);
        requestsAnswered(); // the lobby asks for the saved profile again; a tap meanwhile would be dropped
        goToTables();
        joinTable();
        sitDownAndBuyIn(0);
        while (true) {
            waitForTurn();
            // Waits for a turn that has to call, so that the default action changes the stack.
            if (buttons().startsWith("Call")) break;
            act(R.id.buttonGame0);
        }
        long turnSeen = System.currentTimeMillis();
        int before = stack(), call = chips(label(R.id.textViewSmallPanel));
        // The buttons are taken away when the timer reaches zero.
        waitFor("the buttons taken away at zero", () -> onScreen(R.id.buttonGame0) == null, 40000);
        sleep(Math.max(0, turnSeen + 30000 - System.currentTimeMillis())); // the server's turn time
        // The saved default must have called for the player, lowering the stack by exactly the
        // call.
        whilePolling("the call played for the player", () -> stack() == before - call);
    }

    @Test
    public void sitOutAndInRebuyHandLogAndLeaveMidHand() {
        enterLobby("hank");
        goToTables();
        joinTable();
        sitDownAndBuyIn(0);
        // This buy-in leaves a stack of 200.
        assertEquals(200, stack());
        waitForTurn();
        act(R.id.buttonGame0);

        push(R.id.relativeLayoutPlayer0); // the player's own panel: sit out and rebuy
        push(R.id.buttonRebuy);
        waitFor("rebuy panel", () -> onScreen(R.id.buttonBuy) != null, 5000);
        // The rebuy panel starts at one big blind, 20.
        assertEquals("a rebuy starts at the big blind", "20", label(R.id.textViewCreditToBuy));
        push(R.id.buttonCreditPlus);
        push(R.id.buttonBuy);
        // Plus makes the rebuy 40, and it is taken from the credit at once: 5000 - 200 - 40 =
        // 4760.
        assertEquals("paid at once", 5000 - 200 - 40, server.credits("hank"));
        // Played until the hand ends and the panel shows the credit the game holds for the player.
        playUntil("end of the hand", () -> GameActivity.gameRound == 5 && stack() == GameActivity.localGamePlayer.playerCredit);
        int atShowdown = stack();
        // The 40 bought joins the stack only when the next hand starts, at round 0.
        whilePolling("chips added after the hand", () -> GameActivity.gameRound == 0 && stack() == atShowdown + 40);

        push(R.id.buttonLog);
        waitFor("hand log", () -> onScreen(R.id.textViewLog) != null, 5000);
        // The log starts with the player sitting down and the first hand's dealer and blinds.
        assertTrue(label(R.id.textViewLog), label(R.id.textViewLog).startsWith("hank sits down\nHand #1 - dealer hank, blinds 10/20\n"));
        push(R.id.buttonCloseDialog);

        push(R.id.relativeLayoutPlayer0);
        push(R.id.buttonSitOut);
        // Sitting out sets the away stage, and the first button turns into "Sit in".
        whilePolling("sitting out", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_GAME_AWAY && "Sit in".equals(label(R.id.buttonGame0)));
        assertEquals("AWAY", lastAction());
        push(R.id.buttonGame0);
        waitFor("post or wait for the big blind", () -> onScreen(R.id.buttonWaitBB) != null, 10000);
        push(R.id.buttonWaitBB);
        // Choosing to wait for the big blind gives a stage whose first button posts it at once.
        waitFor("waiting for the big blind", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_SITIN_POSTWAITBLIND && "Post big blind".equals(label(R.id.buttonGame0)), 10000);
        int beforePost = stack();
        push(R.id.buttonGame0);
        waitForTurn(); // playing again
        // Posting takes exactly one big blind from the stack.
        waitFor("the big blind posted", () -> stack() == beforePost - BB, 5000);

        push(R.id.buttonBack);
        waitFor("quit panel", () -> onScreen(R.id.buttonConfirmNo) != null, 5000);
        push(R.id.buttonConfirmNo);
        // Answering no keeps the player at the table on the same turn.
        assertTrue("still at the table", turn() && onScreen(R.id.buttonGame0) != null);
        push(R.id.buttonBack);
        waitFor("quit panel", () -> onScreen(R.id.buttonConfirmYes) != null, 5000);
        push(R.id.buttonConfirmYes);
        waitFor("left the table", () -> top() instanceof GameActivity && (GameActivity.gameStage == GameActivity.GAMESTAGE_VIEW_TABLES
                && onScreen(R.id.buttonJoin) != null || GameActivity.gameStage == GameActivity.GAMESTAGE_LOBBY), 15000);
        int left = server.credits("hank");
        // Leaving returns the stack to the credit, so the credit must have changed from the 4760
        // left after the rebuy.
        assertTrue("the stack went back to the credit", left > 0 && left != 5000 - 200 - 40);
        if (GameActivity.gameStage == GameActivity.GAMESTAGE_VIEW_TABLES) push(R.id.buttonBack); // a table joined from the list goes back to the list
        atStage(GameActivity.GAMESTAGE_LOBBY, R.id.buttonGoToTables);
        // The lobby shows the credit with grouping separators, e.g. "4,900".
        waitFor("credit in the lobby", () -> label(R.id.textViewCreditPlayer).trim().equals(String.format("%,d", left)), 10000);
    }
}
