/*
 * Shows a dialog that offers to retry a challenge or to put it off. The Challenge arrives
 * serialized in the arguments and is read in onCreateView before the button listeners that use it
 * are set up. Retry closes the dialog, opens EditChallengeActivity in restart mode for that
 * challenge's id and finishes the host activity. Later only closes the dialog.
 */
package com.zentetra.twentyonedays.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.util.IWillUtil;

public class FollowUpFailureFragment extends DialogFragment {

    /**
     * Argument key; the caller must put the Challenge here, because handleRetry reads its id.
     */
    public static final String CHALLENGE = "Challenge";
    private Challenge challenge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_up_failure, container);

        // Runs first because requestFeature must be called before the dialog's content is added.
        setupTransparentBackground();
        extractArguments();
        installMessage(view);
        installRetryAndDismissListener(view);

        return view;
    }

    private void installRetryAndDismissListener(View view) {
        view.findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRetry(v);

            }
        });

        view.findViewById(R.id.laterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLater(v);

            }
        });
    }

    private void extractArguments() {
        challenge = (Challenge) getArguments().getSerializable(CHALLENGE);
    }

    private void installMessage(View view) {
        ((TextView) view.findViewById(R.id.status_message)).setText(R.string.follow_up_failure_message);
    }

    private void setupTransparentBackground() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 130 of 255 gives a black backdrop of about 51% opacity.
        drawable.setAlpha(130);
        getDialog().getWindow().setBackgroundDrawable(drawable);
    }

    public void handleRetry(View v) {
        getDialog().dismiss();
        Bundle bundle = new Bundle();
        // Only the id is passed; EditChallengeActivity works out the restart date from the stored
        // challenge.
        bundle.putInt(EditChallengeActivity.RESTART_CHALLENGE_ID, challenge.getId());
        IWillUtil.startActivity(getActivity(), EditChallengeActivity.class, bundle);

        // Closes the host screen too, so Back does not return to it after the restart screen.
        getActivity().finish();
    }

    public void handleLater(View v) {
        getDialog().dismiss();
    }
}
