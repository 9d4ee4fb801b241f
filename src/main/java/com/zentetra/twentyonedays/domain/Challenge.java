/*
 * Persistent 21-day challenge holding its name, start and end dates, status and remaining day
 * count. Its daily progress rows are loaded eagerly through an ORMLite foreign collection. Several
 * methods read that collection, so it must be populated, as ORMLite does when it loads a row,
 * before they are called.
 */
package com.zentetra.twentyonedays.domain;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "challenge")
public class Challenge implements Serializable {
    public static final int DEFAULT_CHALLENGE_DAYS = 21;
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until ORMLite inserts the row and assigns the generated id; isChallengeUnique
     * relies on that null.
     */
    @DatabaseField(generatedId = true)
    Integer id;

    @DatabaseField(canBeNull = false)
    private Date startDate;

    @DatabaseField(canBeNull = false)
    private Date endDate;

    @DatabaseField(canBeNull = false)
    private ChallengeStatus challengeStatus = ChallengeStatus.FUTURE;

    /**
     * Starts at 21 and is compared with the number of progress rows in isStarted.
     */
    @DatabaseField(canBeNull = false)
    private int remainingDays = DEFAULT_CHALLENGE_DAYS;

    @DatabaseField(canBeNull = false)
    private String challengeName;

    @SuppressWarnings("UnusedDeclaration")
    @ForeignCollectionField(eager = true)
    ForeignCollection<ChallengeDailyProgress> dailyProgressCollection;

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getId() {
        return id;
    }

    public ChallengeStatus getChallengeStatus() {
        return challengeStatus;
    }

    public void setChallengeStatus(ChallengeStatus challengeStatus) {
        this.challengeStatus = challengeStatus;
    }

    public Date getEndDate() {
        return endDate;
    }

    @SuppressWarnings("unchecked cast")
    public List<ChallengeDailyProgress> getDailyProgressList() {
        // Returns a copy, so changes to the list do not touch the stored collection.
        return new ArrayList<ChallengeDailyProgress>(dailyProgressCollection);
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void addDailyProgress(ChallengeDailyProgress challengeDailyProgress) {
        dailyProgressCollection.add(challengeDailyProgress);
    }

    public boolean isFinished() {
        return getChallengeStatus() == ChallengeStatus.FAILED || getChallengeStatus() == ChallengeStatus.SUCCESS;
    }
    
    public boolean isStarted() {
        // True once remainingDays differs from the number of progress rows. For example, 21 rows
        // with 21 remaining means not started, while 21 rows with 20 remaining means started.
        return remainingDays != dailyProgressCollection.size();
    }

    public void clearDailyProgressList() {
        // Removes through a copy so the foreign collection is not iterated while it is being
        // modified; removing from an ORMLite foreign collection also deletes those rows.
        dailyProgressCollection.removeAll(getDailyProgressList());
    }

    public int getLastUpdatedDay() {
        // Counts the days done: 21 remaining gives 0, and 16 remaining gives 5.
        return DEFAULT_CHALLENGE_DAYS - remainingDays;
    }
}
