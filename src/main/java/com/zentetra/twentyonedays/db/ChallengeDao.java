package com.zentetra.twentyonedays.db;

import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;

import java.util.List;

public interface ChallengeDao extends Dao<Challenge> {

    /**
     * list all challenges which are not finished, e.g. statuses - future, running, running but missing progress
     */
    List<Challenge> findAllNotFinished();

    List<Challenge> findAllWithStatuses(List<ChallengeStatus> statuses);

    /**
     * Challenges whose status is listed in ChallengeStatus.REQUIRING_UPDATE.
     */
    List<Challenge> findAllRequiringUpdate();

    /**
     * True when no other stored challenge has the same name and start date.
     */
    boolean isChallengeUnique(Challenge challenge);
}
