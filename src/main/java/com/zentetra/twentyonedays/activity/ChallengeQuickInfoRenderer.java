/*
 * Fills a view that already holds the summary widgets with one challenge's name, date range,
 * status icon, status text and colour, and a day count. The parent must contain every listed view
 * id, since each lookup result is used without a null check.
 */
package com.zentetra.twentyonedays.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.challengestatus.ChallengeStatusHelper;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.util.ChallengeDateUtils;

public class ChallengeQuickInfoRenderer {
    public void renderChallengeQuickInfo(View parent, Challenge item) {
        TextView challengeNameLabel = (TextView) parent.findViewById(R.id.challengeNameLabel);
        TextView startDateLabel = (TextView) parent.findViewById(R.id.startDateLabel);
        TextView remainingDaysLabel = (TextView) parent.findViewById(R.id.remainingDaysLabel);
        TextView statusDescriptionLabel = (TextView) parent.findViewById(R.id.statusDescriptionLabel);
        ImageView statusImage = (ImageView) parent.findViewById(R.id.challengeStatusImage);

        challengeNameLabel.setText(item.getChallengeName());
        startDateLabel.setText(ChallengeDateUtils.getChallengeDatesString(item.getStartDate(), item.getEndDate(), parent.getContext()));
        statusImage.setImageResource(ChallengeStatusHelper.getIconForStatus(item.getChallengeStatus()));


        statusDescriptionLabel.setText(ChallengeStatusHelper.getDescriptionForStatus(item.getChallengeStatus()));
        // For a finished challenge the label shows completed days, taken as the progress-list size
        // minus the remaining days; for example, 21 daily entries with 3 remaining gives 18. An
        // unfinished challenge shows its remaining count directly.
        int remainingDays = item.getRemainingDays();
        if (item.isFinished()) {
            int completedDays = item.getDailyProgressList().size()-remainingDays;
            remainingDaysLabel.setText(String.format(parent.getContext().getString(R.string.label_completed_days_caption),
                    completedDays));
        } else {
            remainingDaysLabel.setText(String.format(parent.getContext().getString(R.string.label_remaining_days_caption), remainingDays));
        }
        View statusColorFrame = parent.findViewById(R.id.statusColorFrame);
        // The status colour resource is resolved once and applied to both the frame background and
        // the status text, so the two always match.
        int colorForStatus = ChallengeStatusHelper.getColorForStatus(item.getChallengeStatus());
        int color = parent.getContext().getResources().getColor(colorForStatus);
        statusColorFrame.setBackgroundColor(color);
        statusDescriptionLabel.setTextColor(color);
    }
}
