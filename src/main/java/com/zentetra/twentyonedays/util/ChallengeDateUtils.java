/*
 * Formats challenge dates for display with the user's date format and tells whether a date falls
 * after today. getChallengeDatesString joins the two labels and two formatted dates with single
 * spaces, and isFutureDate compares whole calendar days only.
 */
package com.zentetra.twentyonedays.util;

import android.content.Context;

import com.zentetra.twentyonedays.R;

import java.text.DateFormat;
import java.util.Date;

import org.joda.time.LocalDate;

public class ChallengeDateUtils {

    public static String getChallengeDatesString(Date challengeStartDate, Date challengeEndDate, Context context) {
        String challengeDatesString =
                context.getString(R.string.label_start_date) + " " +
                getDateFormat(challengeStartDate, context) + " " +
                context.getString(R.string.label_end_date) + " " +
                getDateFormat(challengeEndDate, context);

        return challengeDatesString;
    }

    /**
     * Despite the parameter name, formats any date with the short date format from the user's
     * locale and system settings.
     */
    public static String getDateFormat(Date challengeStartDate, Context context) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        return dateFormat.format(challengeStartDate);
    }

    /**
     * Both values become Joda LocalDate in the default time zone, so a time later today is not
     * future; only tomorrow or later returns true.
     */
    public static boolean isFutureDate(Date date) {
        LocalDate localDate = new LocalDate(date);
        LocalDate currentDate = new LocalDate();
        return currentDate.isBefore(localDate);
    }
}
