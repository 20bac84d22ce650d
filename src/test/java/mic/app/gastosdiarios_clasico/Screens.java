/*
 * Static helpers that the Robolectric tests share to drive ActivityMain as a user would. Every UI
 * action is followed by idle(), which runs pending main-looper work so that assertions see its
 * results. View lookups go through the most recent dialog, and preferences go to the same
 * store_values file the app uses.
 */
package mic.app.gastosdiarios_clasico;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import mic.app.gastosdiarios_clasico.activities.ActivityMain;

/** Test helpers: start the app as a user would and look at what it shows. */
final class Screens {

    private Screens() {
    }

    static SharedPreferences preferences() {
        // Mode 0 is MODE_PRIVATE; this is the file that Functions.getSharedPreferences opens.
        return RuntimeEnvironment.getApplication().getSharedPreferences("store_values", 0);
    }

    static ActivityMain start(boolean firstOpen) {
        if (!firstOpen) {
            // Only firstOpen false writes anything, so that the intro is skipped and Settings
            // shows. Passing true relies on the key being unset in the fresh test app.
            preferences().edit().putBoolean("first_open", false).commit();
        }
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return activity;
    }

    /** Settings screen: the row of the list at that index, laid out as a tall screen would. */
    static TextView row(ActivityMain activity, int index) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Forces a 1000 by 5000 pixel size so that enough rows are laid out to have holders up to
        // the last option. A row that was not laid out gives null, and the call or cast then
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return (TextView) list.findViewHolderForAdapterPosition(index).itemView;
    }

    static void option(ActivityMain activity, int index) {
        click(row(activity, index));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick returns false when no click listener is set, so clicking an inert view
        // fails here.
        assertTrue(view.performClick());
        idle();
    }

    static Dialog dialog() {
        // The most recently shown dialog, even after it has been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static <T extends View> T view(int id) {
        // Searches only that latest dialog, not the activity.
        return dialog().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static int drawable(ImageView image) {
        Drawable drawable = image.getDrawable();
        // 0 when no drawable is set, otherwise the resource id the drawable was loaded from.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, running main-looper work each round. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
