/*
 * Shows help as swipeable pages in a ViewPager, with a spring indicator linked to the same pager.
 * Each page is a HelpFragment that looks up its layout by the name help_fragment_N, where N counts
 * from 1. The page number and package name are set through setters and written to the saved state,
 * so a fragment recreated by the system can rebuild its page. The close button and the home item
 * both finish the screen.
 */
package com.zentetra.twentyonedays.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.framework.IWillActivity;

import github.chenupt.springindicator.SpringIndicator;

public class HelpActivity extends IWillActivity{

    HelpPagerAdapter helpFragmentAdapter;
    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarWithoutHomeAsUp();
        // setupActionBarWithoutHomeAsUp runs before setContentView here.
        setContentView(R.layout.activity_help);

        final View closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // ViewPager and its adapters use support library
        helpFragmentAdapter = new HelpPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.helpPager);
        // The adapter is set before the indicator is linked to the pager.
        mViewPager.setAdapter(helpFragmentAdapter);

        SpringIndicator springIndicator = (SpringIndicator) findViewById(R.id.view_pager_indicator);
        springIndicator.setViewPager(mViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes, then still passes the item to the base class and returns its result.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static with an empty public constructor so the system can recreate it; state set through the
     * setters is then restored only from the saved instance state.
     */
    public static class HelpFragment extends Fragment {

        private int helpIndex;
        private String packageName;

        public HelpFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            
            // Page numbers start at 1, so a saved 0 means nothing useful was stored and the values
            // set through the setters are kept.
            if (savedInstanceState != null && savedInstanceState.getInt("helpIndex") != 0) {
                helpIndex = savedInstanceState.getInt("helpIndex");
                packageName = savedInstanceState.getString("packageName");
            }

            // Example: pager position 2 gives helpIndex 3 and so the layout named help_fragment_3
            // in packageName.
            int layoutID = getResources().getIdentifier("help_fragment_" + helpIndex, "layout", packageName);
            return inflater.inflate(layoutID, container, false);
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setHelpIndex(int helpIndex) {
           this.helpIndex = helpIndex;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved so a fragment the system rebuilds with the empty constructor gets its page
            // back.
            outState.putInt("helpIndex", helpIndex);
            outState.putString("packageName", packageName);
        }
    }

    /**
     * Inner, not static, so getItem can read the activity's package name.
     */
    public class HelpPagerAdapter extends FragmentStatePagerAdapter {

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setPackageName(HelpActivity.this.getPackageName());
            // Position 0 maps to help_fragment_1.
            helpFragment.setHelpIndex(position + 1);
            return helpFragment;
        }

        @Override
        public int getCount() {
            // Fixed at 8 pages, matching help_fragment_1 to help_fragment_8.
            return 8;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based, like the layout numbers.
            return "" + (position + 1);
        }
    }
}
