/*
 * Posts or removes one notification naming the challenges that ChallengeDao reports as requiring
 * an update. showNotification clears any old notification and, if notifications are enabled, opens
 * DatabaseAccess, queries, builds the notification and closes the database. Vibration, lights and
 * sound follow IWillPreferences; hideNotificationsIfNoChallenges runs the same query only to
 * clear.
 */
package com.zentetra.twentyonedays.scheduled;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.activity.ChallengeListTabContainerActivity;
import com.zentetra.twentyonedays.db.ChallengeDao;
import com.zentetra.twentyonedays.db.DatabaseAccess;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.framework.IWillPreferences;

import java.util.Iterator;
import java.util.List;

public class ChallengeNotifier {

	/**
	 * A fixed id means each notify replaces the previous notification and cancel removes it, so at
	 * most one is shown.
	 */
	private static final int NOTIFICATION_ID = 0;

	public void showNotification(Context context) {
        // Cleared first so that turning notifications off also removes one already shown.
        hideNotification(context);
        if(IWillPreferences.isNotificationsEnabled(context)) {
            DatabaseAccess.getInstance().open(context);

            List<Challenge> challengesToNotify = findChallengesToNotify(context);
            notifyAboutMissingUpdates(context, challengesToNotify);

            DatabaseAccess.getInstance().close();
        }
	}

	public void hideNotification(Context context) {
		getNotificationManager(context).cancel(NOTIFICATION_ID);
	}

	private List<Challenge> findChallengesToNotify(Context context) {
		ChallengeDao challengeDao = DatabaseAccess.getInstance().getHelper().getChallengeDao();

		return challengeDao.findAllRequiringUpdate();
	}

	private void notifyAboutMissingUpdates(Context context, List<Challenge> challengesToNotify) {
		// An empty list removes the notification rather than posting one with no names.
		if(challengesToNotify.isEmpty()) {
			hideNotification(context);
		} else {
			Notification notification = buildNotification(context, challengesToNotify);
			getNotificationManager(context).notify(NOTIFICATION_ID, notification);
		}
	}

	private Notification buildNotification(Context context, List<Challenge> challengesToNotify) {
		Intent intent = new Intent(context, ChallengeListTabContainerActivity.class);
        // Tapping opens the challenge list; with setAutoCancel(false) below, the notification
        // stays until it is cancelled by id.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

		String notificationTitle = context.getString(R.string.notification_title);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.notification)
            .setLargeIcon(largeIcon)
            .setTicker(notificationTitle)
            .setContentTitle(notificationTitle)
            .setContentText(createNotificationInfo(challengesToNotify))
            .setAutoCancel(false)
            .setContentIntent(pIntent);

        setupVibrate(mBuilder, context);
        setupLights(mBuilder, context);
        setupSound(mBuilder, context);

        return mBuilder.build();
	}

    private void setupVibrate(NotificationCompat.Builder mBuilder, Context context) {
        if (IWillPreferences.isNotificationsVibrateEnabled(context)) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
    }

    private void setupLights(NotificationCompat.Builder mBuilder, Context context) {
        if (IWillPreferences.isNotificationLightsEnabled(context)) {
            mBuilder.setLights(Color.GREEN, 300, 1000);
        }
    }

    private void setupSound(NotificationCompat.Builder mBuilder, Context context) {
        String soundUriString = IWillPreferences.getNotififcationSound(context);
        // An empty stored value leaves the sound unset; any other string is parsed as a Uri.
        if (!soundUriString.equals("")) {
            Uri uri = Uri.parse(soundUriString);
            mBuilder.setSound(uri);

        }
    }

    private String createNotificationInfo(List<Challenge> challengesToNotify) {
		StringBuilder builder = new StringBuilder();
		for(Iterator<Challenge> iterator = challengesToNotify.iterator(); iterator.hasNext();) {
			Challenge challenge = iterator.next();
			builder.append(challenge.getChallengeName());
			// The separator goes only between names, so Run and Read become "Run, Read" with no
			// trailing comma.
			if(iterator.hasNext())
				builder.append(", ");
		}
		return builder.toString();
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void hideNotificationsIfNoChallenges(Context context) {
		DatabaseAccess.getInstance().open(context);
		// Only clears; it never posts, even when challenges remain.
		if(findChallengesToNotify(context).isEmpty()) {
			hideNotification(context);
		}
		DatabaseAccess.getInstance().close();
	}
}
