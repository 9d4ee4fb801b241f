/*
 * Shows the settings layout with an up button that goes back to the parent screen; every other
 * menu item is left to the base class.
 */
package com.zentetra.twentyonedays.activity;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.framework.IWillActivity;

public class SettingsActivity extends IWillActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setupActionBarWithHomeAsUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for home; for any other item the base class decides.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

}
