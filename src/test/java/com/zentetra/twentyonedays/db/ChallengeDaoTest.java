/*
 * Tests ChallengeDao's status queries, its uniqueness check on name and start date,
 * Challenge.isStarted, and FilterUtils with a ChallengeStatusFilter. Challenges are stored through
 * the test support, given a status and written back, and results are compared by name.
 */
package com.zentetra.twentyonedays.db;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeFactory;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.util.FilterUtils;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChallengeDaoTest extends AppTestSupport {

    private final LocalDate today = new LocalDate();

    private List<String> names(List<Challenge> challenges) {
        List<String> names = new ArrayList<>();
        for (Challenge challenge : challenges) {
            names.add(challenge.getChallengeName());
        }
        return names;
    }

    private Challenge withStatus(String name, ChallengeStatus status) {
        // Created through the test support, then the status is overwritten and saved with update
        // so queries see it.
        Challenge challenge = createChallenge(name, today);
        challenge.setChallengeStatus(status);
        dao().update(challenge);
        return challenge;
    }

    @Test
    public void queriesSelectByStatus() {
        // One challenge per status, named after it, so the returned names show which rows matched;
        // the expected lists are compared in order.
        for (ChallengeStatus status : ChallengeStatus.values()) {
            withStatus(status.name(), status);
        }
        assertEquals(Arrays.asList("FUTURE", "RUNNING_AND_PROGRESS_UPDATED", "RUNNING_AND_PROGRESS_UPDATE_REQUIRED", "RUNNING_AND_PROGRESS_UPDATE_LATE"),
                names(dao().findAllNotFinished()));
        // Only the two statuses that ask for an update are returned.
        assertEquals(Arrays.asList("RUNNING_AND_PROGRESS_UPDATE_REQUIRED", "RUNNING_AND_PROGRESS_UPDATE_LATE"), names(dao().findAllRequiringUpdate()));
        assertEquals(Arrays.asList("SUCCESS", "FAILED"), names(dao().findAllWithStatuses(ChallengeStatus.FINISHED_STATUSES)));
    }

    @Test
    public void uniqueMeansNoOtherChallengeWithNameAndStartDate() {
        Challenge stored = createChallenge("Don't smoke", today);
        ChallengeFactory factory = new ChallengeFactory();
        // Same name and start date as the stored one makes it not unique; a different date or name
        // is enough to be unique.
        assertFalse(dao().isChallengeUnique(factory.createChallenge("Don't smoke", today.toDate())));
        assertTrue(dao().isChallengeUnique(factory.createChallenge("Don't smoke", today.plusDays(1).toDate())));
        assertTrue(dao().isChallengeUnique(factory.createChallenge("Don't", today.toDate())));
        // The stored challenge does not clash with itself.
        assertTrue(dao().isChallengeUnique(stored));

        Challenge other = createChallenge("Walk", today);
        other.setChallengeName("Don't smoke");
        // Renaming a second stored challenge to collide on name and date makes it not unique.
        assertFalse(dao().isChallengeUnique(other));
    }

    @Test
    public void startedOnceADayIsDone() {
        Challenge challenge = createChallenge("Read", today.minusDays(1));
        // Nothing recorded yet.
        assertFalse(challenge.isStarted());
        // After one OK day with remaining days set to 20, the challenge counts as started.
        record(challenge, DailyProgressStatus.OK).setRemainingDays(20);
        assertTrue(challenge.isStarted());
    }

    /** The filter keeps the challenges whose status is listed, in order. */
    @Test
    public void filterKeepsListedStatuses() {
        Challenge failed = withStatus("Run", ChallengeStatus.FAILED);
        withStatus("Read", ChallengeStatus.FUTURE);
        Challenge success = withStatus("Walk", ChallengeStatus.SUCCESS);
        // Input order is Walk (SUCCESS), the second stored row Read (FUTURE), Run (FAILED); the
        // filter keeps the finished ones in input order.
        List<Challenge> kept = FilterUtils.applyFilter(Arrays.asList(success, dao().queryForAll().get(1), failed),
                new ChallengeStatusFilter(ChallengeStatus.FINISHED_STATUSES));
        assertEquals(Arrays.asList("Walk", "Run"), names(kept));
        // An empty status list keeps nothing.
        assertTrue(FilterUtils.applyFilter(kept, new ChallengeStatusFilter(new ArrayList<ChallengeStatus>())).isEmpty());
    }
}
