/*
 * Schedules, cancels and stores the daily reminder. The constructor builds one broadcast
 * PendingIntent to AlarmReceiver with request code 0; set and cancel both use it, so a new set
 * replaces the earlier alarm instead of adding a second one. save only writes the time and enabled
 * flag to preferences and schedules nothing.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

import mic.app.gastosdiarios_clasico.R;

/** The daily reminder: an AlarmManager alarm that reaches AlarmReceiver. */
public class AlarmNotification {

    private final Context context;
    private final boolean showMessage;
    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    public AlarmNotification(Context context, boolean showMessage) {
        this.context = context;
        this.showMessage = showMessage;
        alarmManager = context.getSystemService(AlarmManager.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void set(int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 21:00 a call with 8 and 30 gives today at 08:30, already past, so the first
        // alarm is tomorrow at 08:30; a time equal to now is also moved a day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Repeats every 24 hours from that first time, and RTC_WAKEUP wakes the device; since
        // Android 4.4 repeating alarms are inexact, so the reminder may come somewhat late.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        if (showMessage) {
            Functions functions = new Functions(context);
            String message = context.getString(R.string.notification_set,
                    functions.doubleDigit(hours), functions.doubleDigit(minutes));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void cancel() {
        // Cancels only the alarm matching this PendingIntent; the saved preferences stay as they
        // are.
        alarmManager.cancel(pendingIntent);
    }

    public void save(int hours, int minutes, boolean isEnabled) {
        new Functions(context).getSharedPreferences().edit()
                .putInt("notification_hours", hours)
                .putInt("notification_minutes", minutes)
                .putBoolean("notifications_enabled", isEnabled)
                .apply();
    }
}
