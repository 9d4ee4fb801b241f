/*
 * Runs the screen that creates a new challenge, edits an existing one or restarts one, depending
 * on the intent extras. setupInitialValues fills startDate, challengeName and editedChallenge from
 * the extras, and the view, the date picker callback and save all read these fields. save checks
 * that the name is not blank, then either updates editedChallenge or builds a new challenge. Each
 * path asks ChallengeDao whether the challenge is unique before it writes anything. A restart
 * leaves editedChallenge null, so saving creates a new challenge whose name and start date are
 * prefilled from the old one.
 */
package com.zentetra.twentyonedays.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.db.ChallengeDao;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeFactory;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.util.Analytics;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class EditChallengeActivity extends IWillActivity implements DatePickerFragment.DatePickerFragmentListener {

    /**
     * Extra key for editing; if RESTART_CHALLENGE_ID is also present, the restart branch runs
     * instead because it is checked first.
     */
    public static final String EDIT_CHALLENGE_ID = "EditChallengeId";
    /**
     * Extra key for restarting; the id's challenge supplies only the name and a derived start
     * date.
     */
    public static final String RESTART_CHALLENGE_ID = "RestartChallengeId";

    /**
     * Start date shown on the button and used on save; set from the extras, then replaced by each
     * date picker result.
     */
    private Date startDate;
    /**
     * Non-null only in edit mode, and save() uses that to choose update over create.
     */
    private Challenge editedChallenge;
    /**
     * Name to prefill; stays null when no restart or edit extra was read.
     */
    private String challengeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_challenge);

        setupActionBarWithHomeAsUp();
        // Must run before updateViewWithDate, which reads the startDate set here.
        setupInitialValues();
        updateViewWithDate();

        if (challengeName != null) {
            EditText editText = (EditText) findViewById(R.id.challengeNameEditText);
            editText.setText(challengeName);
            // Puts the cursor after the prefilled name.
            editText.setSelection(editText.getText().length());
        }

    }

    private void setupInitialValues() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // configure from extras:
            if (extras.containsKey(RESTART_CHALLENGE_ID)) {
                int id = extras.getInt(RESTART_CHALLENGE_ID);
                Challenge challenge = getChallengeDao().queryForId(id);
                // The restart date depends on when the old challenge failed, not on its original
                // start date.
                startDate = determineRestartDate(challenge);
                challengeName = challenge.getChallengeName();

                // Analytics
                Analytics.logChallengeRestarted(this);

            } else if (extras.containsKey(EDIT_CHALLENGE_ID)) {

                int id = extras.getInt(EDIT_CHALLENGE_ID);
                editedChallenge = getChallengeDao().queryForId(id);
                startDate = editedChallenge.getStartDate();
                challengeName = editedChallenge.getChallengeName();

                View startDialogButton = findViewById(R.id.startDatePickerButton);
                // Once the challenge has started its start date can no longer be picked, so only a
                // challenge that has not started can be moved.
                startDialogButton.setEnabled(!editedChallenge.isStarted());

            }
        } else {
            // use default settings
            startDate = new LocalDate().toDate();
        }
    }

    /**
     * Returns today, unless the first failure is dated today or later, then tomorrow. If the fail
     * date is yesterday or there is none, the result is today; if it is today, the result is
     * tomorrow.
     */
    private Date determineRestartDate(Challenge challenge) {
        List<ChallengeDailyProgress> dailyProgressList = challenge.getDailyProgressList();
        LocalDate today = new LocalDate();

        LocalDate challengeFailDate = getChallengeFailDate(dailyProgressList);

        LocalDate restartDate;
        if (challengeFailDate == null || challengeFailDate.isBefore(today)) {
            restartDate = today;
        } else {
            restartDate = today.plusDays(1);
        }

        return restartDate.toDate();
    }

    /**
     * Walks the list in order and returns the date of the first FAILED entry; it returns null for
     * an empty list or when no entry failed.
     */
    private LocalDate getChallengeFailDate(List<ChallengeDailyProgress> dailyProgressList) {
        LocalDate result = null;
        for (ChallengeDailyProgress challengeDailyProgress : dailyProgressList) {
            if (challengeDailyProgress.getDailyProgressStatus() == DailyProgressStatus.FAILED) {
                result = new LocalDate(challengeDailyProgress.getDate());
                break;
            }
        }
        return result;
    }

    private void updateViewWithDate() {
        // Both views are rebuilt from the same startDate, so the button and the end label always
        // agree.
        updateStartDateButton(new LocalDate(startDate));
        updateProjectedEndDateLabel(new LocalDate(startDate));
    }

    /**
     * Example: a start on the 1st shows the 21st as the projected end, as ChallengeFactory sets it.
     */
    private void updateProjectedEndDateLabel(LocalDate date) {
        // Formats in the device's user date format.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        TextView projectedEndDateLabel = (TextView) findViewById(R.id.projectedEndDateLabel);

        // total length of the challenge is 21 days, counting both ends
        projectedEndDateLabel.setText(getString(R.string.label_projected_end_date) + " " + dateFormat.format(date.plusDays(Challenge.DEFAULT_CHALLENGE_DAYS - 1).toDate()));
    }

    private ChallengeDao getChallengeDao() {
        // The DAO comes from the helper in the base activity.
        return getHelper().getChallengeDao();
    }

    private void setErrorMessageOnEditText(EditText editText, int stringId) {
        String message = getString(stringId);
        editText.setError(message);
    }

    /**
     * Passes the current startDate so the picker opens on it; the chosen date comes back through
     * onDatePickerFragmentAction.
     */
    public void onDateEditTextClick(View view) {
        DatePickerFragment dialogFragment = new DatePickerFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(DatePickerFragment.INITIAL_DATE, startDate);

        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_challenge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; for any other item the base class decides.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_save_text:
                save();
                break;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.action_cancel:
                // Cancel behaves like Back, so nothing is saved.
                onBackPressed();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    private void save() {
        EditText challengeNameEditText = (EditText) findViewById(R.id.challengeNameEditText);

        // Trimmed so a name of only spaces counts as empty.
        String challengeName = challengeNameEditText.getText().toString().trim();

        if (challengeName.length() == 0) {
            // The error is set on the field and nothing is saved.
            setErrorMessageOnEditText(challengeNameEditText, R.string.error_missing_challenge_name);
            return;
        }

        if (editedChallenge == null) {
            createChallenge(challengeNameEditText, challengeName);
        } else {
            updateChallenge(challengeNameEditText, challengeName);
        }
    }

    /**
     * Changes editedChallenge in place so the uniqueness check sees the new values. On a conflict
     * the old name and date are put back, so the object again matches what is stored.
     */
    private void updateChallenge(EditText challengeNameEditText, String challengeName) {
        Date previousStartDate = editedChallenge.getStartDate();
        String previousName = editedChallenge.getChallengeName();
        editedChallenge.setChallengeName(challengeName);
        // The duplicate check uses the start date that is about to be saved.
        editedChallenge.setStartDate(startDate);

        if (!getChallengeDao().isChallengeUnique(editedChallenge)) {
            editedChallenge.setStartDate(previousStartDate);
            editedChallenge.setChallengeName(previousName);
            setErrorMessageOnEditText(challengeNameEditText, R.string.error_challenge_exists);
        } else {
            // Only a changed start date recomputes the dates and rebuilds the daily progress; a
            // name-only edit keeps the existing progress.
            if (!previousStartDate.equals(startDate)) {
                ChallengeFactory challengeFactory = new ChallengeFactory();
                challengeFactory.updateChallengeDates(startDate, editedChallenge);
                editedChallenge.clearDailyProgressList();
                challengeFactory.initializeFreshChallenge(editedChallenge);
            }

            // A single update stores the new name together with any rebuilt progress.
            getChallengeDao().update(editedChallenge);

            // Analytics
            Analytics.logChallengeEdited(this);

            finish();
        }
    }

    /**
     * Stores the challenge first, reloads it, then builds its daily progress and stores it again
     * with a second update. The id used to open the progress screen is read after create.
     */
    private void createChallenge(EditText challengeNameEditText, String challengeName) {
        ChallengeFactory challengeFactory = new ChallengeFactory();
        Challenge challenge = challengeFactory.createChallenge(challengeName, startDate);

        if (!getChallengeDao().isChallengeUnique(challenge)) {
            setErrorMessageOnEditText(challengeNameEditText, R.string.error_challenge_exists);
        } else {
            getChallengeDao().create(challenge);
            // Reloads the stored row into the object before initializeFreshChallenge works on it.
            getChallengeDao().refresh(challenge);

            challengeFactory.initializeFreshChallenge(challenge);
            getChallengeDao().update(challenge);

            // Analytics
            Analytics.logChallengeAdded(this);

            Bundle parameters = new Bundle();
            parameters.putInt(ViewProgressActivity.CHALLENGE_ID, challenge.getId());
            // Opens the progress screen for the new challenge before this screen closes.
            startActivity(ViewProgressActivity.class, parameters);

            finish();
        }
    }

    private void updateStartDateButton(LocalDate date) {
        Button button = (Button) findViewById(R.id.startDatePickerButton);
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());

        button.setText(dateFormat.format(date.toDate()));

        // LocalDate comparison ignores the time of day, so today itself does not trigger the
        // warning.
        if (date.isBefore(new LocalDate())) {
            // Only warns: a past start date is still accepted on save.
            Toast toast = Toast.makeText(this, R.string.date_in_past_warning, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onDatePickerFragmentAction(int id, Date date) {
        startDate = date;
        updateViewWithDate();
    }

    public void onStartChallengeBrowserButtonClicked(View view) {
        Intent intent = new Intent(this, ChallengeBrowserActivity.class);

        // Request code 0 is not checked in onActivityResult.
        startActivityForResult(intent, 0);

        // use a fade transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * On RESULT_OK only the name field is filled with the chosen name; other results leave it
     * unchanged, and nothing is saved here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            String challengeName = data.getStringExtra(ChallengeBrowserActivity.RESULT_CHALLENGE);
            EditText challengeNameEditText = (EditText) findViewById(R.id.challengeNameEditText);
            challengeNameEditText.setText(challengeName);
        }

    }


}
