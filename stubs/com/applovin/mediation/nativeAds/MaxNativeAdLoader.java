// Stand-in for AppLovin MAX's native ad loader: each load renders a placeholder view, pays the
// ad's revenue, and a click on the view reports a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.AdServer;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AdServer.load(adUnitId, MaxAdFormat.NATIVE, ad -> {
            MaxNativeAdView view = new MaxNativeAdView(context);
            view.setOnClickListener(clicked -> listener.onNativeAdClicked(ad));
            listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }, (id, error) -> listener.onNativeAdLoadFailed(id, error));
    }
}
