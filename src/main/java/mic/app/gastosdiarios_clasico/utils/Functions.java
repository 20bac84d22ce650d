/*
 * Wraps app-wide helpers around one Context: the shared "store_values" preferences, checks for the
 * separately installed licence package, screen-shape and device queries, short formatting, and
 * intents or toasts shown from that context. No method keeps state beyond the Context and none
 * depends on another having run. Instances are cheap to create where needed, as Theme does to
 * reach the preferences.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mic.app.gastosdiarios_clasico.R;

public class Functions {

    /** The separate package that holds the licence key; it must be signed like this app. */
    private static final String PACKAGE_LICENCE = "mic.app.gastosdiarios_clasico.licence";
    private static final String URL_FAQ = "https://vendor.example/faq/";

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    /**
     * Every caller opens the same private file, so Theme, the tests and other users see each
     * other's writes under keys such as "color_app" and "first_open".
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("store_values", Context.MODE_PRIVATE);
    }

    /**
     * Only asks whether the licence package is installed. getPackageInfo throws
     * NameNotFoundException when it is not, which becomes false; whether the package is genuine is
     * decided separately by isValidLicense.
     */
    public boolean existPackageLicence() {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_LICENCE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isValidLicense() {
        PackageManager packageManager = context.getPackageManager();
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and share
        // signing certificates. A missing package or a different signer gives another constant,
        // and so false.
        return packageManager.checkSignatures(context.getPackageName(), PACKAGE_LICENCE)
                == PackageManager.SIGNATURE_MATCH;
    }

    public boolean isTabletLandscape() {
        Configuration configuration = context.getResources().getConfiguration();
        // Both conditions must hold. A phone turned sideways fails the 600dp smallest-width test,
        // and a tablet held upright fails the orientation test; a sw600dp landscape configuration
        // passes.
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && configuration.smallestScreenWidthDp >= 600;
    }

    public void toast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public String doubleDigit(int number) {
        // Zero-pads to at least two digits: 7 gives "07", 12 stays "12" and 123 stays "123".
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d", number);
    }

    public void openFAQ() {
        try {
            // If no installed app can view the link, startActivity throws
            // ActivityNotFoundException and the user gets the attention toast instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_FAQ)));
        } catch (ActivityNotFoundException e) {
            toast(R.string.message_attention_35);
        }
    }

    public TextWatcher getWatcher(EditText editText, Button button) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the Editable, and only after a change, so the
                // button's starting state is left to the caller.
                button.setEnabled(!editText.getText().toString().isEmpty());
            }
        };
    }

    public String getDeviceInfo() {
        // Produces the form "<manufacturer> <model>, Android <release> (API <level>)"; the contact
        // mail tests look for the model in the sent text.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String getAppNameAndVersion() {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package cannot be found the version is empty, so the result is
            // the app name followed by a single space.
            version = "";
        }
        return context.getString(R.string.app_name) + " " + version;
    }

    /** The app's own texts (array translatable_strings), to pick one for a translation suggestion. */
    public List<String> getListStrings() {
        // Arrays.asList gives a fixed-size list over the resource array: set works, but add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(context.getResources().getStringArray(R.array.translatable_strings));
    }

    public String getPackageApp() {
        // Only the store path and query; callers prepend the scheme and host, as the tests expect
        // for both the market link and the web fallback.
        return "details?id=" + context.getPackageName();
    }
}
