/*
 * Converts AppLovin MAX ad events and errors into JSON and forwards them to JavaScript running in
 * a Cocos2d-x game. The script side registers a JSON object through setAdListener that maps event
 * names to script function names. jsCallBack looks up an event in that map and queues a call to
 * the mapped function with the JSON payload. Revenue events come in through onAdRevenuePaid and go
 * out as "onAdRevenue". The conversion helpers build payloads that subclasses can pass to
 * jsCallBack.
 */
package com.gallezo.framework.AD.utils;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ADBase extends ToolBase implements MaxAdRevenueListener {
    private static final String TAG = ADBase.class.getSimpleName();

    /**
     * Raw string that was last parsed successfully, kept so that registering the same text again
     * skips the parse.
     */
    private String mCallbackNameJson;
    private JSONObject mCallbackJsonObject;

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        JSONObject data = new JSONObject();
        try {
            data.put("revenue",ad.getRevenue());
            data.put("country_code",AppLovinSdk.getInstance(getContext()).getConfiguration().getCountryCode());
            data.put("network_name",ad.getNetworkName());
            data.put("unit_id",ad.getAdUnitId());
            data.put("ad_format",ad.getFormat().getLabel());
            data.put("placement_id",ad.getPlacement());
        }catch (JSONException e){
            e.printStackTrace();
        }
        jsCallBack("onAdRevenue",data);
    }

    public void setAdListener(String data){
        Log.i(TAG, "setAdListener: "+data);
        // Empty input, or text equal to the current registration, leaves the map unchanged. If
        // parsing fails, both fields keep their previous values, because the string field is set
        // only after the parse succeeds.
        if(!TextUtils.equals(mCallbackNameJson,data) && !TextUtils.isEmpty(data)){
            try {
                mCallbackJsonObject = new JSONObject(data);
                mCallbackNameJson = data;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    protected void jsCallBack(String fun, JSONObject data){
        // Events are dropped silently until an activity exists and a map has been registered.
        if (BaseApplication.cocos2dxActivity == null) {
            return;
        }
        if(mCallbackJsonObject == null){
            return;
        }
        // Events missing from the map are ignored. For example, with the map
        // {"onAdRevenue":"game.onRev"} and data {"revenue":0.5}, the code evaluates
        // game.onRev({"revenue":0.5});
        if(mCallbackJsonObject.has(fun)){
            try {
                fun = mCallbackJsonObject.optString(fun);
            }catch (Exception e){
                e.printStackTrace();
            }
            String execJS = fun +"("+data.toString()+");";
            Log.i(TAG, "jsCallBack: " + execJS);
            // The script is queued onto the Cocos2d-x GL thread instead of running on the caller's
            // thread.
            BaseApplication.cocos2dxActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(execJS));
        }
    }

    /**
     * If a put throws, the method returns the object holding the fields added before the failure.
     */
    protected JSONObject MaxAd2JSONObject(MaxAd ad){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("unit_id",ad.getAdUnitId());
            data.put("network_name",ad.getNetworkName());
            data.put("revenue",ad.getRevenue());
            data.put("placement_id",ad.getPlacement());
            data.put("creative_id",ad.getCreativeId());
            data.put("ad_format",ad.getFormat().getLabel());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return data;
    }

    protected JSONObject MaxError2JSONObject(String id, MaxError error){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("unit_id",id);
            data.put("code",error.getCode());
            data.put("message",error.getMessage());
            data.put("info",error.getAdLoadFailureInfo());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Merges the ad fields and the error fields into one payload.
     */
    protected JSONObject MaxAdAndError2JSONObject(MaxAd ad,MaxError error){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("unit_id",ad.getAdUnitId());
            data.put("network_name",ad.getNetworkName());
            data.put("revenue",ad.getRevenue());
            data.put("placement_id",ad.getPlacement());
            data.put("creative_id",ad.getCreativeId());
            data.put("code",error.getCode());
            data.put("message",error.getMessage());
            data.put("info",error.getAdLoadFailureInfo());
            data.put("ad_format",ad.getFormat().getLabel());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return data;
    }
}
