/*
 * Flattens a TreeMultimap of category names to challenge names into one row list, each category
 * followed by its challenge names, in the multimap's sorted key and value order. A row is treated
 * as a category header only when its text equals a category key. Header rows are disabled and
 * drawn with the category layout, and all other rows use the item layout. As a result, a challenge
 * whose name equals a category name is also drawn as a header.
 */
package com.zentetra.twentyonedays.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.collect.TreeMultimap;
import com.zentetra.twentyonedays.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChallengeBrowserRowAdapter extends BaseAdapter {

	private List<String> values = new ArrayList<>();
	private final LayoutInflater layoutInflater;
	private final Set<String> categories;

	public ChallengeBrowserRowAdapter(LayoutInflater layoutInflater, TreeMultimap<String, String> categoryToItemsList) {
		this.layoutInflater = layoutInflater;
		// keySet is a view of the multimap's keys; isEnabled and getView use it only for
		// membership tests against row captions.
		this.categories = categoryToItemsList.keySet();
		// each category row is followed by the rows of its challenges
		for (String key: categories) {
			values.add(key);
			for (String challengeName : categoryToItemsList.get(key)) {
				values.add(challengeName);
			}
		}
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row, which is how header rows
		// become unclickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		String rowCaption = values.get(position);
		return !categories.contains(rowCaption);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		View view;
		String rowCaption = values.get(position);
		// convertView is never reused, so every call inflates a fresh row from the layout that
		// matches the row kind.
		if (categories.contains(rowCaption)) {
			view = inflateView(R.layout.challenge_browser_category);
			textView = (TextView) view.findViewById(R.id.label_challenge_category);
			textView.setText(values.get(position));
		} else {
			view = inflateView(R.layout.challenge_browser_item);
			textView = (TextView) view.findViewById(R.id.label_challenge_name);
			textView.setText(values.get(position));
		}
		return view;
	}

	private View inflateView(int viewId) {
			return layoutInflater.inflate(viewId, null);
	}
}
