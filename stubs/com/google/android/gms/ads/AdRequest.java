// Stand-in for Google's ads SDK (com.google.android.gms:play-services-ads), which no registry here
// serves: only the members Eraser_Activity calls. No network is used and no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
