// Stand-in for the ad SDK's InterstitialAd: the ad service is not rebuilt. Loading fetches nothing
// and succeeds at once; showing writes one log line instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd( Context context ) {
    }

    /**
     * Unlike the SDK's, this loadAd needs no ad unit ID.
     */
    public void loadAd( AdRequest request ) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i( "Ads", "Interstitial shown" );
    }
}
