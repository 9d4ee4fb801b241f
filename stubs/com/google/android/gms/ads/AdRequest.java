// Stand-in for Google Mobile Ads, which the Maven registry does not serve: the members the app
// calls, and no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
