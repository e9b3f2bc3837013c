/*
 * Wraps one MAX rewarded ad unit and forwards every ad event to the game's JavaScript through
 * jsCallBack. The constructor gets the SDK instance for the unit, makes itself the listener and
 * starts the first load. Each callback sends ADType.REWARDED_VIDEO, an ADEventType and a JSON
 * payload built from the ad, or from the error on failures. A new load starts only when loadAd is
 * called.
 */
package com.gallezo.framework.AD.rewardvideo;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

public class RewardedVideoAD extends ADBase implements MaxRewardedAdListener {
    private static String TAG = RewardedVideoAD.class.getCanonicalName();
    private static ADType adType = ADType.REWARDED_VIDEO;
    private MaxRewardedAd adInstance;
    public RewardedVideoAD(String adUnitId){
        // 创建激励视频广告对象
        adInstance = MaxRewardedAd.getInstance(adUnitId,getActivity());
        // Listeners are attached before the first load so that load's Loaded or LoadFailed
        // callback is not missed.
        adInstance.setListener(this); // 设置事件监听器
        adInstance.setRevenueListener(this); // 设置收益监听器
        // 调用 loadAd 方法加载广告
        loadAd();
    }

    public void loadAd(){
        adInstance.loadAd();
    }

    /**
     * When no ad is loaded this does nothing and sends no event, so callers should check isAdReady
     * first.
     */
    public void showAd(){
        if(adInstance.isReady()){
            adInstance.showAd();
        }
    }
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

    /**
     * A failed load has no MaxAd, so the payload is built from the ad unit id and the error
     * instead.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        jsCallBack(adType, ADEventType.LoadFailed, AdError2JSONObject(adUnitId,maxError));
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG, "激励视频展示失败");
        jsCallBack(adType, ADEventType.ShowFailed, AdInfoAndError2JSONObject(ad,error));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(TAG, "激励视频展示结束");
        jsCallBack(adType, ADEventType.Show, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG, "激励视频被点击");
        jsCallBack(adType, ADEventType.Clicked, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG, "奖励广告已隐藏。预加载下一个广告");
        jsCallBack(adType, ADEventType.Close, AdInfo2JSONObject(ad));
    }

    public void onRewardedVideoStarted(MaxAd ad) {
        Log.i(TAG, "激励视频开始播放");
        jsCallBack(adType, ADEventType.PlayVideoStart, AdInfo2JSONObject(ad)); // 视频开始播放
    }

    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.i(TAG, "激励视频结束");
        jsCallBack(adType, ADEventType.PlayVideoEnd, AdInfo2JSONObject(ad));
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.i(TAG, "奖励广告已显示，用户应收到奖励");
        jsCallBack(adType, ADEventType.Reward, AdInfo2JSONObject(ad));
    }
}
