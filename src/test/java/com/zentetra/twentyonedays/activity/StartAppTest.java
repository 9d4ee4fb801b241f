/*
 * A single Robolectric test that launches the app as from the launcher. It checks that the
 * Facebook SDK is set up, that the action bar has three tabs with Active selected, and what the
 * empty list shows. It also checks that both broadcast receivers get daily alarms, and that the
 * help screen opens on the first launch only.
 */
package com.zentetra.twentyonedays.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.scheduled.ChallengeNotficationBroadcastReceiver;
import com.zentetra.twentyonedays.scheduled.DailyStatusUpdateBroadcastReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAppTest extends AppTestSupport {

    /** The README's start command: the launcher screen as a user first sees it. */
    @Test
    public void startsFromTheLauncher() {
        Activity main = launchApp();
        assertTrue(FacebookSdk.isInitialized());

        ActionBar actionBar = ((AppCompatActivity) main).getSupportActionBar();
        // Navigation is by action-bar tabs in Active, Completed, Failed order.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals(3, actionBar.getTabCount());
        assertEquals("Active", actionBar.getTabAt(0).getText());
        assertEquals("Completed", actionBar.getTabAt(1).getText());
        assertEquals("Failed", actionBar.getTabAt(2).getText());
        assertEquals(0, actionBar.getSelectedNavigationIndex());

        TextView emptyLabel = (TextView) main.findViewById(R.id.no_challenges_label);
        // The empty label names the tab currently shown.
        assertEquals("No challenges in Active yet.", emptyLabel.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.label_tap_to_add_challenge).getVisibility());
        assertTrue(main.findViewById(R.id.challengeListBanner).isShown());

        List<String> receivers = new ArrayList<>();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Every scheduled alarm must repeat daily; each receiver is identified by the component
        // class of the alarm's pending intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // Checked with contains, so further alarms with the same daily interval would still pass.
        assertTrue(receivers.contains(DailyStatusUpdateBroadcastReceiver.class.getName()));
        assertTrue(receivers.contains(ChallengeNotficationBroadcastReceiver.class.getName()));

        // The first launch opens HelpActivity; the second starts nothing, so the help screen
        // appears once across launches.
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity secondLaunch = launchApp();
        assertNull(shadowOf(secondLaunch).getNextStartedActivity());
    }
}
