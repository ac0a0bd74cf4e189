package com.daltelin.texasholdem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program: the stand-in game server on a free port of this machine, then the
 * launcher TexasHoldemActivity under Robolectric, pointed at it. Prints what the screen shows and
 * writes target/screenshots/launch.png. Run: mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("game server (stand-in): http://127.0.0.1:" + server.port() + "/");
        View root = launch().getWindow().getDecorView();
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 40; frame++) { // frames as the window would draw them, so animations run
            draw(root, bmp);
            pump(50);
        }
        File out = new File("target/screenshots/launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Draws as a frame of the window would, at the current time, so that animations move on. */
    private static void draw(View root, Bitmap bmp) throws ReflectiveOperationException {
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attachInfo = info.get(root);
        Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        time.setLong(attachInfo, SystemClock.uptimeMillis());
        bmp.eraseColor(0);
        root.draw(new Canvas(bmp));
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toString(v.getId());
        }
    }
}
