/*
 * Lifecycle stages of a challenge, plus the status groups that the DAO queries pass to SQL IN
 * clauses.
 */
package com.zentetra.twentyonedays.domain;

import java.util.Arrays;
import java.util.List;

/**
 * Statuses associated with this application usage.
 */
public enum ChallengeStatus {
    /**
     * ORMLite stores enum values by name by default, so renaming a constant leaves rows that are
     * already saved unreadable.
     */
    FUTURE,
    RUNNING_AND_PROGRESS_UPDATED,
    RUNNING_AND_PROGRESS_UPDATE_REQUIRED,
    RUNNING_AND_PROGRESS_UPDATE_LATE,
    SUCCESS,
    FAILED;

    /**
     * Every status except SUCCESS and FAILED, as used by findAllNotFinished.
     */
    public static final List<ChallengeStatus> ACTIVE_STATUSES = Arrays.asList(
            ChallengeStatus.FUTURE,
            ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE,
            ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED,
            ChallengeStatus.RUNNING_AND_PROGRESS_UPDATED
            );

    public static final List<ChallengeStatus> REQUIRING_UPDATE = Arrays.asList(
            ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_LATE,
            ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED
    );

    public static final List<ChallengeStatus> FINISHED_STATUSES = Arrays.asList(
            ChallengeStatus.SUCCESS,
            ChallengeStatus.FAILED
    );
}
