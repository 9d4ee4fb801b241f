/*
 * Adapts an ORMLite DAO keyed by Integer ids to the application's Dao interface, so callers never
 * handle SQLException. Each method forwards to the wrapped DAO and rethrows any SQLException as
 * DataAccessException. That exception must be unchecked, because no method declares it. Subclasses
 * reuse internalDao for their own queries.
 */
package com.zentetra.twentyonedays.db;

import java.sql.SQLException;
import java.util.List;

public class AbstractDao<T> implements Dao<T> {
    /**
     * Shared with subclasses, which build their query builders on it.
     */
    protected com.j256.ormlite.dao.Dao<T, Integer> internalDao;

    public AbstractDao(com.j256.ormlite.dao.Dao<T, Integer> dao) {
        this.internalDao = dao;
    }

    public void update(T t) {
        try {
            internalDao.update(t);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public int create(T t) {
        try {
            return internalDao.create(t);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public int delete(T t) {
        try {
            return internalDao.delete(t);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public void delete(int id) {
        try {
            internalDao.deleteById(id);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Returns the number of rows the database reports as deleted.
     */
    public int delete(List<T> t) {
        try {
            return internalDao.delete(t);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Reloads the object's fields from the row that has the same id.
     */
    public int refresh(T t) {
        try {
            return internalDao.refresh(t);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public List<T> queryForAll() {
        try {
            return internalDao.queryForAll();
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public T queryForId(Integer id) {
        try {
            return internalDao.queryForId(id);
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }
}
