package com.zentetra.twentyonedays.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetra.twentyonedays.AppTestSupport;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.scheduled.ChallengeNotifier;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives whole user tasks on challenges through the real screens: listing by tab, creating,
 * picking from the catalog, editing, retrying after a failure and deleting. Each test builds its
 * data relative to today. It then follows the intents each screen starts and checks the stored
 * challenges through the DAO.
 */
public class ChallengeJobsTest extends AppTestSupport {

    /**
     * Taken once per test, so every date in the test is built from the same day.
     */
    private final LocalDate today = new LocalDate();

    private String format(LocalDate date) {
        // Uses the same locale-dependent date format as the screens' labels, so the expected text
        // matches.
        return android.text.format.DateFormat.getDateFormat(context).format(date.toDate());
    }

    private List<Challenge> all() {
        return dao().queryForAll();
    }

    private void pickDate(Activity edit, LocalDate date) {
        edit.findViewById(R.id.startDatePickerButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) shown(edit, DatePickerFragment.class).getDialog();
        // DatePickerDialog counts months from 0, so one is subtracted from the Joda month.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the activity apply the picked date before the test checks the labels.
        idle();
    }

    private Activity save(Activity edit, String name) {
        ((EditText) edit.findViewById(R.id.challengeNameEditText)).setText(name);
        // The save action runs validation; when it fails, the screen stays open and the name field
        // carries the error.
        shadowOf(edit).clickMenuItem(R.id.action_save_text);
        return edit;
    }

    private CharSequence nameError(Activity edit) {
        return ((EditText) edit.findViewById(R.id.challengeNameEditText)).getError();
    }

    private Activity progressScreen(Challenge challenge) {
        // Opens the progress screen directly with the same challengeId extra that a list row
        // sends.
        Intent intent = new Intent(context, ViewProgressActivity.class).putExtra("challengeId", challenge.getId());
        return start(intent);
    }

    /** Each tab lists its statuses in end-date order; a row opens the challenge's progress. */
    @Test
    public void tabsListTheirChallenges() {
        // later starts in 3 days and sooner started 2 days ago. failed started yesterday with its
        // first day marked FAILED, and the updater then sets each challenge's status from its
        // days.
        Challenge later = createChallenge("Read", today.plusDays(3));
        Challenge sooner = createChallenge("Walk", today.minusDays(2));
        Challenge failed = record(createChallenge("Run", today.minusDays(1)), DailyProgressStatus.FAILED);
        new com.zentetra.twentyonedays.challengestatus.ChallengeStatusUpdater().updateAllChallenges(dao());

        Activity main = launchApp();
        // Discards any intent started during launch, so the checks that follow see only the
        // intents the test causes.
        shadowOf(main).getNextStartedActivity();
        ListView list = (ListView) main.findViewById(R.id.challengeListView);
        // A height above zero shows that the list was laid out, not only filled.
        assertTrue(list.getHeight() > 0);
        // Only the two running challenges are in the first tab. Since the end date is start + 20,
        // sooner ends at today+18 and comes before later, which ends at today+23.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(sooner.getId(), ((Challenge) list.getAdapter().getItem(0)).getId());
        assertEquals(later.getId(), ((Challenge) list.getAdapter().getItem(1)).getId());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Walk", ((TextView) row.findViewById(R.id.challengeNameLabel)).getText().toString());
        assertEquals("From " + format(today.minusDays(2)) + " to " + format(today.plusDays(18)),
                ((TextView) row.findViewById(R.id.startDateLabel)).getText().toString());
        assertEquals("Progress update needed", ((TextView) row.findViewById(R.id.statusDescriptionLabel)).getText().toString());
        // Still 21 days to go after two days, because no day has been recorded as done.
        assertEquals("21 days to go", ((TextView) row.findViewById(R.id.remainingDaysLabel)).getText().toString());

        // Clicking row 0 starts the progress screen with that challenge's id.
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewProgressActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(sooner.getId().intValue(), opened.getIntExtra("challengeId", -1));

        ChallengeListFragment activeList = shown(main, ChallengeListFragment.class);
        ((AppCompatActivity) main).getSupportActionBar().setSelectedNavigationItem(2);
        // Selecting navigation item 2 moves to the tab that holds failed, and the first tab's
        // fragment is removed, so its fragment manager becomes null.
        idle();
        assertNull("the left tab's list stays in the fragment manager", activeList.getFragmentManager());
        list = (ListView) main.findViewById(R.id.challengeListView);
        assertEquals(1, list.getAdapter().getCount());
        View failedRow = list.getAdapter().getView(0, null, list);
        assertEquals(failed.getChallengeName(), ((TextView) failedRow.findViewById(R.id.challengeNameLabel)).getText().toString());
        // It failed on its first day, so no day counts as done.
        assertEquals("0 days done", ((TextView) failedRow.findViewById(R.id.remainingDaysLabel)).getText().toString());

        ((AppCompatActivity) main).getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        // In the empty Completed tab the label names the tab and the tap-to-add hint is hidden.
        assertEquals("No challenges in Completed yet.", ((TextView) main.findViewById(R.id.no_challenges_label)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.label_tap_to_add_challenge).getVisibility());
        ((View) main.findViewById(R.id.no_challenges_label).getParent()).performClick();
        // Null here means clicking this tab's empty view starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The empty active list and the menu both open the edit screen; a good save opens the progress. */
    @Test
    public void createsAChallenge() {
        Activity main = launchApp();
        shadowOf(main).getNextStartedActivity();
        ((View) main.findViewById(R.id.no_challenges_label).getParent()).performClick();
        // This intent comes from the empty active list and is consumed here, so next() follows the
        // intent started by the menu.
        assertEquals(EditChallengeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_new_challenge);
        Activity edit = next(main);

        assertEquals(format(today), ((TextView) edit.findViewById(R.id.startDatePickerButton)).getText().toString());
        // The projected end is the start date plus 20 days.
        assertEquals("Ends on " + format(today.plusDays(20)), ((TextView) edit.findViewById(R.id.projectedEndDateLabel)).getText().toString());
        pickDate(edit, today.minusDays(3));
        // A past start date is allowed, with a toast, and moves the end with it: today − 3 + 20 =
        // today + 17.
        assertEquals("The start date is in the past.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ends on " + format(today.plusDays(17)), ((TextView) edit.findViewById(R.id.projectedEndDateLabel)).getText().toString());
        // Back to today before saving, so the stored dates below are today and today+20.
        pickDate(edit, today);

        // A name of only spaces counts as empty, so nothing is stored.
        save(edit, "   ");
        assertEquals("Enter a name for the challenge.", nameError(edit).toString());
        assertTrue(all().isEmpty());

        save(edit, "Don't smoke");
        Activity progress = next(edit);
        assertTrue(progress instanceof ViewProgressActivity);
        Challenge saved = all().get(0);
        assertEquals("Don't smoke", saved.getChallengeName());
        assertEquals(today.toDate(), saved.getStartDate());
        assertEquals(today.plusDays(20).toDate(), saved.getEndDate());
        assertEquals(ChallengeStatus.RUNNING_AND_PROGRESS_UPDATE_REQUIRED, saved.getChallengeStatus());
        // One day record for each of the 21 days, all MISSING until the user records them.
        assertEquals(21, saved.getDailyProgressList().size());
        for (ChallengeDailyProgress day : saved.getDailyProgressList()) {
            assertEquals(DailyProgressStatus.MISSING, day.getDailyProgressStatus());
        }

        // Returning to the list makes it reload and show the new challenge.
        comeBackTo(main);
        assertEquals(1, ((ListView) main.findViewById(R.id.challengeListView)).getAdapter().getCount());

        // A new edit screen opened without an id starts on today, so the same name and start date
        // make a duplicate and this save is refused.
        Activity again = save(start(new Intent(context, EditChallengeActivity.class)), "Don't smoke");
        assertEquals("A challenge with this name and start date already exists.", nameError(again).toString());
        assertEquals(1, all().size());
    }

    /** The catalog lists categories with their challenges; a pick comes back into the name field. */
    @Test
    public void picksFromTheCatalog() {
        Activity edit = start(new Intent(context, EditChallengeActivity.class));
        edit.findViewById(R.id.challengeBrowserButton).performClick();
        // The browser is started for a result; the same intent is passed back to receiveResult so
        // the request matches.
        Intent browse = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity browser = start(browse);

        ListView list = (ListView) browser.findViewById(R.id.challengeBrowserListView);
        // Category headers are disabled rows placed among the challenge names: Health at 0 with
        // its challenges from 1, Home at 5 and Mind at 9.
        assertEquals("Health", list.getAdapter().getItem(0));
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("Don't smoke", list.getAdapter().getItem(1));
        assertTrue(list.getAdapter().isEnabled(1));
        assertEquals("Home", list.getAdapter().getItem(5));
        assertEquals("Mind", list.getAdapter().getItem(9));
        // Position 2 is the second Health challenge; choosing it finishes the browser with
        // RESULT_OK.
        list.performItemClick(null, 2, 2);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

        // A cancelled result leaves the name empty; only the OK result carrying the browser's
        // intent fills it in.
        shadowOf(edit).receiveResult(browse, Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) edit.findViewById(R.id.challengeNameEditText)).getText().toString());
        shadowOf(edit).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals("Drink eight glasses of water", ((EditText) edit.findViewById(R.id.challengeNameEditText)).getText().toString());
    }

    /** Renaming and moving a challenge that has not started; a started one keeps its date. */
    @Test
    public void editsAChallenge() {
        // Read starts tomorrow, so it has not started and its date can still move. Walk at today+5
        // is there to cause a clash.
        Challenge challenge = createChallenge("Read", today.plusDays(1));
        createChallenge("Walk", today.plusDays(5));
        Activity progress = progressScreen(challenge);
        shadowOf(progress).clickMenuItem(R.id.action_edit);
        Activity edit = next(progress);
        assertEquals("Read", ((EditText) edit.findViewById(R.id.challengeNameEditText)).getText().toString());
        assertTrue(edit.findViewById(R.id.startDatePickerButton).isEnabled());

        pickDate(edit, today.plusDays(5));
        save(edit, "Walk");
        // Moving Read to today+5 under the name Walk clashes with the existing Walk, so the stored
        // challenge keeps its old name and date.
        assertEquals("A challenge with this name and start date already exists.", nameError(edit).toString());
        Challenge stored = dao().queryForId(challenge.getId());
        assertEquals("Read", stored.getChallengeName());
        assertEquals(today.plusDays(1).toDate(), stored.getStartDate());

        // A unique name saves both the new name and the new date, and closes the edit screen.
        save(edit, "Read more");
        assertTrue(edit.isFinishing());
        dao().refresh(challenge);
        assertEquals("Read more", challenge.getChallengeName());
        assertEquals(today.plusDays(5).toDate(), challenge.getStartDate());
        // The end date and the days move with the start: today + 5 + 20 = today + 25, and the
        // first day is the new start date.
        assertEquals(today.plusDays(25).toDate(), challenge.getEndDate());
        List<ChallengeDailyProgress> days = challenge.getDailyProgressList();
        assertEquals(21, days.size());
        assertEquals(today.plusDays(5).toDate(), days.get(0).getDate());

        // Run started yesterday with its first day OK and remainingDays lowered to 20. The edit
        // screen opened for it by id disables the start date button.
        Challenge started = record(createChallenge("Run", today.minusDays(1)), DailyProgressStatus.OK);
        started.setRemainingDays(20);
        dao().update(started);
        Intent editStarted = new Intent(context, EditChallengeActivity.class).putExtra(EditChallengeActivity.EDIT_CHALLENGE_ID, started.getId());
        assertFalse(start(editStarted).findViewById(R.id.startDatePickerButton).isEnabled());
    }

    /** Retry after a failure today restarts the challenge tomorrow, beside the failed one. */
    @Test
    public void restartsAFailedChallenge() {
        Challenge challenge = createChallenge("Run", today);
        Activity progress = progressScreen(challenge);
        ListView days = (ListView) progress.findViewById(R.id.dailyProgressListView);
        // Clicking the first day row, today, opens the update dialog. Choosing failure and then OK
        // brings up the follow-up dialog, whose retry button closes the progress screen.
        days.performItemClick(null, 0, 0);
        View dialog = shown(progress, UpdateProgressFragment.class).getView();
        dialog.findViewById(R.id.button_selectFailure).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        shown(progress, FollowUpFailureFragment.class).getView().findViewById(R.id.retryButton).performClick();
        assertTrue(progress.isFinishing());

        Activity edit = next(progress);
        assertEquals("Run", ((EditText) edit.findViewById(R.id.challengeNameEditText)).getText().toString());
        // The retry fills in the same name and tomorrow as the start date.
        assertEquals(format(today.plusDays(1)), ((TextView) edit.findViewById(R.id.startDatePickerButton)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_save_text);
        // Saving adds a new challenge and keeps the old one, which stays FAILED, so two are
        // stored.
        assertEquals(2, all().size());
        assertEquals(ChallengeStatus.FAILED, dao().queryForId(challenge.getId()).getChallengeStatus());
    }

    /** Delete asks first; Continue deletes, clears the reminder and closes the screen. */
    @Test
    public void deletesAChallenge() {
        Challenge challenge = createChallenge("Run", today);
        // The notifier posts one notification, which the delete must later remove.
        new ChallengeNotifier().showNotification(context);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        Activity progress = progressScreen(challenge);
        shadowOf(progress).clickMenuItem(R.id.action_delete);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the challenge remains stored.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertEquals(1, all().size());

        shadowOf(progress).clickMenuItem(R.id.action_delete);
        idle();
        // Confirming deletes the challenge, removes its notification and finishes the progress
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(all().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(progress.isFinishing());
    }
}
