// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load fails. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as asked, in dp, at the plain banner height of 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context,
                                                                          int width) {
        return new AdSize(width, 50);
    }
}
