/*
 * Keeps one MAX banner view per instance, anchored at the bottom of the ad container and reused
 * across loads. loadAd builds the view on first use and attaches it hidden. MAX callbacks set
 * isReady and then go to ADListener for the script. showAd and hideAd only toggle visibility.
 * destroyAd detaches and frees the view, so the next loadAd builds a new one.
 */
package com.gallezo.framework.AD.banner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.gallezo.framework.AD.common.ADListener;
import com.gallezo.framework.AD.common.ADType;

/**
 * Wraps one MaxAdView per ad unit, shown at the bottom of the ad container.
 */
public class BannerAD extends ADListener implements MaxAdViewAdListener {
    private final String adUnitId;
    private MaxAdView adView;
    /**
     * Set only by the load callbacks; showing, hiding and destroying leave it unchanged.
     */
    private boolean isReady;

    public BannerAD(String adUnitId){
        super(ADType.BANNER);
        this.adUnitId = adUnitId;
    }

    /**
     * size is a MAX format label such as BANNER or MREC. The view is made for it at the first
     * load and stays hidden until showAd().
     */
    public void loadAd(String size){
        if(adView == null){
            // The label is read only when the view is built, so a later call with another size
            // keeps the first format until destroyAd. An unknown label gives null and falls back
            // to BANNER, while MREC yields an MREC view.
            MaxAdFormat format = MaxAdFormat.formatFromString(size);
            adView = new MaxAdView(adUnitId, format != null ? format : MaxAdFormat.BANNER, getActivity());
            adView.setListener(this);
            adView.setRevenueListener(this);
            adView.setVisibility(View.GONE);
            // The view is pinned to the container's bottom, centred, at full width and its own
            // height.
            getAdLayout().addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        adView.loadAd();
    }

    public void showAd(){
        if(adView != null){
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void hideAd(){
        if(adView != null){
            adView.setVisibility(View.GONE);
        }
    }

    public void destroyAd(){
        if(adView != null){
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    public boolean isAdReady(){
        return isReady;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        isReady = true;
        super.onAdLoaded(ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        isReady = false;
        super.onAdLoadFailed(adUnitId, maxError);
    }
}
