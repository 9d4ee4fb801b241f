/*
 * Receives the daily notification alarm from AlarmScheduler and hands it to a new
 * ChallengeNotifier.
 */
package com.zentetra.twentyonedays.scheduled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChallengeNotficationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new ChallengeNotifier().showNotification(context);
	}

}
