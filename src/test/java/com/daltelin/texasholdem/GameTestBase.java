package com.daltelin.texasholdem;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.qualeza.common.FormActivity;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Signs a player in from the main menu's PLAY and brings the game to its lobby. */
public abstract class GameTestBase extends AppTestBase {

    static final String PASS = "secret1";

    /**
     * Before a finished game screen is destroyed (its onDestroy drops the requests still waiting for
     * the game's worker thread), lets that thread take the requests the new screen has just sent, as
     * it would on a device while the new screen comes up.
     */
    @Override
    protected Activity popFinished() {
        for (long end = System.currentTimeMillis() + 2000; requestWaiting() && System.currentTimeMillis() < end;) {
            sleep(1);
        }
        return super.popFinished();
    }

    /** Whether a request waits in the game's worker thread, not yet handed to the networker. */
    private static boolean requestWaiting() {
        try {
            Field child = GameActivity.class.getDeclaredField("mChildHandler");
            child.setAccessible(true);
            Handler h = (Handler) child.get(null);
            return h != null && h.hasMessages(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the game's requests are all answered: none waiting, queued or under way for a while. */
    protected void requestsAnswered() {
        int[] quiet = {0};
        waitFor("requests answered", () -> {
            boolean idle = !requestWaiting() && !GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        }, 10000);
    }

    /** Opens an account for user (unless it has one), signs in through PLAY and the login form, and waits for the lobby. */
    protected GameActivity enterLobby(String user) {
        if (server.userInfo(user) == null) server.addUser(user, PASS);
        click(launch(), MainMenuTest.PLAY);
        FormActivity form = waitForActivity(FormActivity.class, 5000);
        ((EditText) form.getWindow().getDecorView().findViewWithTag("RegUsername")).setText(user);
        ((EditText) form.getWindow().getDecorView().findViewWithTag("LoginPass")).setText(PASS);
        click(form, R.id.buttonAction1);
        GameActivity game = waitForActivity(GameActivity.class, 10000);
        waitFor("lobby", () -> GameActivity.gameStage == GameActivity.GAMESTAGE_LOBBY && top().findViewById(R.id.buttonGoToTables) != null, 10000);
        requestsAnswered(); // the lobby asks for the player's profile first; a tap meanwhile would be dropped
        return (GameActivity) top();
    }

    // ---- general helpers for the game screens (used by the lobby, table and hand tests) -------

    /** The shown view with this id in the newest window that has one (panels are popups), or null. */
    @SuppressWarnings("unchecked")
    protected static View onScreen(int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the shown TextView (or Button) with this id, or null. */
    protected static String label(int id) {
        View v = onScreen(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Taps the shown view with this id as a user would, after the pause the game wants between taps. */
    protected void push(int id) {
        View v = onScreen(id);
        assertNotNull("no view " + id + " on screen", v);
        try {
            Field last = GameActivity.class.getDeclaredField("lastTouchTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        pump(200);
    }

    /**
     * Waits for cond while the game polls the server. The game's own clock waits 3 to 5 s of real
     * time between polls; while cond does not hold, a poll that is due is brought forward so the
     * test does not sit out the pause. Once it holds, the game keeps its own pace again and a poll
     * already on its way is let come back, so that the test's next tap goes out alone.
     */
    protected void whilePolling(String what, BooleanSupplier cond) {
        waitFor(what, () -> {
            top(); // follows the game when it restarts itself for another stage
            if (cond.getAsBoolean()) return true;
            if (GameActivity.refreshGameFromServerTimer > 50) GameActivity.refreshGameFromServerTimer = 50;
            return false;
        }, 20000);
        if (GameActivity.refreshGameFromServerTimer > 0 && GameActivity.refreshGameFromServerTimer <= 50) {
            GameActivity.refreshGameFromServerTimer = 3000;
        }
        if (GameActivity.mQueueAction == null) return; // the game has ended
        shadowOf(Looper.getMainLooper()).idle();
        sleep(50); // the game's request thread picks up what the looper handed it
        waitFor("no request under way", () -> !GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty(), 10000);
    }

    /** Waits until the game shows stage and the view id on screen. */
    protected void atStage(int stage, int id) {
        waitFor("stage " + stage, () -> top() instanceof GameActivity && GameActivity.gameStage == stage
                && !top().isFinishing() && onScreen(id) != null, 15000);
    }

    /** From the lobby: Play now, and wait for the list of tables (the first one checked). */
    protected ListView goToTables() {
        push(R.id.buttonGoToTables);
        atStage(GameActivity.GAMESTAGE_VIEW_TABLES, R.id.buttonJoin);
        ListView list = (ListView) onScreen(R.id.listViewTablesList);
        waitFor("tables", () -> list.getCount() > 0 && list.getCheckedItemPosition() == 0, 10000);
        return list;
    }

    /** From the list of tables: Join table (the checked one), and wait until its seats show. */
    protected void joinTable() {
        push(R.id.buttonJoin);
        atStage(GameActivity.GAMESTAGE_GAME_SPECTATOR, R.id.buttonLog);
        whilePolling("seats", () -> onScreen(R.id.relativeLayoutSeat0) != null);
    }

    /** At a table: takes the seat (0..7), buys in for the amount the buy panel offers first (the minimum). */
    protected void sitDownAndBuyIn(int seat) {
        int[] seats = {R.id.relativeLayoutSeat0, R.id.RelativeLayoutSeat1, R.id.RelativeLayoutSeat2, R.id.RelativeLayoutSeat3,
            R.id.RelativeLayoutSeat4, R.id.RelativeLayoutSeat5, R.id.RelativeLayoutSeat6, R.id.RelativeLayoutSeat7};
        push(seats[seat]);
        waitFor("buy panel", () -> onScreen(R.id.buttonBuy) != null, 10000);
        push(R.id.buttonBuy);
        waitFor("seated", () -> GameActivity.localGamePlayer != null && GameActivity.localGamePlayer.playerCredit > 0
                && GameActivity.gameStage == GameActivity.GAMESTAGE_GAME, 10000);
    }

    /** Waits, while the game polls, until it is the player's turn and its buttons show. */
    protected void waitForTurn() {
        whilePolling("turn", () -> {
            int st = GameActivity.gameStage;
            return st == 7 || st == 8 || st == 9 || st == 11;
        });
        waitFor("turn buttons", () -> onScreen(R.id.buttonGame0) != null, 10000);
    }
}
