/*
 * Routes rewarded-video calls from the script side to one RewardedVideoAD per placement id,
 * created on first use and never dropped. load and both show variants push the shared listener
 * string before acting, and all of them run on the caller's thread.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.rewardvideo.RewardedVideoAD;

import java.util.HashMap;

public class RewardedVideoJSBridge {

    private final static HashMap<String, RewardedVideoAD> ad_map = new HashMap<>();


    private static String listenerJson;



    public static void setAdListener(String json){
        listenerJson = json;
    }

    public static void load(String placeId){
        RewardedVideoAD helper = getAD(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }
    public static void show(String placeId){
        RewardedVideoAD helper = getAD(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd();
        }
    }
    /**
     * Unlike the one-argument show, this passes coord through to showAd instead of calling the
     * no-argument form.
     */
    public static void show(String placeId, String coord){
        RewardedVideoAD helper = getAD(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd(coord);
        }
    }
    /**
     * An id not seen before gets an instance created and cached just to answer this call.
     */
    public static boolean isAdReady(String placeId){
        RewardedVideoAD helper = getAD(placeId);
        if(helper != null){
            return helper.isAdReady();

        }
        return false;
    }


    private static RewardedVideoAD getAD(String placeId){

        if(!ad_map.containsKey(placeId)){
            RewardedVideoAD ad = new RewardedVideoAD(placeId);
            ad_map.put(placeId,ad);
            return ad;
        }
        return ad_map.get(placeId);
    }
}
