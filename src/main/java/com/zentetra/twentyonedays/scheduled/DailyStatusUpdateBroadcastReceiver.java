/*
 * Receives the midnight alarm from AlarmScheduler and runs a new DailyStatusUpdater to refresh
 * challenge statuses.
 */
package com.zentetra.twentyonedays.scheduled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DailyStatusUpdateBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new DailyStatusUpdater().updateStatuses(context);
	}
}
