/*
 * Tests the order in which ChallengeStatusCalculator applies its checks and how it counts
 * remaining days. It also checks that ChallengeStatusUpdater writes only on a change, and how
 * ChallengeStatusHelper maps day and challenge statuses to icons, colours and strings. Challenges
 * are built by start offset from a fixed today, with daily statuses recorded from the start date
 * onward.
 */
package com.zentetra.twentyonedays.challengestatus;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Arrays;

import static com.zentetra.twentyonedays.domain.DailyProgressStatus.FAILED;
import static com.zentetra.twentyonedays.domain.DailyProgressStatus.MISSING;
import static com.zentetra.twentyonedays.domain.DailyProgressStatus.OK;
import static org.junit.Assert.assertEquals;

public class ChallengeStatusRulesTest extends AppTestSupport {

    private final LocalDate today = new LocalDate();
    private final ChallengeStatusCalculator calculator = new ChallengeStatusCalculator();

    /**
     * A negative daysAgo puts the start in the future; the statuses fill the days from the start
     * date in order.
     */
    private ChallengeStatus statusOf(int daysAgo, DailyProgressStatus... days) {
        return calculator.calculateChallengeStatus(record(createChallenge("Read", today.minusDays(daysAgo)), days));
    }

    private DailyProgressStatus[] all(DailyProgressStatus status) {
        // 21 entries, the full length of a challenge.
        DailyProgressStatus[] days = new DailyProgressStatus[21];
        Arrays.fill(days, status);
        return days;
    }

    @Test
    public void calculatorOrdersItsChecks() {
        assertEquals(ChallengeStatus.FUTURE, statusOf(-1));
        // A future start wins even over a recorded FAILED, so the future check comes before any
        // day is read.
        assertEquals(ChallengeStatus.FUTURE, statusOf(-1, FAILED));
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, statusOf(0));
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED, statusOf(0, OK));
        // The middle day is MISSING, which makes it late even though today is OK.
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE, statusOf(2, OK, MISSING, OK));
        // Days 0 and 1 are OK and today is unrecorded, which only requires an update.
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, statusOf(2, OK, OK));
        assertEquals(ChallengeStatus.FAILED, statusOf(2, OK, FAILED));
        assertEquals(ChallengeStatus.SUCCESS, statusOf(20, all(OK)));
        // Started 25 days ago with nothing recorded: still late, not failed, so the span running
        // out does not end a challenge by itself.
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE, statusOf(25));
    }

    @Test
    public void finishedChallengeKeepsItsStoredStatus() {
        Challenge challenge = record(createChallenge("Read", today.minusDays(20)), all(OK));
        // A stored FAILED is kept over 21 OK days, so finished challenges are not recomputed.
        challenge.setChallengeStatus(ChallengeStatus.FAILED);
        assertEquals(ChallengeStatus.FAILED, calculator.calculateChallengeStatus(challenge));
    }

    @Test
    public void remainingDaysCountEveryDayThatIsNotOk() {
        // Started three days ago with OK, FAILED, OK: 21 minus the two OK days is 19, so FAILED
        // and unrecorded days both count as remaining.
        assertEquals(19, calculator.calculateRemainingDays(record(createChallenge("Read", today.minusDays(3)), OK, FAILED, OK)));
    }

    /** The updater writes only when the status or the remaining days changed. */
    @Test
    public void updaterWritesOnlyAChange() {
        ChallengeStatusUpdater updater = new ChallengeStatusUpdater();
        Challenge challenge = createChallenge("Read", today);
        challenge.setChallengeName("unsaved");
        // Nothing changed since creation, so nothing is written and the stored name stays "Read".
        updater.updateChallengeStatus(dao(), challenge);
        assertEquals("Read", dao().queryForAll().get(0).getChallengeName());

        // Recording OK today changes both status and remaining days, so the next update writes the
        // whole object, rename included.
        record(challenge, OK).setChallengeName("saved");
        updater.updateChallengeStatus(dao(), challenge);
        Challenge stored = dao().queryForAll().get(0);
        assertEquals("saved", stored.getChallengeName());
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED, stored.getChallengeStatus());
        assertEquals(20, stored.getRemainingDays());
    }

    @Test
    public void helperShowsFutureDaysAsFutureWhateverTheirStatus() {
        // Tomorrow's day with FAILED still maps to the future icon and colours: the date is
        // checked before the status.
        ChallengeDailyProgress future = new ChallengeDailyProgress(today.plusDays(1).toDate(), FAILED, null, null);
        assertEquals(R.drawable.status_future, ChallengeStatusHelper.getIconForStatus(future));
        assertEquals(R.color.future, ChallengeStatusHelper.getColorForStatus(future));
        assertEquals(R.color.background_future, ChallengeStatusHelper.getBackgroundColorForStatus(future));

        ChallengeDailyProgress failed = new ChallengeDailyProgress(today.toDate(), FAILED, null, null);
        assertEquals(R.drawable.status_failed, ChallengeStatusHelper.getIconForStatus(failed));
        assertEquals(R.color.background_failure, ChallengeStatusHelper.getBackgroundColorForStatus(failed));
        assertEquals(R.drawable.status_warning, ChallengeStatusHelper.getIconForStatus(new ChallengeDailyProgress(today.toDate(), MISSING, null, null)));

        // Late and update-required share one icon.
        assertEquals(ChallengeStatusHelper.getIconForStatus(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE),
                ChallengeStatusHelper.getIconForStatus(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED));
        assertEquals(R.color.success, ChallengeStatusHelper.getColorForStatus(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED));
        assertEquals(R.string.status_description_future, ChallengeStatusHelper.getDescriptionForStatus(ChallengeStatus.FUTURE));
    }
}
