// Stand-in for Google Mobile Ads, which the Maven registry does not serve: the members the app
// calls, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never loads, so it is never shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
