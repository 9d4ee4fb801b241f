package com.zentetra.twentyonedays.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.framework.IWillPreferences;
import com.zentetra.twentyonedays.scheduled.ChallengeNotficationBroadcastReceiver;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the help tutorial and the settings screen through the main screen's menu. The tutorial
 * test pages through the help ViewPager and its tab indicator. The settings test finds
 * SettingsFragment among the platform fragments and reads the default values through
 * IWillPreferences. It then writes a new reminder time and checks that the receiver's alarm moved
 * to that time.
 */
public class HelpAndSettingsTest extends AppTestSupport {

    /** The tutorial's 8 pages with their indicator; close and home finish it. */
    @Test
    public void showsTheTutorial() {
        Activity main = launchApp();
        // Discards the launch intent so that next() follows the intent started by the menu.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_help);
        Activity help = next(main);

        ViewPager pager = (ViewPager) help.findViewById(R.id.helpPager);
        assertEquals(8, pager.getAdapter().getCount());
        // Page titles count from 1, so index 7 is titled 8.
        assertEquals("8", pager.getAdapter().getPageTitle(7));
        ViewGroup indicator = (ViewGroup) help.findViewById(R.id.view_pager_indicator);
        // The tabs are the indicator's last child, one tab per page.
        ViewGroup indicatorTabs = (ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1);
        assertEquals(8, indicatorTabs.getChildCount());
        assertEquals("1", ((TextView) indicatorTabs.getChildAt(0)).getText().toString());
        String firstPage = ((TextView) pager.getChildAt(0)).getText().toString();
        assertTrue(firstPage, firstPage.startsWith("A habit takes about 21 days"));
        // Clicking the fifth tab, index 4, selects pager item 4.
        indicatorTabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());

        // Both the close button and the home item finish the tutorial.
        help.findViewById(R.id.closeButton).performClick();
        assertTrue(help.isFinishing());
        shadowOf(main).clickMenuItem(R.id.action_help);
        Activity again = next(main);
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    /** The settings that IWillPreferences reads, with its defaults; a new time moves the reminder. */
    @Test
    public void changesSettings() {
        Activity main = launchApp();
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = next(main);
        PreferenceFragment fragment = null;
        // The settings screen lives in the platform fragment manager, not the support one, so
        // shown() cannot find it.
        for (android.app.Fragment shown : settings.getFragmentManager().getFragments()) {
            if (shown instanceof SettingsFragment) {
                fragment = (PreferenceFragment) shown;
            }
        }
        for (String key : new String[]{"pref_notifications_enabled", "pref_sound", "pref_vibrate", "pref_led_light",
                "pref_congratulations_sounds", "pref_notification_time"}) {
            assertTrue(key, fragment.findPreference(key).isEnabled());
        }
        // The default time, 20:00, appears both as the summary and as the LocalTime that
        // IWillPreferences returns.
        assertEquals("20:00", fragment.findPreference("pref_notification_time").getSummary());
        assertEquals(new LocalTime(20, 0), IWillPreferences.getNotificationTimeFromPreferences(context));
        assertEquals("content://settings/system/notification_sound", IWillPreferences.getNotififcationSound(context));

        ((CheckBoxPreference) fragment.findPreference("pref_vibrate")).setChecked(false);
        // setChecked on a CheckBoxPreference persists the value, so IWillPreferences reads the
        // change at once.
        assertEquals(false, IWillPreferences.isNotificationsVibrateEnabled(context));

        // One minute ahead with seconds and millis cleared, so the expected trigger time is exact.
        LocalTime inAMinute = new LocalTime().plusMinutes(1).withSecondOfMinute(0).withMillisOfSecond(0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the value synchronously and calls SettingsFragment's listener, which is
        // registered while the settings screen is resumed and which reschedules the alarm.
        preferences.edit().putLong("pref_notification_time", inAMinute.getMillisOfDay()).commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long reminderAt = -1;
        // Keeps the trigger time of the last alarm aimed at the receiver; if there is none,
        // reminderAt stays −1.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ChallengeNotficationBroadcastReceiver.class.getName())) {
                reminderAt = alarm.getTriggerAtMs();
            }
        }
        // If the run is close to midnight, the time one minute ahead can wrap past it: at 23:59:30
        // it becomes 00:00, which is earlier than now, so the reminder is expected tomorrow.
        LocalDate day = inAMinute.getMillisOfDay() < new LocalTime().getMillisOfDay() ? new LocalDate().plusDays(1) : new LocalDate();
        // The expected trigger is that day at that time in the default time zone.
        assertEquals(day.toDateTime(inAMinute).getMillis(), reminderAt);

        // The home item is handled, and the manifest names the challenge list screen as the parent
        // of settings.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertEquals(ChallengeListTabContainerActivity.class.getName(), NavUtils.getParentActivityName(settings));
    }
}
