/*
 * Renders the app once on the JVM through Robolectric, as a fresh install would start it. It
 * reports what appears in two forms: a PNG of the window, and the visible texts on standard
 * output. Native graphics mode is needed for drawing to produce real pixels. Any preference is
 * written before the activity is built, and the LicenseServer runs only for the duration of the
 * run.
 */
package mic.app.gastosdiarios_clasico;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import licenseserver.LicenseServer;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;

/**
 * The start (README): runs ActivityMain as a fresh install would, with the licence-server stand-in,
 * saves what the window shows as target/screen.png and prints its texts. -Dfirst_open=false opens
 * the Settings screen instead of the intro.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        // Only the exact value "false" skips the intro; any other value, or none, leaves
        // first_open unset.
        if ("false".equals(System.getProperty("first_open"))) {
            // commit() writes synchronously, before the activity reads the flag during setup.
            RuntimeEnvironment.getApplication().getSharedPreferences("store_values", 0)
                    .edit().putBoolean("first_open", false).commit();
        }
        LicenseServer server = LicenseServer.start(
                RuntimeEnvironment.getApplication().getString(R.string.license_server_url));
        try {
            // setup() drives the activity through create, start, resume and visible.
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            // Runs posted main-thread work so the window is complete before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or the stream cannot open.
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png; the window shows:");
            printTexts(root);
        } finally {
            // Stopped in finally, so a failing render still stops the server.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too, while empty texts are skipped. Output
        // is depth-first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
