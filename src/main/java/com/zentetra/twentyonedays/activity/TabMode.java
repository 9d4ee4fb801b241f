/*
 * Groups challenge statuses into tabs, each with its caption string resource.
 */
package com.zentetra.twentyonedays.activity;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.ChallengeStatus;

import java.util.Arrays;
import java.util.List;

public enum TabMode {
	/**
	 * ACTIVE covers future challenges and every running state, whether progress is late, required
	 * or up to date.
	 */
	ACTIVE(Arrays.asList(ChallengeStatus.FUTURE, ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE, ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED), R.string.section_active_challenges),
	COMPLETED(Arrays.asList(ChallengeStatus.SUCCESS), R.string.section_successful_challenges),
	FAILED(Arrays.asList(ChallengeStatus.FAILED), R.string.section_failed_challenges);

	private List<ChallengeStatus> challengeStatuses;
	/**
	 * String resource id, not the text itself.
	 */
	private int caption;

	private TabMode(List<ChallengeStatus> challengeStatuses, int caption) {
		this.challengeStatuses = challengeStatuses;
		this.caption = caption;
	}

	public List<ChallengeStatus> getChallengeStatuses() {
		return challengeStatuses;
	}

	public int getCaption() {
		return caption;
	}

}
