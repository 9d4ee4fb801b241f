/*
 * Base activity that opens the shared DatabaseAccess in onCreate and closes it in onDestroy, so
 * subclasses can call getHelper between those two callbacks. It also forwards activity launches to
 * IWillUtil and offers two action bar setups that differ only in showing the up arrow.
 */
package com.zentetra.twentyonedays.framework;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.db.DatabaseAccess;
import com.zentetra.twentyonedays.db.DatabaseHelper;
import com.zentetra.twentyonedays.util.IWillUtil;

public class IWillActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the close in onDestroy; getHelper relies on this open having run.
		DatabaseAccess.getInstance().open(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DatabaseAccess.getInstance().close();
	}

	/**
	 * Valid only between onCreate and onDestroy, while the open made in onCreate is in effect.
	 */
	public DatabaseHelper getHelper() {
		return DatabaseAccess.getInstance().getHelper();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

    public void startActivity(Class<?> targetActivity) {
        IWillUtil.startActivity(this, targetActivity);
    }

    public void startActivity(Class<?> targetActivity, Bundle bundle) {
        IWillUtil.startActivity(this, targetActivity, bundle);
    }

    protected void setupActionBarWithHomeAsUp() {
        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_HOME_AS_UP adds the up arrow, and DISPLAY_USE_LOGO makes the bar show the logo
        // set below instead of the icon.
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO |
                ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setLogo(R.mipmap.ic_launcher);
    }

    protected void setupActionBarWithoutHomeAsUp() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO |
                ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setIcon(R.mipmap.ic_launcher);
    }

}
