// Stand-in for Google's ads SDK (com.google.android.gms:play-services-ads), which no registry here
// serves: an empty banner view. No network is used and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
