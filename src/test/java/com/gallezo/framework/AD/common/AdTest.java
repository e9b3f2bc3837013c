/*
 * Drives each ad kind through its JS bridge in a launched game activity and checks three outputs:
 * the scripts called in the engine, the views in the ad container, and the EVENT_AD lines that
 * DataAttribution logs. Each test sets a listener map, loads, and idles the main looper so
 * callbacks arrive before it shows the ad. Other tests cover listener edge cases, an empty unit
 * id, and ADBase's network and format mappings.
 */
package com.gallezo.framework.AD.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.AD.JSBridge.BannerJSBridge;
import com.gallezo.framework.AD.JSBridge.InterstitialJSBridge;
import com.gallezo.framework.AD.JSBridge.NativeJSBridge;
import com.gallezo.framework.AD.JSBridge.RewardedVideoJSBridge;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.BaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class AdTest extends AppTestBase {
    private Activity activity;

    @Before
    public void start() {
        // AppInit must come after launch; before it, callbacks reach no script and js() stays
        // empty.
        activity = launch(new Intent()).get();
        BaseApplication.AppInit("");
    }

    private static List<String> adEvents() {
        // Keeps only EVENT_AD lines; substring(9) below strips "EVENT_AD ", eight letters and a
        // space, to leave the JSON payload.
        return log("DataAttribution").stream().filter(msg -> msg.startsWith("EVENT_AD {")).collect(Collectors.toList());
    }

    /** The view the ad container holds last, the container being added over the content. */
    private <T extends View> T shownInAdLayout(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad container is taken as content's last child, and the newest ad view as the
        // container's last child.
        ViewGroup adLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return type.cast(adLayout.getChildAt(adLayout.getChildCount() - 1));
    }

    @Test
    public void userSegmentReachesTheSdk() {
        ADManager.setUserSegment("vip");
        ADManager.enableDebugView();

        // After both calls, the first line logged under AppLovinSdk must end with the segment that
        // was set.
        assertTrue(log("AppLovinSdk").get(0).endsWith("user segment=vip"));
    }

    @Test
    public void bannerLoadsShowsInTheAdLayoutAndReportsClicks() throws Exception {
        BannerJSBridge.setAdListener("{\"Loaded\":\"ad.bannerLoaded\",\"Clicked\":\"ad.bannerClicked\"}");
        // MREC picks the view's format, which the callbacks then report as ad_format.
        BannerJSBridge.load("banner-1", "MREC");
        idle();
        assertTrue(BannerJSBridge.isAdReady("banner-1"));

        BannerJSBridge.show("banner-1");
        idle();
        MaxAdView view = shownInAdLayout(MaxAdView.class);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Only Loaded and Clicked have script names in the map, so exactly those two scripts are
        // expected below.
        view.performClick();
        BannerJSBridge.hide("banner-1");
        idle();
        assertEquals(View.GONE, view.getVisibility());

        assertEquals(Arrays.asList(
                "ad.bannerLoaded({\"unit_id\":\"banner-1\",\"network_name\":\"5\",\"revenue\":0,\"ad_format\":\"MREC\",\"creative_id\":\"banner-1_MREC\"})",
                "ad.bannerClicked({\"unit_id\":\"banner-1\",\"network_name\":\"5\",\"revenue\":0,\"ad_format\":\"MREC\",\"creative_id\":\"banner-1_MREC\"})"), js());
        assertEquals("BANNER", new JSONObject(adEvents().get(0).substring(9)).getString("ad_type"));
        // Revenue is reported separately, as EVENT_AD_REVENUE carrying the unit id.
        assertTrue(log("DataAttribution").stream().anyMatch(msg -> msg.startsWith("EVENT_AD_REVENUE {") && msg.contains("\"unit_id\":\"banner-1\"")));
    }

    @Test
    public void interstitialShowsAtItsPlacement() {
        InterstitialJSBridge.setAdListener("{\"Show\":\"ad.interShow\",\"Close\":\"ad.interClose\"}");
        InterstitialJSBridge.load("inter-1");
        idle();
        assertTrue(InterstitialJSBridge.isAdReady("inter-1"));

        InterstitialJSBridge.show("inter-1", "level_end");
        idle();

        // Showing consumes the loaded ad, so readiness stays false until the next load.
        assertFalse(InterstitialJSBridge.isAdReady("inter-1"));
        assertEquals(Arrays.asList("ad.interShow", "ad.interClose"), js().stream().map(s -> s.substring(0, s.indexOf('('))).collect(Collectors.toList()));
        // The placement passed to show appears in an attribution payload as placement_id.
        assertTrue(log("DataAttribution").stream().anyMatch(msg -> msg.contains("\"placement_id\":\"level_end\"")));
    }

    @Test
    public void nativeAdShowsItsViewInTheAdLayout() {
        NativeJSBridge.setAdListener("{\"Loaded\":\"ad.nativeLoaded\"}");
        NativeJSBridge.load("native-1", "layout", "{}");
        idle();
        assertTrue(NativeJSBridge.isAdReady("native-1"));

        // No idle() is needed here: the test runs on the UI thread, where runOnUiThread runs its
        // action at once.
        NativeJSBridge.show("native-1");

        assertEquals(View.VISIBLE, shownInAdLayout(MaxNativeAdView.class).getVisibility());
        // The show consumes the loaded view, so a second show would do nothing until another load.
        assertFalse(NativeJSBridge.isAdReady("native-1"));
        assertTrue(js().get(0).startsWith("ad.nativeLoaded({\"unit_id\":\"native-1\""));
    }

    @Test
    public void rewardedVideoRewardsAndIsTaggedAsRewardedVideo() throws Exception {
        RewardedVideoJSBridge.setAdListener("{\"Show\":\"ad.rvShow\",\"Reward\":\"ad.rvReward\",\"Close\":\"ad.rvClose\"}");
        RewardedVideoJSBridge.load("rv-1");
        idle();
        assertTrue(RewardedVideoJSBridge.isAdReady("rv-1"));

        RewardedVideoJSBridge.show("rv-1");
        idle();

        // Reward arrives between Show and Close, so index 1 below is the reward call.
        assertEquals(Arrays.asList("ad.rvShow", "ad.rvReward", "ad.rvClose"), js().stream().map(s -> s.substring(0, s.indexOf('('))).collect(Collectors.toList()));
        assertTrue(js().get(1).contains("\"ad_format\":\"RewardedVideo\""));
        assertEquals("REWARDED_VIDEO", new JSONObject(adEvents().get(0).substring(9)).getString("ad_type"));
    }

    @Test
    public void emptyPlaceIdFailsToLoad() {
        RewardedVideoJSBridge.setAdListener("{\"LoadFailed\":\"ad.rvFailed\"}");
        RewardedVideoJSBridge.load("");
        idle();

        // The load fails with code -1 and the empty-id message, and the ad is never ready.
        assertEquals("ad.rvFailed({\"unit_id\":\"\",\"code\":-1,\"message\":\"Invalid ad unit id: it is empty\"})", js().get(0));
        assertFalse(RewardedVideoJSBridge.isAdReady(""));
    }

    @Test
    public void listenerRules() {
        InterstitialJSBridge.setAdListener("{\"Loaded\":\"ad.first\"}");
        InterstitialJSBridge.load("inter-2");
        idle();
        // bad JSON keeps the earlier map
        InterstitialJSBridge.setAdListener("{\"Loaded\":");
        InterstitialJSBridge.load("inter-2");
        idle();
        // an event with no key in the map calls no JS, though EVENT_AD still goes out
        InterstitialJSBridge.show("inter-2");
        idle();

        assertEquals(Arrays.asList("ad.first", "ad.first"), js().stream().map(s -> s.substring(0, s.indexOf('('))).collect(Collectors.toList()));
        // Four lines in total: the two Loaded events plus the Show and Close of the show.
        assertEquals(4, adEvents().size());
    }

    @Test
    public void networkAndFormatMappings() throws Exception {
        ADBase base = new ADBase();
        // Known network names map to their listed codes; an unknown name such as NewNet passes
        // through unchanged.
        String[][] networks = {{"Google AdMob", "2"}, {"APPLOVIN_EXCHANGE", "5"}, {"Unity Ads", "12"}, {"Pangle", "15"}, {"NewNet", "NewNet"}};
        for (String[] network : networks) {
            // An anonymous subclass fixes the network name, so each mapping is checked on its own.
            MaxAd ad = new MaxAd("u", MaxAdFormat.BANNER, null) {
                @Override
                public String getNetworkName() {
                    return network[0];
                }
            };
            assertEquals(network[1], base.AdInfo2JSONObject(ad).getString("network_name"));
        }
        // Labels map to the script's format names; NATIVE has no mapping and keeps its label.
        String[][] formats = {{"REWARDED", "RewardedVideo"}, {"BANNER", "Banner"}, {"INTER", "Interstial"}, {"NATIVE", "NATIVE"}};
        List<MaxAdFormat> maxFormats = Arrays.asList(MaxAdFormat.REWARDED, MaxAdFormat.BANNER, MaxAdFormat.INTERSTITIAL, MaxAdFormat.NATIVE);
        for (int i = 0; i < formats.length; i++) {
            // Also pins the MAX labels that the mapping keys on, so a changed label fails here.
            assertEquals(formats[i][0], maxFormats.get(i).getLabel());
            assertEquals(formats[i][1], base.AdInfo2JSONObject(new MaxAd("u", maxFormats.get(i), null)).getString("ad_format"));
        }
    }
}
