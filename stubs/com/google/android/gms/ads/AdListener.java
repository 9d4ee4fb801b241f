// Stand-in for Google Mobile Ads, which the Maven registry does not serve: the members the app
// calls, and no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
