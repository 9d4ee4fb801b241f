/*
 * Robolectric tests that drive the progress screen for one challenge. Each test builds challenges
 * through the shared test support and recomputes their status with ChallengeStatusUpdater. It then
 * starts ViewProgressActivity with the challenge id and taps rows, dialogs and menu items. The
 * checks cover both the rendered views and what the DAO reads back. The private helpers find the
 * day list, render a single row through its adapter, read label text and background colours, and
 * replay the dialog's choose-then-OK sequence, so every test follows one fixed order: build,
 * update status, start, interact, check.
 */
package com.zentetra.twentyonedays.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.challengestatus.ChallengeStatusUpdater;
import com.zentetra.twentyonedays.scheduled.ChallengeNotifier;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import static com.zentetra.twentyonedays.domain.DailyProgressStatus.FAILED;
import static com.zentetra.twentyonedays.domain.DailyProgressStatus.MISSING;
import static com.zentetra.twentyonedays.domain.DailyProgressStatus.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressJobsTest extends AppTestSupport {

    /**
     * Read once per test instance, so each start date and expected row position is counted from
     * the same day; row index n is the start date plus n days.
     */
    private final LocalDate today = new LocalDate();

    private Activity progressScreen(Challenge challenge) {
        // Recomputing first means the screen reads a status and remaining-day count that match the
        // days the test recorded.
        new ChallengeStatusUpdater().updateChallengeStatus(dao(), challenge);
        // Only the id travels to the activity, under the "challengeId" extra.
        return start(new Intent(context, ViewProgressActivity.class).putExtra("challengeId", challenge.getId()));
    }

    /** The options menu as the screen fills it; the screen keeps it up to date. */
    private Menu menu(Activity progress) {
        Menu menu = new RoboMenu(progress);
        // Calling onCreateOptionsMenu directly fills the fake menu; the returned object is the one
        // later visibility checks read, so a test can hold it across an action and see the screen
        // change it.
        progress.onCreateOptionsMenu(menu);
        return menu;
    }

    private ListView days(Activity progress) {
        return (ListView) progress.findViewById(R.id.dailyProgressListView);
    }

    private View row(Activity progress, int position) {
        // Asks the adapter for a fresh view with no recycled view, so each call renders the row
        // from the adapter's current data rather than looking up a child of the list.
        return days(progress).getAdapter().getView(position, null, days(progress));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int color(View view) {
        // The cast expects a plain colour background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void tapDay(Activity progress, int position) {
        // The position doubles as the row id, and the null view is accepted because the list's
        // item-click listener is driven through performItemClick rather than a touch.
        days(progress).performItemClick(null, position, position);
    }

    /** Tapping a day and choosing success or failure, then OK. */
    private void recordDay(Activity progress, int position, int choiceButton) {
        tapDay(progress, position);
        // The choice button must be clicked before OK, since OK confirms whichever choice the
        // dialog holds at that moment.
        View dialog = shown(progress, UpdateProgressFragment.class).getView();
        dialog.findViewById(choiceButton).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
    }

    private DailyProgressStatus stored(Challenge challenge, int day) {
        // Reads the challenge back by id so the check sees what was persisted; day is a zero-based
        // index into the daily progress list.
        return dao().queryForId(challenge.getId()).getDailyProgressList().get(day).getDailyProgressStatus();
    }

    /** Quick info, a row a day with today marked, future days shown as future; edit menu while running. */
    @Test
    public void showsTheProgress() {
        // Started two days ago with one OK day, so index 0 is OK, index 1 is yesterday and index 2
        // is today.
        Challenge challenge = record(createChallenge("Read", today.minusDays(2)), OK);
        Activity progress = progressScreen(challenge);

        assertEquals("Read", text(progress.findViewById(R.id.challengeQuickInfo), R.id.challengeNameLabel));
        // 21 days minus the one OK day gives 20.
        assertEquals("20 days to go", text(progress.findViewById(R.id.challengeQuickInfo), R.id.remainingDaysLabel));
        // A running challenge lists all 21 days, future ones included.
        assertEquals(21, days(progress).getAdapter().getCount());
        View first = row(progress, 0);
        // The expected label uses the device's short date format followed by the day name in
        // brackets.
        String date = android.text.format.DateFormat.getDateFormat(context).format(today.minusDays(2).toDate());
        assertEquals(date + " (" + today.minusDays(2).dayOfWeek().getAsText() + ")", text(first, R.id.dateLabel));
        assertEquals("Day 1", text(first, R.id.dayNumberLabel));
        assertEquals(View.GONE, first.findViewById(R.id.todayLabel).getVisibility());
        // shadowOf exposes the resource id the drawable was created from, which is how the icon is
        // identified.
        assertEquals(R.drawable.status_ok, shadowOf(((ImageView) first.findViewById(R.id.challengeDayStatusImage)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getResources().getColor(R.color.success), color(first.findViewById(R.id.statusColorFrame)));
        assertEquals(context.getResources().getColor(R.color.background_success), color(first.findViewById(R.id.dailyProgress)));

        // Today has no recorded status yet, and its row shows the warning icon rather than the
        // future one.
        View todayRow = row(progress, 2);
        assertEquals("Day 3", text(todayRow, R.id.dayNumberLabel));
        assertEquals(View.VISIBLE, todayRow.findViewById(R.id.todayLabel).getVisibility());
        assertEquals(R.drawable.status_warning, shadowOf(((ImageView) todayRow.findViewById(R.id.challengeDayStatusImage)).getDrawable()).getCreatedFromResId());
        // Position 3 is tomorrow.
        View future = row(progress, 3);
        assertEquals(R.drawable.status_future, shadowOf(((ImageView) future.findViewById(R.id.challengeDayStatusImage)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getResources().getColor(R.color.background_future), color(future.findViewById(R.id.dailyProgress)));

        Menu menu = menu(progress);
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        // Started five days ago with OK, FAILED, OK: the list stops at the failed day, so it has 2
        // rows and the third OK is not shown, and editing is hidden for a failed challenge.
        Activity failed = progressScreen(record(createChallenge("Run", today.minusDays(5)), OK, FAILED, OK));
        assertEquals(2, days(failed).getAdapter().getCount());
        assertFalse(menu(failed).findItem(R.id.action_edit).isVisible());
    }

    /** The toasts for days that can't be set, cancel, success with its follow-up, and failure. */
    @Test
    public void recordsDays() {
        // Started yesterday with nothing recorded: row 0 is yesterday, row 1 today, row 2
        // tomorrow.
        Challenge challenge = createChallenge("Read", today.minusDays(1));
        // A reminder is posted first so the test can see it stay after a success and disappear
        // after the failure.
        new ChallengeNotifier().showNotification(context);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity progress = progressScreen(challenge);

        // Tomorrow's row gives a toast and opens no dialog.
        tapDay(progress, 2);
        assertEquals("You can't record a day that hasn't come yet.", ShadowToast.getTextOfLatestToast());
        assertNull(shown(progress, UpdateProgressFragment.class));

        tapDay(progress, 0);
        // Cancel closes the dialog without storing, so day 0 is still MISSING afterwards.
        shown(progress, UpdateProgressFragment.class).getView().findViewById(R.id.button_cancel).performClick();
        assertNull(shown(progress, UpdateProgressFragment.class));
        assertEquals(MISSING, stored(challenge, 0));

        recordDay(progress, 0, R.id.button_selectSuccess);
        assertEquals(OK, stored(challenge, 0));
        Challenge saved = dao().queryForId(challenge.getId());
        // 21 minus one OK day is 20; the status still asks for an update because today, row 1, is
        // unrecorded.
        assertEquals(20, saved.getRemainingDays());
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, saved.getChallengeStatus());
        assertEquals("20 days to go", text(progress.findViewById(R.id.challengeQuickInfo), R.id.remainingDaysLabel));
        FollowUpSuccessFragment success = shown(progress, FollowUpSuccessFragment.class);
        assertEquals("Well done! 20 days to go.", text(success.getView(), R.id.status_message));
        // A click on the follow-up view itself dismisses it.
        success.getView().performClick();
        assertNull(shown(progress, FollowUpSuccessFragment.class));
        // The success leaves the earlier reminder in place.
        assertEquals(1, shadowOf(notifications).size());

        // A recorded day cannot be opened again.
        tapDay(progress, 0);
        assertEquals("This day is already recorded.", ShadowToast.getTextOfLatestToast());

        tapDay(progress, 1);
        // Choosing failure warns before OK is pressed.
        shown(progress, UpdateProgressFragment.class).getView().findViewById(R.id.button_selectFailure).performClick();
        assertEquals("A failed day ends the challenge.", ShadowToast.getTextOfLatestToast());
        shown(progress, UpdateProgressFragment.class).getView().findViewById(R.id.button_ok).performClick();
        idle();
        assertEquals(FAILED, stored(challenge, 1));
        assertEquals(ChallengeStatus.FAILED, dao().queryForId(challenge.getId()).getChallengeStatus());
        // Recording the failure clears the reminder, and the list shrinks to the two days up to
        // and including the failed one.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(2, days(progress).getAdapter().getCount());
        FollowUpFailureFragment failure = shown(progress, FollowUpFailureFragment.class);
        assertEquals("This challenge has failed. Start it again?", text(failure.getView(), R.id.status_message));
        // "Later" dismisses the follow-up without restarting the challenge.
        failure.getView().findViewById(R.id.laterButton).performClick();
        assertNull(shown(progress, FollowUpFailureFragment.class));

        // Once the challenge has failed, any tap only shows a toast.
        tapDay(progress, 0);
        assertEquals("This challenge is finished.", ShadowToast.getTextOfLatestToast());
    }

    /** The day that completes all 21 finishes the challenge with success. */
    @Test
    public void completesAChallenge() {
        // Twenty OK days for a challenge started 20 days ago fill indices 0 to 19, leaving today
        // as index 20, the last of 21.
        DailyProgressStatus[] twentyDays = new DailyProgressStatus[20];
        java.util.Arrays.fill(twentyDays, OK);
        Challenge challenge = record(createChallenge("Walk", today.minusDays(20)), twentyDays);
        Activity progress = progressScreen(challenge);
        // Taken before recording so the later visibility check shows the screen hiding edit once
        // the challenge finishes.
        Menu menu = menu(progress);

        recordDay(progress, 20, R.id.button_selectSuccess);
        Challenge saved = dao().queryForId(challenge.getId());
        assertEquals(ChallengeStatus.SUCCESS, saved.getChallengeStatus());
        // All 21 days are OK, so none remain.
        assertEquals(0, saved.getRemainingDays());
        assertEquals("Congratulations! You completed all 21 days.", text(shown(progress, FollowUpSuccessFragment.class).getView(), R.id.status_message));
        // The label switches from a count to go to a count done.
        assertEquals("21 days done", text(progress.findViewById(R.id.challengeQuickInfo), R.id.remainingDaysLabel));
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        // The challenge is now found under the statuses of the COMPLETED tab.
        assertEquals(1, dao().findAllWithStatuses(TabMode.COMPLETED.getChallengeStatuses()).size());
    }

    /** The share button hands the challenge and its status text to Facebook's share dialog. */
    @Test
    public void sharesOnFacebook() {
        // Two OK days out of a start two days ago.
        Challenge challenge = record(createChallenge("Read", today.minusDays(2)), OK, OK);
        Activity progress = progressScreen(challenge);
        progress.findViewById(R.id.fbbutton).performClick();
        // The click starts the Facebook SDK's activity; the test inspects that intent rather than
        // any dialog.
        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        // The extras are turned into one string and searched for substrings, so the checks do not
        // depend on extra key names.
        String content = String.valueOf(share.getExtras());
        assertTrue(content, content.contains("Read"));
        // "2 days" matches the two OK days recorded.
        assertTrue(content, content.contains("2 days of my 21-day challenge done!"));
    }
}
