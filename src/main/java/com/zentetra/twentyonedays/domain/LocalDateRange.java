/*
 * Walks a range of LocalDate values one day at a time. Each call to iterator creates a new cursor
 * that starts at start.
 */
package com.zentetra.twentyonedays.domain;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.joda.time.LocalDate;

/**
 * The days from start to end, both counted. Empty when end is before start.
 */
public class LocalDateRange implements Iterable<LocalDate> {

    private final LocalDate start;
    private final LocalDate end;

    public LocalDateRange(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Iterator<LocalDate> iterator() {
        return new Iterator<LocalDate>() {
            // Each iterator has its own cursor, so a range can be walked several times, or by two
            // loops at once.
            private LocalDate next = start;

            @Override
            public boolean hasNext() {
                // The end is included: start D and end D+2 give D, D+1 and D+2, and start equal to
                // end gives one day.
                return !next.isAfter(end);
            }

            @Override
            public LocalDate next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                LocalDate current = next;
                // The cursor moves past the returned day before returning, so the next hasNext
                // tests the following day.
                next = next.plusDays(1);
                return current;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
