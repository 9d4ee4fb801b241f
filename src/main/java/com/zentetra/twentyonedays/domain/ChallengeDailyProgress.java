/*
 * One day's entry for a challenge, stored in daily_progress with the owning challenge's id in the
 * challenge_id column. Status and date are required; comments may be null.
 */
package com.zentetra.twentyonedays.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "daily_progress")
public class ChallengeDailyProgress implements Serializable {

    public static final String CHALLENGE_ID_FIELD_NAME = "challenge_id";

    @DatabaseField(generatedId = true)
    int id;

    /**
     * Auto-refresh loads the full parent challenge whenever a progress row is read, so
     * getChallenge returns populated fields rather than only the id.
     */
    @DatabaseField(columnName = CHALLENGE_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
    private Challenge challenge;

    @DatabaseField(canBeNull = false)
    private DailyProgressStatus dailyProgressStatus;

    @DatabaseField(canBeNull = false)
    private Date date;

    @DatabaseField
    private String comments;


    /**
     * ORMLite needs this no-argument constructor to build the objects for rows it reads.
     */
    public ChallengeDailyProgress() {
    }


    /**
     * ChallengeFactory uses this to create a MISSING entry for each day, with null comments.
     */
    public ChallengeDailyProgress(Date date, DailyProgressStatus dailyProgressStatus, Challenge challenge, String comments) {
        this.date = date;
        this.dailyProgressStatus = dailyProgressStatus;
        this.challenge = challenge;
        this.comments = comments;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public DailyProgressStatus getDailyProgressStatus() {
        return dailyProgressStatus;
    }

    public void setDailyProgressStatus(DailyProgressStatus dailyProgressStatus) {
        this.dailyProgressStatus = dailyProgressStatus;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getId() {
        return id;
    }

    public Challenge getChallenge() {
        return challenge;
    }
}
