/*
 * Predicate that decides which objects FilterUtils.applyFilter keeps.
 */
package com.zentetra.twentyonedays.util;

public interface Filter<T> {

    public boolean accept(T object);
}
