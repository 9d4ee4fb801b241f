/*
 * Confirmation dialog for deleting one challenge, whose id comes from the ARGUMENT_CHALLENGE_ID
 * argument. On confirm it deletes the row, hides notifications when no challenges are left, logs
 * the deletion and finishes the host activity; cancel only dismisses the dialog.
 */
package com.zentetra.twentyonedays.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.db.DatabaseHelper;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.scheduled.ChallengeNotifier;
import com.zentetra.twentyonedays.util.Analytics;

public class DeleteActivityFragment extends DialogFragment {

    public static final String ARGUMENT_CHALLENGE_ID = "ChallengeId";

    private int challengeId;

    private void extractArguments() {
        challengeId = getArguments().getInt(ARGUMENT_CHALLENGE_ID);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read each time the dialog is created; a missing key reads as 0 from getInt.
        extractArguments();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder.setMessage(R.string.delete_are_you_sure_message)
                .setPositiveButton(R.string.label_button_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Notifications are updated after the delete, so the check sees only the
                        // challenges that remain.
                        getHelper().getChallengeDao().delete(challengeId);
                        new ChallengeNotifier().hideNotificationsIfNoChallenges(getActivity());
                        getDialog().dismiss();
                        Analytics.logChallengeDeleted(getActivity());
                        // Finishes the host activity and not just the dialog, so the user leaves
                        // the screen the delete was started from.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.label_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDialog().dismiss();
                    }
                });
        return alertBuilder.create();
    }

    private DatabaseHelper getHelper() {
        // The host activity must be an IWillActivity, because its database helper is reached
        // through this cast.
        return ((IWillActivity) getActivity()).getHelper();
    }


}
