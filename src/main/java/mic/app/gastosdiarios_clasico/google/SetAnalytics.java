package mic.app.gastosdiarios_clasico.google;

import android.content.Context;
import android.util.Log;

/** Records analytics events. No analytics service is wired into this build: the events are logged. */
public class SetAnalytics {

    private static final String TAG = "ANALYTICS";

    public SetAnalytics(Context context) {
    }

    /**
     * Logs "category: value" at info level under the ANALYTICS tag; the context is not kept.
     */
    public void setTracker(String value, String category) {
        Log.i(TAG, category + ": " + value);
    }
}
