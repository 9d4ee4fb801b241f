/*
 * Keeps each challenge's stored status and remaining-day count in line with
 * ChallengeStatusCalculator, writing through the DAO only when one of them changes. Only
 * challenges returned by findAllNotFinished are processed.
 */
package com.zentetra.twentyonedays.challengestatus;

import com.zentetra.twentyonedays.db.ChallengeDao;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;

import java.util.List;

/**
 * ChallengeStatusUpdater - recalculates the status and remaining days of a
 * {@link Challenge} and, if they changed, updates the {@link Challenge}
 * object and DB.
 */
public class ChallengeStatusUpdater {

	private ChallengeStatusCalculator challengeStatusCalculator;

	public ChallengeStatusUpdater() {
		this.challengeStatusCalculator = new ChallengeStatusCalculator();
	}

	public void updateChallengeStatus(ChallengeDao challengeDao, Challenge challenge) {
		ChallengeStatus challengeStatus = challengeStatusCalculator.calculateChallengeStatus(challenge);
		int remainingDays = challengeStatusCalculator.calculateRemainingDays(challenge);
		
		// Both values are compared with the stored ones first, so a challenge whose status and
		// count are unchanged causes no database write.
		if (challenge.getChallengeStatus() != challengeStatus || challenge.getRemainingDays() != remainingDays) {
			challenge.setChallengeStatus(challengeStatus);
			challenge.setRemainingDays(remainingDays);
			challengeDao.update(challenge);
		}
	}

	public void updateAllChallenges(ChallengeDao challengeDao) {
		// Challenges not returned here keep whatever status and count they already have stored.
		List<Challenge> challenges = challengeDao.findAllNotFinished();
		for (Challenge challenge : challenges) {
			updateChallengeStatus(challengeDao, challenge);
		}
	}
}
