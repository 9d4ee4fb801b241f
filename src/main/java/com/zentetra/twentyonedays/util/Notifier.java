/*
 * Posts a status notification with the app's small icon, using the title both as ticker text and
 * as content title. setAutoCancel makes the notification disappear when the user taps it.
 */
package com.zentetra.twentyonedays.util;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.zentetra.twentyonedays.R;

public class Notifier {

    public void notifyAboutStatusUpdate(Context context, int notification_id, String title, String content) {
        NotificationManager notificationManager = getNotificationManager(context);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true);

        // Posting again with the same notification_id replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(notification_id, mBuilder.build());
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
