/*
 * Derives a challenge's overall ChallengeStatus from its start date, its finished flag and its
 * daily progress entries, and counts the entries that are not OK. The checks run in a fixed order:
 * a future start, then the stored status for finished challenges, then any FAILED day, then all
 * days OK. Only after those does it scan past days for gaps or MISSING entries to choose between
 * late, required and updated. Entries are keyed by calendar date.
 */
package com.zentetra.twentyonedays.challengestatus;

import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.domain.LocalDateRange;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.LocalDate;

public class ChallengeStatusCalculator {
	
	/**
	 * Calculates {@link ChallengeStatus} of the challenge parameter.
	 * @param challenge
	 * @return Calculated status
	 */
	public ChallengeStatus calculateChallengeStatus(Challenge challenge) {
		LocalDate today = new LocalDate();
		// A start date of tomorrow gives FUTURE, while a start date of today falls through to the
		// progress checks.
		if (new LocalDate(challenge.getStartDate()).isAfter(today)) {
			return ChallengeStatus.FUTURE;
		} else if (challenge.isFinished()) {
			return challenge.getChallengeStatus(); //for finished challenges just use the stored status
		} else {
			Map<LocalDate, ChallengeDailyProgress> dailyProgressMap = createDailyProgressMap(challenge);
			// A single FAILED day decides the result, whatever the other days hold.
			if (progressMapContainsFailures(dailyProgressMap)) {
				return ChallengeStatus.FAILED;
			} else if (progressMapFullOfSuccess(dailyProgressMap)) {
				return ChallengeStatus.SUCCESS;
			} else {		
				// any past day without progress means the update is late
				LocalDate startDate = new LocalDate(challenge.getStartDate());
				// Covers the days from the start date to yesterday, and a day with no entry at all
				// counts as late, just like a MISSING one.
				for (LocalDate date : new LocalDateRange(startDate, today.minusDays(1))) {
					ChallengeDailyProgress challengeDailyProgress = dailyProgressMap.get(date);
					if (challengeDailyProgress == null) {
						return ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE;
					}
					if (challengeDailyProgress.getDailyProgressStatus() == DailyProgressStatus.MISSING) {
						return ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE;
					}
				}
				// Requires an entry for today in the map. This point is reached only when no day
				// is FAILED and not all days are OK.
				if (dailyProgressMap.get(today).getDailyProgressStatus() == DailyProgressStatus.MISSING) {
					return ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED;
				}
				return ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED;
			}
		}
	}

	private boolean progressMapFullOfSuccess(
			Map<LocalDate, ChallengeDailyProgress> dailyProgressMap) {
		for (ChallengeDailyProgress challengeDailyProgress : dailyProgressMap.values()) {
			if (challengeDailyProgress.getDailyProgressStatus() != DailyProgressStatus.OK) {
				return false;
			}
		}
		return true;
	}

	private boolean progressMapContainsFailures(
			Map<LocalDate, ChallengeDailyProgress> dailyProgressMap) {
		for (ChallengeDailyProgress challengeDailyProgress : dailyProgressMap.values()) {
			if (challengeDailyProgress.getDailyProgressStatus() == DailyProgressStatus.FAILED) {
				return true;
			}
		}
		return false;
	}

	private Map<LocalDate, ChallengeDailyProgress> createDailyProgressMap(
			Challenge challenge) {
		Map<LocalDate, ChallengeDailyProgress> res = new HashMap<LocalDate, ChallengeDailyProgress>();
		Collection<ChallengeDailyProgress> dailyProgressList = challenge.getDailyProgressList();
		for (ChallengeDailyProgress challengeDailyProgress : dailyProgressList) {
			// Entries are keyed by their calendar day, so if two entries fall on the same date,
			// the later one in the list replaces the earlier.
			res.put(new LocalDate(challengeDailyProgress.getDate()), challengeDailyProgress);
		}
		return res;
	}
	
	/**
	 * Calculates number of remaining days - days whose progress is not OK.
	 * @param challenge
	 * @return remaining days (not accomplished days)
	 */
	public int calculateRemainingDays(Challenge challenge) {
		// Counts every entry that is not OK, including FAILED and future ones: 21 entries with 5
		// OK give 16.
		int remaining = 0;
		for (ChallengeDailyProgress dailyProgress : challenge.getDailyProgressList()) {
			if (dailyProgress.getDailyProgressStatus() != DailyProgressStatus.OK) {
				remaining++;
			}
		}
		return remaining;
	}
}
