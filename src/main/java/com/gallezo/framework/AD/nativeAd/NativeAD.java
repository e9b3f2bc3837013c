/*
 * Loads native ads through one MAX loader and shows each loaded view once at the bottom of the ad
 * container. The load callback keeps only the latest view in loadedView. showAd hands that view to
 * the UI thread, where it replaces shownView, and clears loadedView at once, so isAdReady turns
 * false. Only Loaded, LoadFailed and Clicked reach the script.
 */
package com.gallezo.framework.AD.nativeAd;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

/**
 * Wraps one MaxNativeAdLoader per ad unit. A loaded ad's view is shown once, at the bottom of the
 * ad container, in place of the one shown before.
 */
public class NativeAD extends ADBase {
    /**
     * Static, so every instance reports under NATIVE.
     */
    private static ADType adType = ADType.NATIVE;
    private MaxNativeAdLoader adLoader;
    /**
     * A second load before showAd overwrites this, dropping the earlier view without showing it.
     */
    private MaxNativeAdView loadedView;
    /**
     * Read and written only inside showAd's UI-thread action.
     */
    private MaxNativeAdView shownView;

    public NativeAD(String adUnitId){
        adLoader = new MaxNativeAdLoader(adUnitId, getActivity());
        adLoader.setRevenueListener(this);
        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                loadedView = view;
                jsCallBack(adType, ADEventType.Loaded, AdInfo2JSONObject(ad));
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                jsCallBack(adType, ADEventType.LoadFailed, AdError2JSONObject(adUnitId, maxError));
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                jsCallBack(adType, ADEventType.Clicked, AdInfo2JSONObject(ad));
            }
        });
    }

    public void loadAd(){
        adLoader.loadAd();
    }

    /**
     * Does nothing when no ad is loaded. The view is added on the UI thread, as the bridge calls
     * this from the game's thread.
     */
    public void showAd(){
        // Copied to a local because loadedView is cleared before the UI action runs, and a new
        // load may set it again in the meantime.
        MaxNativeAdView view = loadedView;
        if(view == null) return;
        loadedView = null;
        getActivity().runOnUiThread(() -> {
            FrameLayout adLayout = getAdLayout();
            // Removing the earlier view first leaves one native view in the container; on the
            // first show shownView is null and nothing is removed.
            adLayout.removeView(shownView);
            shownView = view;
            adLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        });
    }

    public boolean isAdReady(){
        return loadedView != null;
    }
}
