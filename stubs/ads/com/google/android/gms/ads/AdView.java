// Stand-in for the Google Mobile Ads SDK's banner view: an empty view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context c) { super(c); }
    public AdView(Context c, AttributeSet a) { super(c, a); }
    public void loadAd(AdRequest r) {}
}
