/*
 * Posts one status-bar notification with the given title, text and icon. On Android 8 and later it
 * creates a notification channel first, and it attaches the app's launch intent as the tap action
 * when one exists.
 */
package cn.lorvotra.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Status-bar notifications about the device (battery, data flow). A new one replaces the last.
 * Tapping it opens the app.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "device";
    private static final int DATA_FLOW_ID = 1;

    public static void showDataFlowNotification(Context context, String title, String text, int smallIconRes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The title is also used as the channel name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIconRes).setContentTitle(title).setContentText(text)
                .setAutoCancel(true).setWhen(System.currentTimeMillis());
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent, the notification is posted with no tap action.
        if (open != null) {
            // Android 12 and later require a mutability flag. FLAG_UPDATE_CURRENT keeps a single
            // pending intent whose extras follow the latest intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(DATA_FLOW_ID, builder.build());
    }
}
