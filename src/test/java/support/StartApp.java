package support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (left out of the normal test run):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches the manifest's launcher activity and prints its screen:
 * the title, then the text of every visible TextView (buttons too) in view-tree order, and
 * writes a screenshot to target/start-screen.png (Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null)
            throw new AssertionError("the manifest has no MAIN/LAUNCHER activity");
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // a finished request posts its callback just after it counts as done, and a callback may
        // start another request
        do {
            Wait.until("the start screen's requests", () -> Ion.getDefault(activity).getPendingRequestCount(activity) == 0);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        } while (Ion.getDefault(activity).getPendingRequestCount(activity) != 0);

        StringBuilder screen = new StringBuilder("Title: " + activity.getTitle() + "\n");
        View root = activity.getWindow().getDecorView();
        print(root, screen);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream png = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        screen.append("Screenshot: target/start-screen.png\n");
        System.out.print(screen);
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0)
                out.append(view instanceof Button ? "[" + text + "]" : text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), out);
        }
    }
}
