/*
 * Orders challenges by the natural order of their end dates, so sorting puts the earliest-ending
 * challenge first.
 */
package com.zentetra.twentyonedays.util;

import com.zentetra.twentyonedays.domain.Challenge;

import java.util.Comparator;

public class ChallengeComparator implements Comparator<Challenge> {

    @Override
    public int compare(Challenge lhs, Challenge rhs) {
        return lhs.getEndDate().compareTo(rhs.getEndDate());
    }
}
