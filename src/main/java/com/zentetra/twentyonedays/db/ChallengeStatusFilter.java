/*
 * Accepts a challenge only when its current status appears in the list given at construction.
 */
package com.zentetra.twentyonedays.db;

import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.util.Filter;

import java.util.List;

public class ChallengeStatusFilter implements Filter<Challenge> {
    private List<ChallengeStatus> statuses;

    public ChallengeStatusFilter(List<ChallengeStatus> statuses) {
        this.statuses = statuses;
    }

    @Override
    public boolean accept(Challenge object) {
        // A null status is accepted only if the list itself contains null.
        return statuses.contains(object.getChallengeStatus());
    }
}
