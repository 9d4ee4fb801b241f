/*
 * Shows a dialog in which the user marks one challenge day as succeeded or failed, then saves that
 * choice and runs the follow-up steps. onCreateView reads the day's id and starting status from
 * the arguments and wires the buttons. The success and failure buttons only change the pending
 * dailyProgressStatus field; the OK button hands it to dailyProgressUpdated. That method writes
 * the status, has ChallengeStatusUpdater recompute the challenge, refreshes the host screen,
 * dismisses the dialog and opens a success or failure follow-up dialog. The host activity must be
 * a ViewProgressActivity, because both the database helper and the screen refresh come from it.
 */
package com.zentetra.twentyonedays.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.challengestatus.ChallengeStatusUpdater;
import com.zentetra.twentyonedays.db.ChallengeDailyProgressDao;
import com.zentetra.twentyonedays.db.DatabaseHelper;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.scheduled.ChallengeNotifier;
import com.zentetra.twentyonedays.util.Analytics;

public class UpdateProgressFragment extends DialogFragment {

    /**
     * Argument keys the caller must fill before showing the dialog: an int id and a serializable
     * DailyProgressStatus.
     */
    public static final String ARGUMENT_NAME_DAILY_PROGRESS_ID = "dailyProgressId";
    public static final String ARGUMENT_NAME_DAILY_PROGRESS_STATUS = "dailyProgressStatus";

    private int dailyProgressId;
    /**
     * Pending status: set from the arguments, then overwritten by whichever choice button was
     * tapped last, and written to the database only when OK is pressed.
     */
    private DailyProgressStatus dailyProgressStatus;
    private ChallengeStatusUpdater challengeStatusUpdater = new ChallengeStatusUpdater();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_progress, container);

        // requestFeature has to run before the dialog window gets its content, which is why this
        // comes first in onCreateView.
        setupTransparentBackground();

        extractArguments();

        installListeners(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no choice button tapped, the status read here is what OK saves, so the caller's value
     * is the default.
     */
    private void extractArguments() {
        dailyProgressId = getArguments().getInt(ARGUMENT_NAME_DAILY_PROGRESS_ID);
        dailyProgressStatus = (DailyProgressStatus) getArguments().getSerializable(ARGUMENT_NAME_DAILY_PROGRESS_STATUS);
    }

    private void setupTransparentBackground() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable transparentDrawable = new ColorDrawable(Color.BLACK);
        // Alpha runs from 0 to 255, so 130 leaves the black backdrop about half opaque.
        transparentDrawable.setAlpha(130);
        getDialog().getWindow().setBackgroundDrawable(transparentDrawable);
    }

    private void installListeners(View view) {
        installCancelButton(view);
        Button successButton = (Button) view.findViewById(R.id.button_selectSuccess);
        Button failureButton = (Button) view.findViewById(R.id.button_selectFailure);
        // Each button is passed the other one so that a tap can mark itself selected and clear its
        // partner, making the pair behave like radio buttons.
        installChoiceButton(successButton, failureButton, DailyProgressStatus.OK);
        installChoiceButton(failureButton, successButton, DailyProgressStatus.FAILED);
        installOkButton(view);
    }

    private void installOkButton(View view) {
        Button okButton = (Button) view.findViewById(R.id.button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fields rather than reading them inside dailyProgressUpdated, so that
                // method can also be called with any id and status.
                dailyProgressUpdated(dailyProgressId, dailyProgressStatus);
            }
        });
    }

    private void installChoiceButton(final Button subjectButton, final Button otherButton, final DailyProgressStatus subjectStatus) {
        subjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailyProgressStatus = subjectStatus;
                subjectButton.setBackgroundResource(R.drawable.button_selected);
                otherButton.setBackgroundResource(R.drawable.button_unselected);
                // Only a failure choice shows a warning toast; selecting success is silent.
                if (DailyProgressStatus.FAILED == subjectStatus) {
                    Toast toast = Toast.makeText(getActivity(), R.string.update_to_failure_warning, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    private void installCancelButton(View view) {
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    /**
     * The steps run in order: the database write comes first, because the challenge status, the
     * notification check, the host refresh and the follow-up dialog all read the updated data.
     */
    public void dailyProgressUpdated(int dailyProgressId, DailyProgressStatus dailyProgressStatus) {
        Challenge challenge = updateProgressInDb(dailyProgressId, dailyProgressStatus);
        updateNotificationState();
        refreshViewProgressActivity();
        // The dialog is dismissed before the follow-up dialog opens, so the two never show
        // together.
        getDialog().dismiss();
        showFollowUpDialog(challenge, dailyProgressStatus, getActivity());
        // The ad listener does nothing when the ad closes; the follow-up dialog has already been
        // requested.
        InterstitleDriver.getInstance().display(getActivity(), new InterstitleDriver.InterstitleListener() {
            @Override
            public void onAdClosed(FragmentActivity activity) {

            }
        });
    }

    /**
     * Returns the challenge that owns the updated day, refreshed after the write, with its status
     * recomputed.
     */
    private Challenge updateProgressInDb(int dailyProgressId, DailyProgressStatus dailyProgressStatus) {
        ChallengeDailyProgressDao challengeDailyProgressDao = getHelper().getChallengeDailyProgressDao();
        ChallengeDailyProgress challengeDailyProgress = challengeDailyProgressDao.queryForId(dailyProgressId);
        challengeDailyProgress.setDailyProgressStatus(dailyProgressStatus);
        challengeDailyProgressDao.update(challengeDailyProgress);
        // The refresh reloads the row just written, so getChallenge below comes from the stored
        // data.
        challengeDailyProgressDao.refresh(challengeDailyProgress);

        Challenge challenge = challengeDailyProgress.getChallenge();
        // The challenge is refreshed before ChallengeStatusUpdater runs, so the new day status is
        // included when it recalculates.
        getHelper().getChallengeDao().refresh(challengeDailyProgress.getChallenge());
        challengeStatusUpdater.updateChallengeStatus(getHelper().getChallengeDao(), challenge);
        return challenge;
    }

    private void updateNotificationState() {
        new ChallengeNotifier().hideNotificationsIfNoChallenges(getActivity());
    }

    /**
     * Calls the host's onResume directly so it re-reads the challenge and redraws the list and
     * menu; a host that is not a ViewProgressActivity throws ClassCastException.
     */
    private void refreshViewProgressActivity() {
        ((ViewProgressActivity) getActivity()).onResume();
    }

    /**
     * The database helper belongs to the host activity, so these helpers work only while the
     * fragment is attached.
     */
    private DatabaseHelper getHelper() {
        return ((IWillActivity) getActivity()).getHelper();
    }

    private void showFollowUpDialog(Challenge challenge, DailyProgressStatus dailyProgressStatus, FragmentActivity activity) {
        // Any status other than OK or FAILED shows no follow-up dialog and logs nothing.
        switch (dailyProgressStatus) {
            case OK:
                // The status checked here is the one ChallengeStatusUpdater just set, so a success
                // that completes the challenge is logged as finished, not as a single day's
                // progress.
                if (challenge.getChallengeStatus() == ChallengeStatus.SUCCESS) {
                    Analytics.logChallengeFinishedWithSuccess(activity);
                } else {
                    Analytics.logProgressUpdatedWithSuccess(activity, challenge.getLastUpdatedDay());
                }
                showFollowUpSuccessDialog(challenge, activity);
                break;
            case FAILED:
                showFollowUpFailureDialog(challenge, activity);
                Analytics.logChallengeFailed(activity, challenge.getLastUpdatedDay());
        }
    }

    /**
     * Both follow-up dialogs get the updated challenge as a serialized argument and share the tag
     * that this dialog uses.
     */
    private void showFollowUpFailureDialog(Challenge challenge, FragmentActivity activity) {
        Bundle dialogArgs = new Bundle();
        dialogArgs.putSerializable(FollowUpFailureFragment.CHALLENGE, challenge);
        FollowUpFailureFragment followUpFailureFragment = new FollowUpFailureFragment();
        followUpFailureFragment.setArguments(dialogArgs);
        followUpFailureFragment.show(activity.getSupportFragmentManager(), "update_progress");
    }

    private void showFollowUpSuccessDialog(Challenge challenge, FragmentActivity activity) {
        Bundle dialogArgs = new Bundle();
        dialogArgs.putSerializable(FollowUpSuccessFragment.CHALLENGE, challenge);
        FollowUpSuccessFragment followUpSuccessFragment = new FollowUpSuccessFragment();
        followUpSuccessFragment.setArguments(dialogArgs);
        followUpSuccessFragment.show(activity.getSupportFragmentManager(), "update_progress");
    }

}
