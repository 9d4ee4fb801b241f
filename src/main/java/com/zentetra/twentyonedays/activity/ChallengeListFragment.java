/*
 * Shows the challenges whose status matches one tab mode, and swaps between a list view and an
 * empty-state view as the data changes. The view is built once in onCreateView and cached in
 * fragmentView. onResume queries the database again; when the result flips between empty and
 * non-empty, it builds the other view and detaches and re-attaches the fragment so that
 * onCreateView returns the new cached view. isEmpty records which view is current, so when nothing
 * flips only the adapter is refreshed.
 */
package com.zentetra.twentyonedays.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.adapter.ChallengeListTabAdapter;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.framework.IWillFragment;

import java.util.List;

public class ChallengeListFragment extends IWillFragment {

    private View fragmentView;
    /**
     * True while fragmentView holds the empty-state layout; createEmptyView sets it and
     * createPopulatedView clears it.
     */
    private boolean isEmpty;
    /**
     * Exists only after createPopulatedView; the empty view has no adapter.
     */
    private ChallengeListTabAdapter adapter;
    public static final String TAB_MODE = "TAB_MODE";
    private TabMode tabMode = TabMode.ACTIVE;

    private void updateAdapter(List<Challenge> challengesForTabMode) {
        adapter.updateChallenges(challengesForTabMode);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments carrying TAB_MODE must be set before the fragment is created, as the tab
        // container does; the ACTIVE default is overwritten here.
        tabMode = (TabMode) getArguments().getSerializable(TAB_MODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Challenge> challengesForTabMode = getChallengesForTabMode(tabMode);
        if (challengesForTabMode.isEmpty()) {
            updateToEmptyView();
        } else {
            updateToPopulatedView(challengesForTabMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        List<Challenge> challengesForTabMode = getChallengesForTabMode(tabMode);

        // A non-null cached view is returned as is, which lets replaceViewForFragment install a
        // view built outside this method.
        if (fragmentView == null) {
            if (challengesForTabMode.isEmpty()) {
                createEmptyView();
            } else {
                createPopulatedView(inflater);
                updateAdapter(challengesForTabMode);
            }
        }
        return fragmentView;
    }

    private void updateToPopulatedView(List<Challenge> challengesForTabMode) {
        // Going from empty to populated needs a new layout and adapter; a view that is already
        // populated only gets the new data.
        if (isEmpty) {
            createPopulatedView(LayoutInflater.from(getActivity()));
            replaceViewForFragment();
            updateAdapter(challengesForTabMode);
        } else {
            updateAdapter(challengesForTabMode);
        }

    }

    private void replaceViewForFragment() {
        // detach and re-attach so the fragment picks up the newly created view
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this).commit();
    }

    private void updateToEmptyView() {
        // When the view is already empty nothing changes, so no view is rebuilt.
        if (!isEmpty) {
            createEmptyView();
            replaceViewForFragment();
        }
    }

    private void createPopulatedView(LayoutInflater inflater) {
        fragmentView = inflater.inflate(R.layout.activity_challenge_list, null);
        ListView challengeListView = (ListView) fragmentView.findViewById(R.id.challengeListView);

        adapter = new ChallengeListTabAdapter(inflater);
        challengeListView.setAdapter(adapter);
        challengeListView.setOnItemClickListener(createChallengeClickedListener());
        isEmpty = false;
    }

    private void createEmptyView() {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_challenge_list, null);
        TextView noChallengesLabel = (TextView) fragmentView.findViewById(R.id.no_challenges_label);
        noChallengesLabel.setText(String.format(getString(R.string.label_empty_challenge_list), getString(tabMode.getCaption())));
        View tapLabel = fragmentView.findViewById(R.id.label_tap_to_add_challenge);
        // Only the active tab makes the whole empty view open the challenge editor and shows the
        // tap hint; the other tabs hide the hint.
        if (tabMode == TabMode.ACTIVE) {
            fragmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIWillActivity().startActivity(EditChallengeActivity.class);
                }
            });
            tapLabel.setVisibility(View.VISIBLE);
        } else {
            tapLabel.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    private AdapterView.OnItemClickListener createChallengeClickedListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                // Rows whose item is not a Challenge are ignored; a Challenge opens its progress
                // screen, keyed by its id.
                if (item instanceof Challenge) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ViewProgressActivity.CHALLENGE_ID, ((Challenge) item).getId());
                    startActivity(ViewProgressActivity.class, bundle);
                }
            }
        };
    }

    private List<Challenge> getChallengesForTabMode(TabMode tabMode) {
        // The DAO returns every challenge whose status is in the set of statuses the mode
        // supplies.
        return getHelper().getChallengeDao().findAllWithStatuses(tabMode.getChallengeStatuses());
    }
}
