/*
 * Starts the app under Robolectric with native graphics, the way a launcher would, and reports
 * which screen ends up in front. start resolves the launcher activity from the package manager,
 * builds it, and lets two seconds of main-looper time pass. If that activity started another one,
 * start builds the other activity too. It then prints the front activity's visible view tree
 * through dump and draws its decor view to a PNG through savePng. main runs this class through
 * JUnitCore so it can run as a program.
 */
package dk.valdatro.myfone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, with Robolectric as its host: Application.onCreate, then the manifest's LAUNCHER activity,
 * then whatever that activity opens once its start-up delay has passed. Prints the screen in front (the activity
 * and its visible views with ids and texts) and saves a PNG of its window to target/start.png.
 * Not picked up by surefire (its name does not end in Test); run with  mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Prints the stack trace of each failure and exits with 0 on success and 1 otherwise, so the
     * calling command sees the outcome.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares the launcher category.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Moves the main looper two seconds of scheduled time ahead, so tasks the launcher posted
        // with delays up to two seconds run now.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Application: " + ctx.getClass().getName() + "  launcher: " + cls.getName());
        // Only the first activity the launcher started is followed, so a screen it opens in turn
        // is not reached.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> nextCls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            // Runs the tasks now due on the main looper, so the second activity's posted start-up
            // work has run before it is dumped.
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        savePng(root, "target/start.png");
    }

    private static void savePng(View root, String path) {
        try {
            // A decor view that was never laid out measures 0, so 480x800 is used instead to get a
            // bitmap that can be drawn.
            int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window saved to " + path);
        } catch (Throwable e) {
            System.out.println("No PNG of the window on this machine: " + e);
        }
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id that does not come from resources, and the id
            // is then printed in hexadecimal instead.
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException ignored) { line.append(" #").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line.append(" \"").append(t.getText()).append('"');
            if (t.getHint() != null) line.append(" hint \"").append(t.getHint()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of children is printed two spaces further in than its parent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
