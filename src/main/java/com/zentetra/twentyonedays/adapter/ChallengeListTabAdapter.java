/*
 * Serves a ListView the challenges of one list from a private sorted copy, by position. A row view
 * is inflated from challenge_quick_info only when the list has none to recycle, and every row is
 * then filled by the renderer. Row ids are positions, so they move whenever an update changes the
 * order.
 */
package com.zentetra.twentyonedays.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.activity.ChallengeQuickInfoRenderer;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.util.ChallengeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row per challenge of a tab, in end-date order, each drawn as the challenge's quick info.
 */
public class ChallengeListTabAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;
	private final ChallengeQuickInfoRenderer challengeQuickInfoRenderer = new ChallengeQuickInfoRenderer();
	/**
	 * Starts empty, so the list shows no rows until updateChallenges is first called.
	 */
	private List<Challenge> challenges = new ArrayList<>();

	public ChallengeListTabAdapter(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	/**
	 * Keeps a sorted copy. Rows refresh after notifyDataSetChanged is called on this adapter.
	 */
	public void updateChallenges(List<Challenge> challenges) {
		// The copy means sorting never reorders the caller's list, and later changes to that list
		// reach the adapter only through another update.
		this.challenges = new ArrayList<>(challenges);
		Collections.sort(this.challenges, new ChallengeComparator());
	}

	@Override
	public int getCount() {
		return challenges.size();
	}

	@Override
	public Object getItem(int position) {
		return challenges.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because the id is the position, ids are not stable across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// With attachToRoot false the ListView adds the row itself, and parent only supplies
			// the layout params.
			view = layoutInflater.inflate(R.layout.challenge_quick_info, parent, false);
		}
		// A recycled view is rendered again for each position, so the renderer must set every
		// field it shows, or values from an earlier row remain.
		challengeQuickInfoRenderer.renderChallengeQuickInfo(view, challenges.get(position));
		return view;
	}
}
