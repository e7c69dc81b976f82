/* Plain stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls; every load succeeds at once with a plain ad. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    /**
     * Does nothing here; the SDK binds the ad to the view.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
