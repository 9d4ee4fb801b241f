/*
 * Lets the user pick a time in a dialog preference and persists it as milliseconds since midnight.
 * onBindDialogView seeds the TimePicker from the stored long. A confirmed pick that no change
 * listener vetoes, and the first value set on load, both go through setTime, which writes the long
 * and the HH:mm summary together.
 */
package com.zentetra.twentyonedays.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

/**
 * A time of day, stored as a long of milliseconds of the day, as IWillPreferences reads it.
 */
public class TimePreference extends DialogPreference {

    private TimePicker timePicker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // A new picker is created for each dialog, so the field is only meaningful while that
        // dialog exists.
        timePicker = new TimePicker(getContext());
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        LocalTime time = getTime();
        timePicker.setCurrentHour(time.getHourOfDay());
        timePicker.setCurrentMinute(time.getMinuteOfHour());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // For example, 20:00 gives 20 × 3,600,000 = 72,000,000 ms.
            long millisOfDay = new LocalTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getMillisOfDay();
            // If a change listener returns false, the change is vetoed and nothing is stored.
            if (callChangeListener(millisOfDay)) {
                setTime(millisOfDay);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int of milliseconds and boxed to a Long, the type that
        // onSetInitialValue casts it to.
        return (long) a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the stored long is read, with 0 (midnight) if it is absent; otherwise
        // the default from onGetDefaultValue is stored.
        setTime(restorePersistedValue ? getPersistedLong(0) : (Long) defaultValue);
    }

    private void setTime(long millisOfDay) {
        persistLong(millisOfDay);
        // UTC keeps the value a plain offset from midnight, with no shift by the device's zone:
        // 72,000,000 shows as 20:00.
        setSummary(new LocalTime(millisOfDay, DateTimeZone.UTC).toString("HH:mm"));
    }

    private LocalTime getTime() {
        return new LocalTime(getPersistedLong(0), DateTimeZone.UTC);
    }
}
