/*
 * Renders one list row per ChallengeDailyProgress, showing the localized date with the weekday, a
 * "Day N" label taken from the row position, a status icon, a frame color and a row background
 * chosen through ChallengeStatusHelper, and a today marker. getView reuses convertView when one is
 * given. Because of that, each populate step sets its widget on every call, including hiding the
 * today label, so no values carry over from a recycled row. updateDailyProgressList only swaps the
 * backing list.
 */
package com.zentetra.twentyonedays.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.challengestatus.ChallengeStatusHelper;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;

import java.text.DateFormat;
import java.util.List;

import org.joda.time.LocalDate;

public class DailyProgressListRowAdapter extends BaseAdapter {
	
	private List<ChallengeDailyProgress> dailyProgressList;
	private LayoutInflater inflater = null;
	private DateFormat dateFormat;
	private Context context;
	
	public DailyProgressListRowAdapter(Activity activity, List<ChallengeDailyProgress> dailyProgressList) {
		this.dailyProgressList = dailyProgressList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the device's user-configured short date format, so the date text follows the system
		// locale settings.
		dateFormat = android.text.format.DateFormat.getDateFormat(activity);
		context = activity;
	}

	@Override
	public int getCount() {
		return dailyProgressList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ChallengeDailyProgress at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflateView(convertView);

		ChallengeDailyProgress challengeDailyProgress = dailyProgressList.get(position);
		populateDateLabel(view, challengeDailyProgress);
		// The day number comes from the position, not the date, so it is right only if the list is
		// ordered from the first day: position 0 shows "Day 1".
		populateDayNumberLabel(view, position);
		populateStatusImage(view, challengeDailyProgress);
		populateStatusColor(view, challengeDailyProgress);
		showToday(view, challengeDailyProgress);
		
		return view;
	}

	private void showToday(View view, ChallengeDailyProgress challengeDailyProgress) {
		View todayLabel = view.findViewById(R.id.todayLabel);
		LocalDate today = new LocalDate();
		// Both sides are LocalDate values in the default time zone, so the time of day is ignored
		// and only the calendar day is compared.
		if (new LocalDate(challengeDailyProgress.getDate()).isEqual(today)) {
			todayLabel.setVisibility(View.VISIBLE);
		} else {
			// GONE is set explicitly because a recycled row may still have the label visible from
			// an earlier "today" row.
			todayLabel.setVisibility(View.GONE);
		}
	}

	private void populateStatusColor(View view,
			ChallengeDailyProgress challengeDailyProgress) {
		View statusColorFrame = view.findViewById(R.id.statusColorFrame);
		// The helper returns a color resource id, and getColor resolves it to the actual color
		// value before it is applied.
		int colorForRightFrame = context.getResources().getColor(ChallengeStatusHelper.getColorForStatus(challengeDailyProgress));
		statusColorFrame.setBackgroundColor(colorForRightFrame);
		
		View wholeLine = view.findViewById(R.id.dailyProgress);
		int colorForBackground = context.getResources().getColor(ChallengeStatusHelper.getBackgroundColorForStatus(challengeDailyProgress));
		wholeLine.setBackgroundColor(colorForBackground);
	}

	private void populateStatusImage(View view,
			ChallengeDailyProgress challengeDailyProgress) {
		ImageView challengeDayStatusImage = (ImageView) view.findViewById(R.id.challengeDayStatusImage);
		challengeDayStatusImage.setImageResource(ChallengeStatusHelper.getIconForStatus(challengeDailyProgress));
	}

	private void populateDayNumberLabel(View view, int position) {
		TextView dayNumberLabel = (TextView) view.findViewById(R.id.dayNumberLabel);
		dayNumberLabel.setText(context.getString(R.string.day) + " "+ (position + 1));
	}

	private View inflateView(View convertView) {
		View view = convertView;
		if (convertView == null) {
			// A new row is inflated only when the ListView has no recycled view to offer.
			view = inflater.inflate(R.layout.part_daily_progress, null);
		}
		return view;
	}

	private void populateDateLabel(View view,
			ChallengeDailyProgress challengeDailyProgress) {
		TextView dateLabel = (TextView) view.findViewById(R.id.dateLabel);
		// "EEEE" yields the full weekday name, so the text reads as the short date followed by
		// something like "(Monday)".
		dateLabel.setText(dateFormat.format(challengeDailyProgress.getDate()) + " (" + android.text.format.DateFormat.format("EEEE", challengeDailyProgress.getDate()) + ")");
	}

	public void updateDailyProgressList(List<ChallengeDailyProgress> dailyProgressList) {
		// Only replaces the reference and does not call notifyDataSetChanged, so the ListView does
		// not redraw from this call alone.
		this.dailyProgressList = dailyProgressList;
	}

}
