/*
 * Maps statuses to Android resource ids for drawables, colors and strings, both for a whole
 * challenge's ChallengeStatus and for a single day's ChallengeDailyProgress. The daily overloads
 * check the date first, so a future day gets the future resources whatever its stored status is.
 * Late and update-required share the warning resources. Results are resource ids that callers
 * still resolve through Resources, and the ChallengeStatus overloads return 0, which is never a
 * valid resource id, for any value not listed.
 */
package com.zentetra.twentyonedays.challengestatus;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.util.ChallengeDateUtils;

public class ChallengeStatusHelper {
	public static int getIconForStatus(ChallengeStatus challengeStatus) {
		int statusIcon = 0;
		switch (challengeStatus) {
		case FAILED:
			statusIcon = R.drawable.status_failed;
			break;
		case SUCCESS:
			statusIcon = R.drawable.status_accomplished;
			break;
		case FUTURE:
			statusIcon = R.drawable.status_future;
			break;
		// A running, up-to-date challenge gets the status_ok icon, while a completed one gets
		// status_accomplished, even though both use the success color.
		case RUNNING_AND_PROGRESS_UPDATED:
			statusIcon = R.drawable.status_ok;
			break;
		// The fall-through gives both running states that need attention the same warning icon.
		case RUNNING_AND_PROGRESS_UPDATE_LATE:
		case RUNNING_AND_PROGRESS_UPDATE_REQUIRED:
			statusIcon = R.drawable.status_warning;
			break;
		default:
			break;
		}
		return statusIcon;
	}
	
	public static int getColorForStatus(ChallengeStatus challengeStatus) {
		int statusColor = 0;
		switch (challengeStatus) {
		case FAILED:
			statusColor = R.color.failure;
			break;
		case SUCCESS:
			statusColor = R.color.success;
			break;
		case FUTURE:
			statusColor =R.color.future;
			break;
		case RUNNING_AND_PROGRESS_UPDATED:
			statusColor =R.color.success;
			break;
		case RUNNING_AND_PROGRESS_UPDATE_LATE:
		case RUNNING_AND_PROGRESS_UPDATE_REQUIRED:
			statusColor = R.color.warning;
			break;
		default:
			break;
		}
		return statusColor;
	}
	
	/**
	 * Returns a string resource id. Late and required share one description, so the text cannot
	 * tell them apart.
	 */
	public static int getDescriptionForStatus(ChallengeStatus challengeStatus) {
		int statusDescription = 0;
		switch (challengeStatus) {
		case FAILED:
			statusDescription = R.string.status_description_failed;
			break;
		case SUCCESS:
			statusDescription = R.string.status_description_success;
			break;
		case FUTURE:
			statusDescription = R.string.status_description_future;
			break;
		case RUNNING_AND_PROGRESS_UPDATED:
			statusDescription = R.string.status_description_ok;
			break;
		case RUNNING_AND_PROGRESS_UPDATE_LATE:
		case RUNNING_AND_PROGRESS_UPDATE_REQUIRED:
			statusDescription = R.string.status_description_update_required;
			break;
		default:
			break;
		}
		return statusDescription;
	}

	public static int getIconForStatus(ChallengeDailyProgress challengeDailyProgress) {
		int icon = 0;
		// The date test runs before the status switch, so even a FAILED entry dated in the future
		// shows the future icon.
		if (ChallengeDateUtils.isFutureDate(challengeDailyProgress.getDate())) {
			icon = R.drawable.status_future;
		} else {
			switch (challengeDailyProgress.getDailyProgressStatus()) {
			case FAILED:
				icon = R.drawable.status_failed;
				break;
			case MISSING:
				icon = R.drawable.status_warning;
				break;
			// Covers OK and any other daily status not named above, all of which show as OK.
			default:
				icon = R.drawable.status_ok;
				break;
			}
		}
		return icon;
	}
	
	public static int getColorForStatus(ChallengeDailyProgress challengeDailyProgress) {
		int color = 0;
		if (ChallengeDateUtils.isFutureDate(challengeDailyProgress.getDate())) {
			color = R.color.future;
		} else {
			switch (challengeDailyProgress.getDailyProgressStatus()) {
			case FAILED:
				color = R.color.failure;
				break;
			case MISSING:
				color = R.color.warning;
				break;
			default:
				color = R.color.success;
				break;
			}
		}
		return color;
	}
	
	/**
	 * Follows the same rules as getColorForStatus(ChallengeDailyProgress), but picks the lighter
	 * background_* colors used for the whole row.
	 */
	public static int getBackgroundColorForStatus(ChallengeDailyProgress challengeDailyProgress) {
		int backgroundColor = 0;
		if (ChallengeDateUtils.isFutureDate(challengeDailyProgress.getDate())) {
			backgroundColor = R.color.background_future;
		} else {
			switch (challengeDailyProgress.getDailyProgressStatus()) {
			case FAILED:
				backgroundColor = R.color.background_failure;
				break;
			case MISSING:
				backgroundColor = R.color.background_warning;
				break;
			default:
				backgroundColor = R.color.background_success;
				break;
			}
		}
		return backgroundColor;
	}
}
