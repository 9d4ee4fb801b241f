/*
 * Adds status-based and uniqueness queries for challenges on top of the generic wrapped DAO. The
 * status queries filter the challengeStatus column with an IN list taken from ChallengeStatus. The
 * uniqueness check matches on name plus start date. Each turns SQLException into
 * DataAccessException.
 */
package com.zentetra.twentyonedays.db;

import com.j256.ormlite.stmt.PreparedQuery;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;

import java.sql.SQLException;
import java.util.List;

public class OrmLiteChallengeDao extends AbstractDao<Challenge> implements ChallengeDao {

    /**
     * Package-private, so only code in this package, such as DatabaseHelper, can construct it.
     */
    OrmLiteChallengeDao(com.j256.ormlite.dao.Dao<Challenge, Integer> dao) {
        super(dao);
    }

    @Override
    public List<Challenge> findAllNotFinished() {
        try {
            PreparedQuery<Challenge> preparedQuery = internalDao.queryBuilder().where().in("challengeStatus", ChallengeStatus.ACTIVE_STATUSES).prepare();
            return internalDao.query(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public List<Challenge> findAllWithStatuses(List<ChallengeStatus> statuses) {
        try {
            PreparedQuery<Challenge> preparedQuery = internalDao.queryBuilder().where().in("challengeStatus", statuses).prepare();
            return internalDao.query(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public List<Challenge> findAllRequiringUpdate() {
        try {
            PreparedQuery<Challenge> preparedQuery = internalDao.queryBuilder().where().in("challengeStatus", ChallengeStatus.REQUIRING_UPDATE).prepare();
            return internalDao.query(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public boolean isChallengeUnique(Challenge challenge) {
        try {
            PreparedQuery<Challenge> preparedQuery = internalDao.queryBuilder().where().eq("challengeName", sqlStringEscape(challenge.getChallengeName())).and().eq("startDate", challenge.getStartDate()).prepare();
            List<Challenge> results = internalDao.query(preparedQuery);
            // A new challenge (null id) is unique only if no row has its name and start date. A
            // saved one is also unique when the first match is itself, e.g. id 7 matching only row
            // 7 gives true, but matching row 3 gives false.
            return challenge.getId() == null ? results.isEmpty() : (results.isEmpty() ? true : results.iterator().next().getId().equals(challenge.getId()));

        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    private String sqlStringEscape(String input) {
        // Doubles each single quote, so Don't becomes Don''t before the value is compared.
        return input.replaceAll("'", "\'\'");
    }
}
