// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load fails. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty view: a load reports failure to its listener, as no ad can be fetched.
 */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
