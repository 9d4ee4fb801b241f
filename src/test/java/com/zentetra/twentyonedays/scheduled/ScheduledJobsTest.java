/*
 * Delivers broadcasts to the two scheduled receivers and checks the results. For the daily update
 * it reads statuses and remaining days from the DAO; for the reminder it inspects the posted
 * notification and how preferences change it. A last test checks that Notifier replaces a
 * notification posted under the same id. The helpers send an explicit broadcast, reach the shadow
 * notification manager, and store a status on a challenge.
 */
package com.zentetra.twentyonedays.scheduled;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.activity.ChallengeListTabContainerActivity;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.util.Notifier;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.zentetra.twentyonedays.domain.DailyProgressStatus.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduledJobsTest extends AppTestSupport {

    private final LocalDate today = new LocalDate();

    private void deliver(Class<?> receiver) {
        // An explicit intent addressed to the receiver class.
        context.sendBroadcast(new Intent(context, receiver));
        idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Challenge stored(Challenge challenge, ChallengeStatus status) {
        challenge.setChallengeStatus(status);
        dao().update(challenge);
        return challenge;
    }

    /** The midnight alarm recomputes every unfinished challenge; finished ones keep theirs. */
    @Test
    public void midnightUpdateRecomputesStatuses() {
        // Stored as FUTURE but starting today, so the update must move it to requiring an update.
        Challenge startsToday = stored(createChallenge("Read", today), ChallengeStatus.FUTURE);
        // Started yesterday with yesterday unrecorded, so it becomes late.
        Challenge late = stored(createChallenge("Walk", today.minusDays(1)), ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED);
        // One OK day leaves 20 remaining.
        Challenge updated = record(createChallenge("Run", today.minusDays(1)), OK);
        // Stored as SUCCESS although no day is recorded; it shows the update leaves finished
        // challenges alone.
        Challenge finished = stored(createChallenge("Swim", today.minusDays(2)), ChallengeStatus.SUCCESS);

        deliver(DailyStatusUpdateBroadcastReceiver.class);

        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, dao().queryForId(startsToday.getId()).getChallengeStatus());
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE, dao().queryForId(late.getId()).getChallengeStatus());
        assertEquals(20, dao().queryForId(updated.getId()).getRemainingDays());
        assertEquals(ChallengeStatus.SUCCESS, dao().queryForId(finished.getId()).getChallengeStatus());
        // The remaining days were not recalculated for the finished row either.
        assertEquals(21, dao().queryForId(finished.getId()).getRemainingDays());
    }

    /** One reminder naming the challenges that need an update, with the preferred effects. */
    @Test
    public void reminderNamesChallengesNeedingAnUpdate() {
        deliver(ChallengeNotficationBroadcastReceiver.class);
        // With no challenges, no reminder is posted.
        assertEquals(0, notifications().size());

        createChallenge("Read", today);
        createChallenge("Walk", today.minusDays(3));
        // Starts tomorrow, so it is left out of the reminder text.
        createChallenge("Swim", today.plusDays(1));
        deliver(ChallengeNotficationBroadcastReceiver.class);

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Record today's progress", shadowOf(notification).getContentTitle().toString());
        // Names are joined with ", " in creation order.
        assertEquals("Read, Walk", shadowOf(notification).getContentText().toString());
        assertEquals(ChallengeListTabContainerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // With no preferences set: vibration on, a green light, and the system notification sound.
        assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
        assertEquals(Color.GREEN, notification.ledARGB);
        assertEquals("content://settings/system/notification_sound", String.valueOf(notification.sound));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_vibrate", false).putString("pref_sound", "").commit();
        deliver(ChallengeNotficationBroadcastReceiver.class);
        notification = notifications().getAllNotifications().get(0);
        assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(null, notification.sound);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_notifications_enabled", false).commit();
        deliver(ChallengeNotficationBroadcastReceiver.class);
        // Turning notifications off leaves none at all, so the earlier reminder does not remain
        // either.
        assertEquals(0, notifications().size());
    }

    /** A status notification under its id; the same id again replaces it. */
    @Test
    public void statusNotificationReplacesItsId() {
        new Notifier().notifyAboutStatusUpdate(context, 7, "Day 5", "Well done");
        // Posted under the same id 7, so it replaces the first rather than adding a second.
        new Notifier().notifyAboutStatusUpdate(context, 7, "Day 6", "Keep going");

        assertEquals(1, notifications().size());
        Notification notification = notifications().getNotification(7);
        assertEquals("Day 6", shadowOf(notification).getContentTitle().toString());
        assertEquals("Keep going", shadowOf(notification).getContentText().toString());
    }
}
