/*
 * Builds new challenges and fills in their derived data. createChallenge sets the name and dates.
 * initializeFreshChallenge then adds one MISSING progress entry per day of the date range and sets
 * the status computed by ChallengeStatusCalculator. It reads the dates and the progress
 * collection, so both must already be set.
 */
package com.zentetra.twentyonedays.domain;

import com.zentetra.twentyonedays.challengestatus.ChallengeStatusCalculator;

import java.util.Date;

import org.joda.time.LocalDate;

public class ChallengeFactory {

    public void initializeFreshChallenge(Challenge challenge) {
        LocalDate localStartDate = new LocalDate(challenge.getStartDate());
        LocalDate localEndDate = new LocalDate(challenge.getEndDate());

        for (LocalDate date : new LocalDateRange(localStartDate, localEndDate)) {
            ChallengeDailyProgress challengeDailyProgress = new ChallengeDailyProgress(date.toDate(), DailyProgressStatus.MISSING, challenge, null);
            challenge.addDailyProgress(challengeDailyProgress);
        }
        ChallengeStatusCalculator challengeStatusCalculator = new ChallengeStatusCalculator();
        challenge.setChallengeStatus(challengeStatusCalculator.calculateChallengeStatus(challenge));
    }

    public Challenge createChallenge(String challengeName, Date startDate) {
        Challenge challenge = new Challenge();
        challenge.setChallengeName(challengeName);
        updateChallengeDates(startDate, challenge);
        return challenge;
    }


    public void updateChallengeDates(Date startDate, Challenge challenge) {
        challenge.setStartDate(startDate);
        LocalDate startLocalDate = new LocalDate(startDate);
        // Subtracting one keeps the span inclusive: a start on day 1 ends on day 21, giving 21
        // days.
        Date endDate = startLocalDate.plusDays(Challenge.DEFAULT_CHALLENGE_DAYS - 1).toDate();
        challenge.setEndDate(endDate);
    }
}
