/*
 * Shared base for the ad wrappers; it turns mediation callbacks into JSON and pushes them out
 * through EventManager. Every ad event goes out as EVENT_AD. If a callback table has been set and
 * a game activity exists, a matching event is also sent as a script callback carrying the
 * registered callback name. Paid revenue becomes EVENT_AD_REVENUE, and one static FrameLayout
 * hosts on-screen ads for the current activity.
 */
package com.gallezo.framework.AD.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.gallezo.framework.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBase extends ToolBase implements MaxAdRevenueListener {
    private static final String TAG = ADBase.class.getSimpleName();

    /**
     * Holds the last JSON text that parsed successfully, so setAdListener can skip reparsing the
     * same string.
     */
    private String mCallbackNameJson;

    /**
     * Maps event names to callback names; stays null until a non-empty, valid listener string
     * arrives.
     */
    private JSONObject mCallbackJsonObject;

    /**
     * Static, so one container serves every ad object; it belongs to the activity it was inflated
     * for.
     */
    private static FrameLayout adLayout;

    public ADBase() {

    }

    /**
     * The R.layout.ad_layout container where banner and native views show, added once over the
     * activity's content.
     */
    protected static FrameLayout getAdLayout() {
        Activity activity = getActivity();
        // A different activity gets its own container, because the cached one sits in the old
        // activity's view tree.
        if (adLayout == null || adLayout.getContext() != activity) {
            adLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout, null);
            activity.addContentView(adLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return adLayout;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // On a JSONException the remaining keys are skipped, but the partial object is still
        // emitted below; put throws, for example, when revenue is NaN or infinite.
        JSONObject revenueJson = new JSONObject();
        try {
            revenueJson.put("revenue", ad.getRevenue());
            revenueJson.put("country_code", AppLovinSdk.getInstance(getContext()).getConfiguration().getCountryCode());
            // The network name is sent as given here, without going through getNetworkIndex.
            revenueJson.put("network_name", ad.getNetworkName());
            revenueJson.put("unit_id", ad.getAdUnitId());
            revenueJson.put("ad_format", ad.getFormat().getLabel());
            revenueJson.put("placement_id", ad.getPlacement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.EVENT_AD_REVENUE, revenueJson);

    }
    public void setAdListener(String json){
        Log.i(TAG, "setAdListener: "+json);
        // Null or empty input keeps the previous callbacks, and identical text is parsed only
        // once. Malformed JSON is logged and leaves both fields untouched, so the same bad string
        // is parsed again on every call.
        if(!TextUtils.equals(mCallbackNameJson,json) && !TextUtils.isEmpty(json)){
            try {
                mCallbackJsonObject = new JSONObject(json);
                mCallbackNameJson = json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    protected void jsCallBack(ADType adType,ADEventType eventType, JSONObject params) {

        String callName = eventType.toString();

       // Sent before the callback check, so EVENT_AD fires even when there is no listener and no
       // activity.
       sendEvent(adType,eventType,params);

        // forward to the JS side only when a callback is registered for this event
        if(BaseApplication.cocos2dxActivity != null){
            if(mCallbackJsonObject != null && mCallbackJsonObject.has(callName)){
                try {
                    // This writes into the caller's own params object, so that object gains a
                    // CALL_BACK key.
                    params.put("CALL_BACK",mCallbackJsonObject.optString(callName));
                    EventManager.emit(EventName.Event_JS_CALL_BACK, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void sendEvent(ADType adType,ADEventType eventType,JSONObject params){

        // Wraps the event as ad_type, event_type and params; if a put fails, the exception is
        // logged and nothing is emitted.
        JSONObject eventObj = new JSONObject();
        try {
            eventObj.put("ad_type",adType);
            eventObj.put("event_type",eventType);
            eventObj.put("params",params);

            EventManager.emit(EventName.EVENT_AD, eventObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected JSONObject AdInfo2JSONObject(MaxAd ad){
        // The object is created before any put, so a failed put still returns a non-null, partly
        // filled object.
        JSONObject infoJson = null;
        try {
            infoJson = new JSONObject();
            infoJson.put("unit_id",ad.getAdUnitId());
            // Network and format are normalized here by the helpers below, whereas
            // AdInfoAndError2JSONObject writes the raw values.
            infoJson.put("network_name", getNetworkIndex(ad.getNetworkName()));
            infoJson.put("revenue",ad.getRevenue());
            infoJson.put("ad_format", getAdFormatString(ad.getFormat().getLabel()));
            infoJson.put("creative_id",ad.getCreativeId());
            Log.d(TAG,ad.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;


    }

    /**
     * Needs no MaxAd: the unit id comes in as a parameter and the rest comes from the error.
     */
    protected JSONObject AdError2JSONObject(String unitId,MaxError error){
        JSONObject infoJson = null;
        try {
            infoJson = new JSONObject();
            infoJson.put("unit_id",unitId);
            infoJson.put("code",error.getCode());
            infoJson.put("message",error.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;


    }

    protected JSONObject AdInfoAndError2JSONObject(MaxAd ad,MaxError error){

        JSONObject infoJson = null;
        try {
            infoJson = new JSONObject();
            infoJson.put("unit_id",ad.getAdUnitId());
            infoJson.put("network_name",ad.getNetworkName());
            infoJson.put("revenue",ad.getRevenue());
            infoJson.put("code",error.getCode());
            infoJson.put("message",error.getMessage());
            infoJson.put("ad_format",ad.getFormat().getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;

    }

    // maps a mediation network name to its numeric index
    private String getNetworkIndex(String name){
        // Matching is a case-sensitive substring test in this fixed order, and the first hit wins;
        // name must not be null. "APPLOVIN_EXCHANGE" does not contain "AppLovin", so it reaches
        // its own branch, which returns the same code. An unmatched name is returned unchanged.
        if(name.contains("AdColony")){
            return "14";
        }else if(name.contains("Chartboost")){
            return "9";
        }else if(name.contains("Mintegral")){
            return "6";
        }else if(name.contains("Unity")){
            return "12";
        }else if(name.contains("IronSource")){
            return "11";
        }else if(name.contains("AdMob")){
            return "2";
        }else if(name.contains("Facebook")){
            return "1";
        }else if(name.contains("Fyber")){
            return "37";
        }else if(name.contains("Vungle")){
            return "13";
        }else if(name.contains("Pangle")){
            return "15";
        }else if(name.contains("AppLovin")){
            return "5";
        }
        else if(name.contains("APPLOVIN_EXCHANGE")){
            return "5";
        }

        return name;

    }

    private String getAdFormatString(String origin){

        // Checks REWARDED, then BANNER, then INTER, and the first match wins. For example,
        // "INTERSTITIAL" yields "Interstial", and a label containing none of the three comes back
        // unchanged.
        if(origin.contains("REWARDED")){
            return  "RewardedVideo";
        }else if(origin.contains("BANNER")){
            return  "Banner";
        }else if(origin.contains("INTER")) {
            return  "Interstial";
        }

        return origin;

    }




}
