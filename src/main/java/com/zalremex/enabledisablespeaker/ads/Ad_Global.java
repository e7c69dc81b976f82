/*
 * Holds the app-wide ad unit ids and counters, plus two helpers for screens. populateMedium fills
 * a native ad layout, and loadBannerAd puts a banner into a screen's banner container.
 * loadBannerAd does nothing beyond hiding the container when AppPerf reports the app as ad-free.
 * Otherwise it drives the container's visibility from the ad's load callbacks.
 */
package com.zalremex.enabledisablespeaker.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.helpers.AppPerf;

public class Ad_Global {

    public static String AD_Full = "ca-app-pub-3940256099942544/1033173712";
    public static String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    public static String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";

    public static int adCount = 0;
    public static int adShown = 0;
    public static int adLimit = 10;

    /**
     * Each asset TextView is registered on the NativeAdView and filled before setNativeAd attaches
     * the ad, so the view knows its assets when the ad is bound.
     */
    public static void populateMedium(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    public static void loadBannerAd(Activity activity, FrameLayout frmMainBannerView, View frmShimmer, FrameLayout bannerView) {
        if (AppPerf.getIsAdFree()) {
            // Hiding the outer container removes both the shimmer placeholder and the banner slot
            // from the layout.
            frmMainBannerView.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdSize(AdSize.BANNER);
        // Success hides only the shimmer and leaves the container with the loaded banner visible;
        // failure hides the whole container so no empty slot remains.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frmShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                frmMainBannerView.setVisibility(View.GONE);
            }
        });
        // Clearing first keeps repeated calls from stacking several banners in the slot.
        bannerView.removeAllViews();
        bannerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
