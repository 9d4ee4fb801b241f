/*
 * Builds the settings screen from the preferences XML resource. It listens to the shared
 * preferences only between onResume and onPause, and passes each change it hears to Analytics and,
 * for the reminder time, to AlarmScheduler.
 */
package com.zentetra.twentyonedays.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.scheduled.AlarmScheduler;
import com.zentetra.twentyonedays.util.Analytics;

/**
 * The preferences that IWillPreferences reads, shown by SettingsActivity. A change is logged, and
 * a new reminder time reschedules the reminder.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means changes made while the screen is
        // hidden are not reported here, and the fragment never stays registered after it leaves
        // the screen.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // The listener is removed before super.onPause, the reverse of the order used in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Analytics.logSettingsChanged(getActivity(), key);
        // The constant comes first, so a null key gives false and only skips rescheduling.
        if ("pref_notification_time".equals(key)) {
            // The listener runs after the new value is in the preferences, so the rescheduled
            // alarm uses the new time.
            new AlarmScheduler().scheduleDailyProgressRequiredNotification(getActivity());
        }
    }
}
