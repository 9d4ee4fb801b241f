/*
 * Holds one shared interstitial ad for the whole process. init creates the ad on the first call
 * and starts a load whenever none is in progress. display shows a loaded ad and attaches a
 * listener that logs events; when the ad closes, the listener requests the next ad and then calls
 * the caller's listener. If no ad is ready, display only logs and then initializes or reloads. The
 * caller's listener therefore runs only after a shown ad is closed.
 */
package com.zentetra.twentyonedays.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.util.Analytics;

public class InterstitleDriver {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static InterstitleDriver instance;
    private String mydeviceId;
    private InterstitialAd mInterstitialAd;

    public interface InterstitleListener {
        void onAdClosed(FragmentActivity context);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized InterstitleDriver getInstance() {
        if(instance == null) {
            instance = new InterstitleDriver();
        }
        return instance;
    }

    private InterstitleDriver() {
    }

    /**
     * Later calls keep the existing ad and only start a new load when none is running, even if an
     * ad is already loaded.
     */
    public void init(final Context context) {
        if(mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interstitle_unitId));
            mydeviceId = context.getString(R.string.mydeviceid);
        }

        if(!mInterstitialAd.isLoading()) {
            requestNewAd();
        }
    }

    private void requestNewAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mydeviceId)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void display(final FragmentActivity context, final InterstitleListener interstitleListener) {

        if(mInterstitialAd == null) {
            Analytics.logInterstitialNotInitialized(context);
            // This call only initializes the ad: nothing is shown and interstitleListener is never
            // called.
            init(context);
        } else {

            if(mInterstitialAd.isLoaded()) {

                // The listener is replaced on each display, so events go to the latest caller.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Analytics.logInterstitialClosed(context);
                        // Starts loading the next ad before handing control back to the caller.
                        requestNewAd();
                        interstitleListener.onAdClosed(context);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Analytics.logInterstitialFailedToLoad(context, errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Analytics.logInterstitialClicked(context);
                    }

                    @Override
                    public void onAdOpened() {
                        Analytics.logInterstitialDisplayed(context);
                    }
                });

                mInterstitialAd.show();
            } else {

                if(mInterstitialAd.isLoading()) {
                    // A load is already running, so no new request is made.
                    Analytics.logInterstitialStillLoading(context);

                } else {
                    Analytics.logInterstitialNotLoadedAndNotLoading(context);
                    // (re)start loading
                    requestNewAd();
                }
            }
        }
    }
}
