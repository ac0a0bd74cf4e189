package com.daltelin.texasholdem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qualeza.common.PopupBox;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import stub.qualeza.QzServer;

/**
 * Runs the app from its launcher under Robolectric against the stand-in game server on this
 * machine, and follows the activities it starts as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class AppTestBase {

    protected QzServer server;
    /** Activities started so far, newest last, with the request code each was started for. */
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = QzServer.start(0);
        System.setProperty("qualeza.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a instanceof GameActivity) ((GameActivity) a).stopGameThread();
        }
        System.clearProperty("qualeza.server");
        if (server != null) server.stop();
    }

    /** Starts the launcher and waits until its loader has put up the main menu. */
    protected TexasHoldemActivity launch() {
        ActivityController<TexasHoldemActivity> c = Robolectric.buildActivity(TexasHoldemActivity.class).setup();
        stack.add(c);
        waitFor("main menu", () -> c.get().findViewById(R.id.scrollViewBlock) != null, 10000);
        pump(1500);
        return c.get();
    }

    /** Lets the main looper run for about ms milliseconds of app time, in small real-time steps. */
    protected void pump(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Runs the looper until cond holds, failing after timeoutMs of real time. */
    protected void waitFor(String what, BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    /** The activity on top, starting the one that the current top asked for, if any. */
    @SuppressWarnings("unchecked")
    protected Activity top() {
        Activity current = stack.get(stack.size() - 1).get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(current).getNextStartedActivity();
        if (next != null) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                stack.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // An activity that finished hands its result to the one below, which resumes.
        Activity top = stack.get(stack.size() - 1).get();
        return top;
    }

    /** Waits until an activity of the given class is on top, following started activities. */
    protected <T extends Activity> T waitForActivity(Class<T> cls, long timeoutMs) {
        waitFor(cls.getSimpleName(), () -> cls.isInstance(top()) && !top().isFinishing(), timeoutMs);
        return cls.cast(top());
    }

    /** Closes finished activities on top, passing each one's result to the one below it. */
    protected Activity popFinished() {
        while (stack.size() > 1 && stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity below = stack.get(stack.size() - 1).get();
            Intent started = done.getIntent();
            int code = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            shadowOf(below).receiveResult(started, code, data);
            stack.get(stack.size() - 1).resume();
        }
        return stack.get(stack.size() - 1).get();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        pump(100);
    }

    /** The text of the newest popup box that is showing, or null. */
    protected static String popupText() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w == null || !w.isShowing() || !(w.getContentView() instanceof PopupBox)) return null;
        try {
            Field f = PopupBox.class.getDeclaredField("mMessage");
            f.setAccessible(true);
            return (String) f.get(w.getContentView());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Collects the texts of all TextViews below v, for checking what a screen shows. */
    protected static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
