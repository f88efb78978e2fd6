// Stand-in for the Google Mobile Ads SDK's interstitial ad: loads no ad, so never shows one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context c) {}
    public void setAdUnitId(String id) {}
    public void loadAd(AdRequest r) {}
    /**
     * The listener is dropped; the SDK calls its onAdClosed when a shown ad closes.
     */
    public void setAdListener(AdListener l) {}
    public boolean isLoaded() { return false; }
    public void show() {}
}
