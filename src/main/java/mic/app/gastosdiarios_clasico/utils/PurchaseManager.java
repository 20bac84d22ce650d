package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's email and the stored purchase state. Nothing in this app records a purchase,
 * so isLicensed() answers unpaid until a purchase is stored under "is_licensed".
 */
public class PurchaseManager {

    private final SharedPreferences preferences;

    public PurchaseManager(Context context) {
        // This is a file apart from "store_values". The tests set is_licensed here directly.
        preferences = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    public void setUserEmail(String email) {
        // apply() writes to disk later, but this preferences object returns the new value at once.
        preferences.edit().putString("user_email", email).apply();
    }

    public boolean isLicensed() {
        // A missing key reads as false.
        return preferences.getBoolean("is_licensed", false);
    }
}
