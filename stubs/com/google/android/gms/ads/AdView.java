/* Plain stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls; every load succeeds at once with a plain ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: loading shows a plain text ad inside it and reports it loaded. */
public class AdView extends FrameLayout {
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
        TextView ad = new TextView(getContext());
        ad.setText("Test banner ad");
        removeAllViews();
        addView(ad);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
