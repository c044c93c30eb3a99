// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner that stays empty
// (no height), since no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the SDK's AdView requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "stand-in: no banner ad");
    }
}
