/*
 * Posts and cancels notifications through NotificationManager, using a single channel that show
 * creates again on each call from Android O on.
 */
package com.quanevik.appshelf.components.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Every notification posted here shares this channel id.
     */
    private static final String CHANNEL_ID = "default";

    /**
     * Posts a notification under the given id, replacing one already shown with that id. sound,
     * vibrate and lights turn on the device's default alert of each kind.
     */
    public static void show(Context context, int id, PendingIntent contentIntent, int icon, String title,
                            String ticker, String content, boolean sound, boolean vibrate, boolean lights) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; on older versions the builder ignores the
            // channel id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // For example, sound and lights true with vibrate false gives DEFAULT_SOUND |
        // DEFAULT_LIGHTS; all false gives 0, so no default alert plays.
        int defaults = (sound ? NotificationCompat.DEFAULT_SOUND : 0)
                | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0)
                | (lights ? NotificationCompat.DEFAULT_LIGHTS : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(defaults);
        manager.notify(id, builder.build());
    }

    /**
     * Removes the notification posted under this id.
     */
    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
