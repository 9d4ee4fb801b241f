/*
 * Base fragment that mirrors IWillActivity: it opens DatabaseAccess in onCreate with the host
 * activity, closes it in onDestroy, and routes activity launches through IWillUtil with that host.
 */
package com.zentetra.twentyonedays.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zentetra.twentyonedays.db.DatabaseAccess;
import com.zentetra.twentyonedays.db.DatabaseHelper;
import com.zentetra.twentyonedays.util.IWillUtil;

public class IWillFragment extends Fragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
		DatabaseAccess.getInstance().close();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseAccess.getInstance().open(getActivity());
	}


	public DatabaseHelper getHelper() {
		return DatabaseAccess.getInstance().getHelper();
	}

    public IWillActivity getIWillActivity() {
        // The cast assumes the host is an IWillActivity; any other host throws ClassCastException.
        return (IWillActivity)getActivity();
    }

    public void startActivity(Class<?> targetActivity) {
        IWillUtil.startActivity(getActivity(), targetActivity);
    }

    public void startActivity(Class<?> targetActivity, Bundle bundle) {
        IWillUtil.startActivity(getActivity(), targetActivity, bundle);
    }

}
