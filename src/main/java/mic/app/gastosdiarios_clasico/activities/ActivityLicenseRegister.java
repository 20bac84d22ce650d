package mic.app.gastosdiarios_clasico.activities;

import android.app.Activity;

/** Stand-in: this screen belongs to the rest of the program; here it only opens. */
public class ActivityLicenseRegister extends Activity {
}
