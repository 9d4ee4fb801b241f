package com.zentetra.twentyonedays.db;

import java.util.List;

public interface Dao<T> {

    void update(T t);

    /**
     * @return number of created items
     */
    int create(T t);

    /**
     * @return number of deleted items
     */
    int delete(T t);

    /**
     * Deletes by primary key and returns no count.
     */
    void delete(int id);

    /**
     * @return number of deleted items
     */
    int delete(List<T> t);

    /**
     * Reloads the object's fields from its stored row.
     */
    int refresh(T t);

    List<T> queryForAll();

    T queryForId(Integer id);
}
