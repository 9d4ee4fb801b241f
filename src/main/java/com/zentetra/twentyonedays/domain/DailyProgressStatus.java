/*
 * Outcome recorded for one day; new entries start as MISSING.
 */
package com.zentetra.twentyonedays.domain;

public enum DailyProgressStatus {
    OK,
    FAILED,
    MISSING
}
