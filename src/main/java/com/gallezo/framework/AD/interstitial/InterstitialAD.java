package com.gallezo.framework.AD.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

/**
 * Wraps one MaxInterstitialAd per ad unit and forwards each listener callback to the script side
 * through jsCallBack.
 */
public class InterstitialAD extends ADBase implements MaxAdListener {
    private static ADType adType = ADType.INTERSTITIAL;
    private MaxInterstitialAd adInstance;

    public InterstitialAD(String adUnitId){
        adInstance = new MaxInterstitialAd(adUnitId, getActivity());
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);
    }

    public void loadAd(){
        adInstance.loadAd();
    }

    /**
     * Does nothing when no ad is ready.
     */
    public void showAd(String placement){
        if(adInstance.isReady()){
            adInstance.showAd(placement);
        }
    }

    public boolean isAdReady(){
        return adInstance.isReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        jsCallBack(adType, ADEventType.Loaded, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        jsCallBack(adType, ADEventType.LoadFailed, AdError2JSONObject(s, maxError));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        jsCallBack(adType, ADEventType.Show, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        jsCallBack(adType, ADEventType.ShowFailed, AdInfoAndError2JSONObject(ad, error));
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        jsCallBack(adType, ADEventType.Clicked, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        jsCallBack(adType, ADEventType.Close, AdInfo2JSONObject(ad));
    }
}
