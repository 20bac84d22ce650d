/*
 * Robolectric tests of the first-run screen of ActivityMain: choosing a currency, and the three
 * outcomes of Google sign-in. Each test starts a LicenseServer at the license_server_url string
 * and stops it afterwards. Each also builds a fresh activity through Screens.start(true), which
 * leaves first_open unset so the intro shows. The helpers drive the UI as a user would: pick opens
 * and checks the currency list, and signIn clicks the Google button and feeds a prepared sign-in
 * result back into the activity.
 */
package mic.app.gastosdiarios_clasico;

import static mic.app.gastosdiarios_clasico.Screens.click;
import static mic.app.gastosdiarios_clasico.Screens.dialog;
import static mic.app.gastosdiarios_clasico.Screens.idle;
import static mic.app.gastosdiarios_clasico.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import licenseserver.LicenseServer;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.files.Database;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private LicenseServer server;
    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built and stopped in tearDown, so each test gets its own
        // server.
        server = LicenseServer.start(RuntimeEnvironment.getApplication().getString(R.string.license_server_url));
        activity = Screens.start(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedCurrencyShowsIsSelectedAndGoesToTheAccounts() {
        TextView label = activity.findViewById(R.id.spinnerCurrency);
        assertEquals("USD", label.getText().toString());
        // Returns the EUR row. The second pick, made with EUR now marked, must land on the same
        // row, which shows the mark moved and that re-picking changes nothing.
        int eur = pick(label, "USD", "EUR");
        assertEquals("EUR", label.getText().toString());
        assertEquals(eur, pick(label, "EUR", "EUR"));
        try (Database database = new Database(activity)) {
            SQLiteDatabase db = database.getReadableDatabase();
            // single() asserts exactly one row, so this proves only one currency is flagged as
            // selected.
            assertEquals("EUR", single(db, "SELECT iso_code FROM table_currencies WHERE selected = 1"));
            // With DISTINCT and exactly one row required, every account must carry EUR.
            assertEquals("EUR", single(db, "SELECT DISTINCT currency FROM table_accounts"));
        }
    }

    @Test
    public void signInWithNoLicenceShowsTheNotFoundDialog() throws Exception {
        signIn(Activity.RESULT_OK, account());
        // The not-found dialog appears only after the sign-in result has been handled, so the test
        // polls for up to about ten seconds.
        Screens.waitFor(() -> dialog().findViewById(R.id.textLine1) != null);
        // The dialog names the signed-in account.
        assertTrue(text(R.id.textLine1).contains("user@example.com"));
        Dialog notFound = dialog();
        click(Screens.view(R.id.buttonOk));
        assertFalse(notFound.isShowing());
    }

    @Test
    public void signInBranches() throws Exception {
        // A licence package whose signature does not match: the search ends with nothing shown.
        PackageInfo licence = new PackageInfo();
        // Installed with a name but without signatures, so the package exists yet its signature
        // does not match the app's.
        licence.packageName = "mic.app.gastosdiarios_clasico.licence";
        shadowOf(activity.getPackageManager()).installPackage(licence);
        Dialog loading = signIn(Activity.RESULT_OK, account());
        Dialog searching = dialog();
        // After the loading dialog, a second and separate dialog is shown while the licence is
        // looked up.
        assertTrue(searching != loading);
        Screens.waitFor(() -> !searching.isShowing());
        // The latest dialog is still the searching one, which has no textLine1, so no not-found
        // dialog followed it and nothing was launched.
        assertNull(dialog().findViewById(R.id.textLine1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cancelled: only the loading dialog closes.
        loading = signIn(Activity.RESULT_CANCELED, null);
        assertFalse(loading.isShowing());
        // No new dialog was opened: the latest dialog is still the closed loading dialog.
        assertTrue(dialog() == loading);

        // Sign-in error (no account in the result): a toast.
        signIn(Activity.RESULT_OK, new Intent());
        // An Intent without the account extra makes sign-in fail; the toast text starts with the
        // method name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onActivityResult()"));
    }

    /** Opens the currency picker, checks which row is marked, picks a code; returns its row. */
    private static int pick(TextView label, String marked, String code) {
        click(label);
        ListView list = Screens.view(R.id.listView);
        // The list holds over a hundred currencies, and each row reads as the ISO code, a space,
        // then more text.
        assertTrue(list.getCount() > 100);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            String text = list.getItemAtPosition(i).toString();
            // The trailing space keeps a code from matching a longer one that shares its prefix.
            // row stays -1 if the code is absent, and the last match wins.
            if (text.startsWith(code + " ")) row = i;
            // Each row's check mark must be set exactly when the row is the marked code; getView
            // builds a fresh row view to read the mark from.
            assertEquals(text.startsWith(marked + " "),
                    ((CheckedTextView) list.getAdapter().getView(i, null, list)).isChecked());
        }
        Dialog picker = dialog();
        // Clicking a row must close the picker once the main looper has run.
        list.performItemClick(null, row, row);
        idle();
        assertFalse(picker.isShowing());
        return row;
    }

    /** Taps the Google button and answers Google's sign-in screen; returns the loading dialog. */
    private Dialog signIn(int resultCode, Intent result) {
        click(activity.findViewById(R.id.buttonGoogle));
        Dialog loading = dialog();
        assertTrue(loading.isShowing());
        // Takes the sign-in intent from the for-result queue, then drains the same start from the
        // plain started-activity queue. Later checks that nothing was started then see only newer
        // launches.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // Delivers the chosen result code and data to onActivityResult, as if the sign-in screen
        // had returned.
        shadowOf(activity).receiveResult(signIn, resultCode, result);
        idle();
        return loading;
    }

    private static Intent account() {
        // Mimics the data of a successful sign-in, holding a test account.
        return new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account("user@example.com", "com.google")));
    }

    private static String single(SQLiteDatabase db, String sql) {
        // try-with-resources closes the cursor even when the count assertion fails.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
