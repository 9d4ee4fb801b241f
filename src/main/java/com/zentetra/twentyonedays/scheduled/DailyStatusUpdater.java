/*
 * Opens DatabaseAccess, passes its ChallengeDao to ChallengeStatusUpdater.updateAllChallenges, and
 * closes the database in a finally block so it closes even if the update throws.
 */
package com.zentetra.twentyonedays.scheduled;

import android.content.Context;

import com.zentetra.twentyonedays.challengestatus.ChallengeStatusUpdater;
import com.zentetra.twentyonedays.db.DatabaseAccess;

public class DailyStatusUpdater {

	public void updateStatuses(Context context) {
		DatabaseAccess.getInstance().open(context);
		try {
			new ChallengeStatusUpdater().updateAllChallenges(
                    DatabaseAccess.getInstance().getHelper().getChallengeDao());
		} finally {
			DatabaseAccess.getInstance().close();
		}
	}
}
