package com.daltelin.texasholdem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.PopupBox;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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

    /** What the launcher showed when it was created (its splash), set by launch(). */
    protected View splash;

    /** Starts the launcher and waits until its loader has put up the main menu. */
    protected TexasHoldemActivity launch() {
        ActivityController<TexasHoldemActivity> c = Robolectric.buildActivity(TexasHoldemActivity.class).create();
        splash = ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        c.start().postCreate(null).resume().visible().topActivityResumed(true).windowFocusChanged(true);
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

    /** Intents for other apps (browser, store) that the app started, oldest first. */
    protected final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, List<Runnable>> pendingResults = new HashMap<>();

    /**
     * The activity on top, after following the app as Android would: an activity it started is
     * built on top of the one that pauses below it (singleTop with CLEAR_TOP brings an instance
     * back with onNewIntent), and finished ones close through popFinished().
     */
    @SuppressWarnings("unchecked")
    protected Activity top() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                outside.add(intent);
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            int at = stack.size() - 1;
            while (at >= 0 && !cls.isInstance(stack.get(at).get())) at--;
            if (at >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i > at; i--) stack.get(i).get().finish();
                popFinished();
                stack.get(at).windowFocusChanged(false).pause().newIntent(intent).resume().windowFocusChanged(true);
                continue;
            }
            stack.get(stack.size() - 1).windowFocusChanged(false).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            requestCodes.put(c.get(), next.requestCode);
            stack.add(c);
        }
        return popFinished();
    }

    /** Waits until an activity of the given class is on top, following started activities. */
    protected <T extends Activity> T waitForActivity(Class<T> cls, long timeoutMs) {
        waitFor(cls.getSimpleName(), () -> cls.isInstance(top()) && !top().isFinishing(), timeoutMs);
        return cls.cast(top());
    }

    /**
     * Closes finished activities above the launcher, handing each one's result to the one below it
     * if it was started for a result; the activity then on top resumes.
     */
    protected Activity popFinished() {
        int resumed = stack.size() - 1;
        boolean closed = false;
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> done = stack.get(i);
            if (!done.get().isFinishing()) continue;
            if (i == resumed) done.windowFocusChanged(false).pause();
            closed |= i == stack.size() - 1;
            stack.remove(i);
            done.stop().destroy();
            Integer code = requestCodes.remove(done.get());
            if (code != null && code >= 0) { // receiveResult() matches intents without their extras
                Activity caller = stack.get(i - 1).get();
                int resultCode = shadowOf(done.get()).getResultCode();
                Intent data = shadowOf(done.get()).getResultIntent();
                // as on Android, the caller gets the result when it comes back on top, before it resumes
                pendingResults.computeIfAbsent(caller, k -> new ArrayList<>())
                    .add(() -> shadowOf(caller).callOnActivityResult(code, resultCode, data));
            }
        }
        if (closed) {
            List<Runnable> results = pendingResults.remove(stack.get(stack.size() - 1).get());
            if (results != null) results.forEach(Runnable::run);
            stack.get(stack.size() - 1).resume().windowFocusChanged(true);
        }
        return stack.get(stack.size() - 1).get();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        pump(100);
    }

    /** Touches v as a finger would (down and up at its centre), then lets the looper run. */
    protected void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump(100);
    }

    /** Taps the button of the question popup on top whose caption is the given one ("Yes", "No"). */
    protected void answer(String caption) {
        waitFor("popup", () -> popupText() != null, 5000);
        ArrayList<View> found = new ArrayList<>();
        top().getWindow().getDecorView().findViewsWithText(found, caption, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof MenuLayout.ConfirmButton && v.isShown()) {
                tap(v);
                return;
            }
        }
        fail("no button " + caption + " under \"" + popupText() + "\"");
    }

    /** Waits for a popup whose text contains part, returns its text and closes it with a tap. */
    protected String closePopup(String part) {
        waitFor("popup with \"" + part + "\"", () -> popupText() != null && popupText().contains(part), 10000);
        String text = popupText();
        pump(150); // a popup ignores taps in its first 100 ms
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        return text;
    }

    /** The form field (EditText, Spinner, ...) with the given android:tag on the top activity. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V field(String tag) {
        V v = (V) top().getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull("no field " + tag, v);
        return v;
    }

    /** Fills the sign-in form on top with user and passcode and submits it. */
    protected void signIn(String user, String pass) {
        waitForActivity(com.qualeza.common.FormActivity.class, 5000);
        ((EditText) field("RegUsername")).setText(user);
        ((EditText) field("LoginPass")).setText(pass);
        click(top(), R.id.buttonAction1);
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
