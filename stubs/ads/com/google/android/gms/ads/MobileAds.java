// Stand-in for the Google Mobile Ads SDK, which is not served here: loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.*;

public class MobileAds {
    public static void initialize(Context c, OnInitializationCompleteListener l) {
        // Calls back at once, inside this call; the SDK calls back later, once started.
        l.onInitializationComplete(new InitializationStatus());
    }
}
