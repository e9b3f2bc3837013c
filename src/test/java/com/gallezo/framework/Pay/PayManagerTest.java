/*
 * Tests PayManager's purchase flow end to end against a local PayServer and BillingClient, judged
 * by the script calls it hands to the page and by its log. start() builds a fresh server and sets
 * AppConfig before launching the activity and running AppInit, and stop() shuts that server down.
 * Each test starts a purchase with PayManager.pay and waits through awaitJs for a result script.
 * It then reads the records sent with paySendFlMsg through payRecords. BillingClient keeps
 * unconsumed purchases in static state, so they outlive a single test.
 */
package com.gallezo.framework.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Pay.utils.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

import payserver.PayServer;

public class PayManagerTest extends AppTestBase {
    private PayServer server;

    @Before
    public void start() throws Exception {
        server = new PayServer();
        // Set before launch and AppInit, so whatever they start already uses this test's server
        // and app id.
        AppConfig.PayBaseUrl = server.url();
        AppConfig.App_Id = "app-1";
        launch(new Intent());
        BaseApplication.AppInit("");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JSONObject payRecords() throws Exception {
        String script = awaitJs("fl.adapter.paySendFlMsg");
        // Takes the text between the first '(' and the last character as the call's JSON argument,
        // whose ext_params entry is itself a JSON string of records.
        JSONObject payload = new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        return new JSONObject(payload.getString("ext_params"));
    }

    private static void awaitConsumed() {
        // The awaited text must match PayManager's log line exactly, two spaces included.
        await(() -> log(PayManager.class.getName()).contains("consume  success "));
    }

    @Test
    public void unpaidFlowIsCancelled() {
        // Without payNextFlow(), BillingClient answers this flow with USER_CANCELED.
        PayManager.pay("gems", 100, "");

        awaitJs("fl.adapter.payResultCancel");
    }

    @Test
    public void paidFlowIsVerifiedWithTheServersOrderAndConsumed() throws Exception {
        BillingClient.payNextFlow();
        PayManager.pay("gems", 100, "");

        awaitJs("fl.adapter.payResultSuccess");
        JSONObject records = payRecords();
        String orderId = new JSONObject(records.getString("orderJsonStr")).getJSONObject("response_body").getJSONObject("data").getString("order_id");
        String token = new JSONObject(new JSONObject(records.getString("googlePayJsonStr")).getString("response_body")).getString("purchaseToken");
        JSONObject check = records.getJSONObject("orderCheckJsonStr");
        // The check must carry the order id from the server's order reply and the token from the
        // store's purchase.
        assertEquals(orderId, check.getJSONObject("request_params").getString("order_id"));
        assertEquals(token, check.getJSONObject("request_params").getString("order_token"));
        assertEquals(1000, check.getJSONObject("response_body").getInt("code"));
        awaitConsumed();
    }

    @Test
    public void refusedOrderFailsWithTheServersDecodedMessage() {
        PayManager.pay("", 100, "");

        awaitJs("fl.adapter.payResultFail");
        assertTrue(awaitJs("fl.adapter.paySendFlErrorMsg").contains("\"msg\":\"缺少参数 product_id\""));
    }

    @Test
    public void purchaseLeftByAnUnreachableServerIsRestoredLater() throws Exception {
        BillingClient.payNextFlow();
        PayManager.pay("gems", 100, "");
        // the order is made once the store's answer waits on the main thread: then the server goes
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        // A server started and stopped at once leaves a URL with nothing behind it, so the order
        // check fails.
        PayServer gone = new PayServer();
        gone.stop();
        AppConfig.PayBaseUrl = gone.url();

        awaitJs("fl.adapter.payResultFail");
        JSONObject failedCheck = payRecords().getJSONObject("orderCheckJsonStr").getJSONObject("request_params");
        // Cleared so the waits below find what the restore writes, not the failed attempt's
        // output.
        ShadowLog.clear();

        AppConfig.PayBaseUrl = server.url();
        PayManager.queryPurchasesInApp();

        awaitJs("fl.adapter.payResultSuccess");
        JSONObject check = payRecords().getJSONObject("orderCheckJsonStr").getJSONObject("request_params");
        assertEquals(failedCheck.getString("order_id"), check.getString("order_id"));
        assertEquals(failedCheck.getString("order_token"), check.getString("order_token"));
        awaitConsumed();
    }

    @Test
    public void signIsTheMd5OfTheSortedParams() {
        // Filled out of key order, so the expected hash holds only if Util.sign sorts the keys
        // itself.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("source", "GooglePlay");
        params.put("product_id", "gems");
        params.put("appid", "app-1");
        params.put("amount", "100");

        assertEquals("6b6a6fafb5e310f756a40f50bb3d3248", Util.sign(params));
    }
}
