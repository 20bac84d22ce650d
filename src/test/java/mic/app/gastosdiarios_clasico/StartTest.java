/*
 * Runs under Robolectric and checks ActivityMain twice: started through Screens.start with true,
 * it must show FragmentIntro01 with the currency view reading USD; with false, it must show
 * FragmentSettings titled Settings, whose list holds 22 rows.
 */
package mic.app.gastosdiarios_clasico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro01;
import mic.app.gastosdiarios_clasico.fragments.FragmentSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensIntroThenSettingsOnceFirstOpenIsFalse() {
        ActivityMain intro = Screens.start(true);
        assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentIntro01);
        assertEquals("USD", ((TextView) intro.findViewById(R.id.spinnerCurrency)).getText().toString());

        ActivityMain main = Screens.start(false);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSettings);
        assertEquals("Settings", ((TextView) main.findViewById(R.id.textTitle)).getText().toString());
        // The adapter must already be attached when Screens.start returns, since a null adapter
        // throws here rather than failing the assertion.
        assertEquals(22, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
