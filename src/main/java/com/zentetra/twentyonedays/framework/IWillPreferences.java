/*
 * Reads user settings from the app's default SharedPreferences, falling back to defaults held in
 * resources when a key has not been stored. Every getter is static and takes a Context, and the
 * boolean and string getters go through getBoolean and getString, which resolve the resource
 * default before asking the preferences.
 */
package com.zentetra.twentyonedays.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zentetra.twentyonedays.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

public class IWillPreferences {

	public static boolean isNotificationLightsEnabled(Context context) {
		return getBoolean(context, "pref_led_light",  R.bool.pref_led_light_default);
	}

	public static boolean isNotificationsEnabled(Context context) {
		return getBoolean(context, "pref_notifications_enabled", R.bool.pref_notifications_enabled_default);
	}

	public static String getNotififcationSound(Context context) {
		return getString(context, "pref_sound", R.string.pref_sound_default);
	}

	public static boolean isNotificationsVibrateEnabled(Context context) {
		return getBoolean(context, "pref_vibrate", R.bool.pref_vibrate_default);
	}

	public static boolean isCongratsSoundEnabled(Context context) {
		return getBoolean(context, "pref_congratulations_sounds",  R.bool.pref_congratulations_sounds_default);
	}

	/**
	 * The time is stored as a long count of milliseconds since midnight and read in UTC, so the
	 * value maps straight to a clock time with no zone shift: 72000000 gives 20:00.
	 */
	public static LocalTime getNotificationTimeFromPreferences(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long millisOfDay = prefs.getLong("pref_notification_time",
                context.getResources().getInteger(R.integer.pref_notification_time_default));
		return new LocalTime(millisOfDay, DateTimeZone.UTC);
	}

	private static boolean getBoolean(Context context, String preferenceName, int preferenceDefaultValueId) {
        // The resource default is looked up on every call, even when the key is already stored.
        return getPreferences(context).getBoolean(preferenceName, context.getResources().getBoolean(preferenceDefaultValueId));
	}

	private static String getString(Context context, String preferenceName, int preferenceDefaultValueId) {
		return getPreferences(context).getString(preferenceName, context.getResources().getString(preferenceDefaultValueId));
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}



}
