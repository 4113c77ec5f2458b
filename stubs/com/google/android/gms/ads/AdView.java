// Stand-in for Google's ads SDK (com.google.android.gms:play-services-ads), which no registry here
// serves: an empty banner, as tall as its contents: none. No network is used and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty, unlike the SDK, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
