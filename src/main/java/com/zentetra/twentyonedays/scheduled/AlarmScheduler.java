/*
 * Registers two repeating daily alarms with AlarmManager: one at the next midnight that fires
 * DailyStatusUpdateBroadcastReceiver, and one at the user's chosen time that fires
 * ChallengeNotficationBroadcastReceiver. Both go through scheduleDailyAlarm, which builds a
 * broadcast PendingIntent per receiver class.
 */
package com.zentetra.twentyonedays.scheduled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentetra.twentyonedays.framework.IWillPreferences;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class AlarmScheduler {

	public void scheduleRecurringAlarms(Context context) {
		scheduleDailyStatusUpdate(context);
		scheduleDailyProgressRequiredNotification(context);
	}

	public void scheduleDailyProgressRequiredNotification(Context context) {
		Date date = calculateNotificationTime(context);
		scheduleDailyAlarm(context, ChallengeNotficationBroadcastReceiver.class, date.getTime());
	}

	private Date calculateNotificationTime(Context context) {
		LocalTime notificationTime = IWillPreferences.getNotificationTimeFromPreferences(context);

		// Uses today if the preferred time is still ahead, otherwise tomorrow: at 21:00 with a
		// 20:00 preference the first alarm is tomorrow at 20:00, and an exact match also goes to
		// tomorrow.
		return (new LocalTime().isBefore(notificationTime))
				? new LocalDate().toDateTime(notificationTime).toDate()
				: new LocalDate().plusDays(1).toDateTime(notificationTime).toDate();
	}

	private void scheduleDailyStatusUpdate(Context context) {
		DateTime updateTime = new LocalDate().plusDays(1).toDateTimeAtStartOfDay();
		scheduleDailyAlarm(context, DailyStatusUpdateBroadcastReceiver.class, updateTime.getMillis());
	}

	private void scheduleDailyAlarm(Context context, Class<? extends BroadcastReceiver> alarmReceiver, long millis) {
		// Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent per receiver class, so
		// scheduling the same receiver again replaces its earlier alarm rather than adding one.
		getAlarmService(context).setRepeating(AlarmManager.RTC_WAKEUP,
                millis,
                AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(context, 0, new Intent(context, alarmReceiver), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private AlarmManager getAlarmService(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
