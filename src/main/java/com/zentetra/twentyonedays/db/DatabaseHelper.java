package com.zentetra.twentyonedays.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;

import java.sql.SQLException;

/**
 * Database helper class used to create our SQLite3 database and DAO's for the necessary tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "iwill.db";


    /**
     * Raising this runs onUpgrade, which drops both tables and recreates them empty. All stored
     * challenges and progress are lost.
     */
    private static final int DATABASE_VERSION = 1;

    // the DAO object used to access the challenges tables
    private ChallengeDao challengeDao = null;
    // the DAO object used to access the daily progress tables
    private ChallengeDailyProgressDao challengeDailyProgressDao = null;


    public DatabaseHelper(Context context) {
        // The generated config file lets ORMLite build DAOs without reading the annotations by
        // reflection.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Challenge.class);
            TableUtils.createTable(connectionSource, ChallengeDailyProgress.class);
        } catch (SQLException e) {
            // Rethrown unchecked because this callback cannot throw SQLException.
            throw new RuntimeException(e);
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the upgrade.
            TableUtils.dropTable(connectionSource, Challenge.class, true);
            TableUtils.dropTable(connectionSource, ChallengeDailyProgress.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Returns the Database Access Object (DAO) for our Challenge table to manage
     */
    public ChallengeDao getChallengeDao() {
        // Built lazily, once per helper, and cached until close().
        if (challengeDao == null) {
            challengeDao = new OrmLiteChallengeDao(createDao(Challenge.class));
        }
        return challengeDao;
    }

    private <T> com.j256.ormlite.dao.Dao<T, Integer> createDao(Class<T> tableClass) {
        try {
            com.j256.ormlite.dao.Dao<T, Integer> dao = getDao(tableClass);
            // Each DAO caches up to 1000 loaded objects, so a repeated lookup by id can return the
            // same instance without a query.
            dao.setObjectCache(new LruObjectCache(1000));
            return dao;
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for our Challenge Daily Progress table to manage
     */
    public ChallengeDailyProgressDao getChallengeDailyProgressDao() {
        if (challengeDailyProgressDao == null) {
            challengeDailyProgressDao = new ChallengeDailyProgressDao(createDao(ChallengeDailyProgress.class));
        }
        return challengeDailyProgressDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        // Cleared so that DAOs tied to the closed connection are not handed out again.
        challengeDao = null;
        challengeDailyProgressDao = null;
    }
}
