/*
 * Stand-in for the Lingver library (com.yariksoffice:lingver), which no registry here serves:
 * only the members this app calls. It changes the locale of the app's resources.
 */
package com.yariksoffice.lingver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Lingver {

    private static final Lingver INSTANCE = new Lingver();

    /**
     * Always returns an instance, unlike Lingver, which throws before init.
     */
    public static Lingver getInstance() {
        return INSTANCE;
    }

    public void setLocale(Context context, String language) {
        apply(context, new Locale(language));
    }

    public void setFollowSystemLocale(Context context) {
        apply(context, Resources.getSystem().getConfiguration().getLocales().get(0));
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(),
                context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
