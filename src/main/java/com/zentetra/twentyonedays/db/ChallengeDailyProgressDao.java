/*
 * Gives daily progress rows only the generic operations of AbstractDao, with no queries of its
 * own.
 */
package com.zentetra.twentyonedays.db;

import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;

public class ChallengeDailyProgressDao extends AbstractDao<ChallengeDailyProgress> {
    public ChallengeDailyProgressDao(com.j256.ormlite.dao.Dao<ChallengeDailyProgress, Integer> dao) {
        super(dao);
    }
}
