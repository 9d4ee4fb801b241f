/*
 * Shows a congratulation dialog for a challenge passed in the arguments. extractArguments picks
 * the message, sound and image from the challenge status, and it must run before
 * installGraphicsAndMessage and playSound, which read those fields. A finished challenge gets the
 * final message and applause; any other status gets a daily message with the remaining days. A tap
 * on the content closes the dialog.
 */
package com.zentetra.twentyonedays.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeStatus;
import com.zentetra.twentyonedays.framework.IWillPreferences;

public class FollowUpSuccessFragment extends DialogFragment {

    public static final String CHALLENGE = "Challenge";

    private String text;
    /**
     * Nullable so that playSound can skip playback when no sound is set.
     */
    private Integer soundResId;
    private int imageResId;
    private Challenge challenge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_up_success, container);

        setupTransparentBackground();
        extractArguments();
        installGraphicsAndMessage(view);
        installDismissListener(view);
        playSound();

        return view;
    }

    private void extractArguments() {
        challenge = (Challenge) getArguments().getSerializable(CHALLENGE);

        // Only SUCCESS counts as finished; every other status takes the daily branch.
        if (challenge.getChallengeStatus() == ChallengeStatus.SUCCESS) {
            text = getString(R.string.follow_up_success_message_finished);
            soundResId = R.raw.applause;
            imageResId = R.drawable.status_accomplished;
        } else {
            text = formatDailyCongratulations(challenge);
            soundResId = R.raw.tada;
            // Both branches use the same image.
            imageResId = R.drawable.status_accomplished;
        }
    }

    /**
     * Fills the pattern's placeholder with the remaining day count, so with 5 days left the 5 is
     * put in.
     */
    private String formatDailyCongratulations(Challenge challenge) {
        String pattern = getString(R.string.follow_up_success_message_daily);
        return String.format(pattern, challenge.getRemainingDays());
    }

    private void playSound() {
        // The user's sound setting is checked each time the dialog is created.
        if (IWillPreferences.isCongratsSoundEnabled(getActivity()) && soundResId != null) {
            MediaPlayer mp = MediaPlayer.create(getActivity(), soundResId.intValue());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Frees the player once the sound has finished.
                    player.release();
                }
            });
            mp.start();
        }
    }

    private void installGraphicsAndMessage(View view) {
        ImageView statusImage = (ImageView) view.findViewById(R.id.status_image);
        statusImage.setImageResource(imageResId);

        TextView statusMessage = (TextView) view.findViewById(R.id.status_message);
        statusMessage.setText(text);
    }

    private void setupTransparentBackground() {
        // Must be called before the dialog's content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 130 of 255 gives a black backdrop of about 51% opacity.
        drawable.setAlpha(130);
        getDialog().getWindow().setBackgroundDrawable(drawable);
    }

    private void installDismissListener(View view) {
        // The listener is on the root view, so a tap anywhere on the content closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

}
