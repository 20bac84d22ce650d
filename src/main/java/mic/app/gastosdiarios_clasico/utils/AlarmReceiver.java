/*
 * Runs when the daily alarm fires and posts one notification that opens ActivityMain when tapped.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;

/** Posts the daily reminder when the alarm of AlarmNotification goes off. */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String name = context.getString(R.string.app_name);
        // Android 8 and later need the channel before notify; creating a channel that already
        // exists leaves it as it is, so each alarm can repeat this call.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT));
        // Android 12 and later require a mutability flag on every PendingIntent, hence
        // FLAG_IMMUTABLE.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, ActivityMain.class),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(name)
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // Fixed id 1: a new reminder replaces the previous one instead of stacking up.
        manager.notify(1, notification);
    }
}
