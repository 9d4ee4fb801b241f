/*
 * Shows an action bar with three tabs (active, successful, failed) over a single
 * ChallengeListFragment slot, plus a banner ad. Selecting a tab builds a new fragment for that
 * tab's TabMode, and unselecting a tab removes its fragment, so mFragment refers only to the
 * current tab's fragment. onCreate also schedules recurring alarms and sets up ads and analytics.
 * onResume sets up the interstitial driver and opens the tutorial on the first launch. The
 * selected tab index is saved and restored when the activity is recreated.
 */
package com.zentetra.twentyonedays.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.scheduled.AlarmScheduler;
import com.zentetra.twentyonedays.util.Analytics;

public class ChallengeListTabContainerActivity extends IWillActivity implements ActionBar.TabListener {
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    private ActionBar actionBar;
    /**
     * The fragment for the selected tab, or null between an unselect and the next select.
     */
    private Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        setupActionBarWithoutHomeAsUp();
        // Tabs are added in the order active, successful, failed because getTabMode maps positions
        // 0, 1 and 2 to those modes in that order; reordering them here means changing getTabMode
        // too.
        actionBar.addTab(createTab(actionBar, R.string.section_active_challenges, R.drawable.status_warning_small));
        actionBar.addTab(createTab(actionBar, R.string.section_successful_challenges, R.drawable.status_accomplished_small));
        actionBar.addTab(createTab(actionBar, R.string.section_failed_challenges, R.drawable.status_failed_small));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.frothy)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.intheopen)));

        // Runs on every onCreate of this activity.
        new AlarmScheduler().scheduleRecurringAlarms(this);
        setContentView(R.layout.activity_challenge_list_tab_container);

        // Ads are initialised before initializeChallengeListBanner loads its request, and logging
        // is set up before the banner listener can report events.
        MobileAds.initialize(getApplicationContext(), getString(R.string.google_app_id));
        Analytics.initLogging(this);
        initializeChallengeListBanner();
    }

    private void initializeChallengeListBanner() {
        // Captured because inside the anonymous AdListener "this" refers to the listener, while
        // the Analytics calls need the activity.
        final ChallengeListTabContainerActivity activity = this;
        AdView mAdView = (AdView) findViewById(R.id.challengeListBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.mydeviceid))
                .build();
        mAdView.loadAd(adRequest);
        // Each ad lifecycle callback only reports an analytics event; none of them changes the
        // layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Analytics.logChallengeListBannerClosed(activity);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Analytics.logChallengeListBannerFailedToLoad(activity);
            }

            @Override
            public void onAdLeftApplication() {
                Analytics.logChallengeListBannerLeftApplication(activity);
            }

            @Override
            public void onAdOpened() {
                Analytics.logChallengeListBannerOpen(activity);
            }
        });

    }

    private ActionBar.Tab createTab(ActionBar actionBar, int title, int icon) {
        return actionBar.newTab().setText(title).setIcon(icon).setTabListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        InterstitleDriver.getInstance().init(this);
        startTutorialForFirstTime();
    }

    private void startTutorialForFirstTime() {
        // The flag defaults to true when absent, so a fresh install sees the tutorial. It is
        // written as false with a synchronous commit before the tutorial launches, so later
        // resumes skip it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean isFirstLaunch = preferences.getBoolean("firstLaunch", true);
        if (isFirstLaunch) {
            preferences.edit().putBoolean("firstLaunch", false).commit();
            launchTutorial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.challenge_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new_challenge:
                // Switches to the active tab first, so that tab is showing when the editor closes.
                actionBar.setSelectedNavigationItem(0);
                startActivity(EditChallengeActivity.class);
                return true;
            case R.id.action_settings:
                startActivity(SettingsActivity.class);
                return true;
            case R.id.action_help:
                launchTutorial();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void launchTutorial() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the previously serialized current tab position
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            // The index is present only if onSaveInstanceState stored one; otherwise the default
            // tab stays selected.
            getSupportActionBar().setSelectedNavigationItem(
                    savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, getSupportActionBar()
                .getSelectedNavigationIndex());
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Bundle args = new Bundle();
        // Position 0, 1 or 2 becomes ACTIVE, COMPLETED or FAILED, and the mode reaches the
        // fragment as its TAB_MODE argument.
        args.putSerializable(ChallengeListFragment.TAB_MODE, getTabMode(tab.getPosition()));
        // Check if the fragment is already initialized
        if (mFragment == null) {
            // If not, instantiate and add it to the activity
            mFragment = Fragment.instantiate(this, ChallengeListFragment.class.getName());
            // Arguments are set only on a newly created fragment; the attach branch reuses
            // whatever mode the existing fragment was created with.
            mFragment.setArguments(args);
            fragmentTransaction.add(R.id.challenge_list_placeholder, mFragment, null);
        } else {
            // If it exists, simply attach it in order to show it
            fragmentTransaction.attach(mFragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Remove the fragment, because a new one is added for the next tab
        if (mFragment != null) {
            // Removing the fragment and nulling the field makes onTabSelected create a new
            // fragment with the next tab's mode instead of reattaching this one.
            ft.remove(mFragment);
            mFragment = null;
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    private TabMode getTabMode(int tabPosition) {
        TabMode mode;
        switch (tabPosition) {
            case 0:
                mode = TabMode.ACTIVE;
                break;
            case 1:
                mode = TabMode.COMPLETED;
                break;
            case 2:
                mode = TabMode.FAILED;
                break;
            default:
                // Any position outside 0 to 2 is a programming error, since only three tabs are
                // added.
                throw new IllegalArgumentException("Unknown tab position:" + tabPosition);
        }
        return mode;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logged on every pause, which also happens when this activity opens another screen such
        // as the editor or settings.
        Analytics.logAppClosed(this);
    }
}
