// Stand-in for Google Mobile Ads, which the Maven registry does not serve: the members the app
// calls, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
