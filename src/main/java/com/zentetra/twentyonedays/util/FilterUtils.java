/*
 * Returns a new ArrayList holding the accepted elements in the collection's iteration order,
 * without modifying the input; an empty input gives an empty list.
 */
package com.zentetra.twentyonedays.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterUtils {

    public static<T> List<T> applyFilter(Collection<T> inputList, Filter<T> filter) {
        List<T> result = new ArrayList<T>();
        for (T t : inputList) {
            if (filter.accept(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
