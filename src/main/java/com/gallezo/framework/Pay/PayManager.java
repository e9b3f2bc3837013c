/*
 * Runs an in-app purchase flow against Google Play Billing and a backend payment server, and
 * reports results to the JavaScript side as events. pay() asks the server to create an order. On
 * success, recharge() looks up the product and opens the Play purchase sheet. The purchases
 * listener hands each completed purchase to rechargeCheckToken(), which has the server verify the
 * token and then consumes the purchase. The steps share static fields (SKU, amount, order id, JSON
 * snapshots) that each step fills for the next, and rechargeCheckToken() saves them so
 * queryPurchasesInApp() can restore them and re-verify purchases left unconsumed.
 */
package com.gallezo.framework.Pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.gallezo.framework.Pay.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getActivity(), inherited from ToolBase, supplies the activity used both for preferences and for
 * launching the billing flow.
 */
public class PayManager  extends ToolBase {
    /**
     * Paths appended to AppConfig.PayBaseUrl: the first creates a server order in pay(), the
     * second verifies a purchase token in rechargeCheckToken().
     */
    private static final String RECHARGE = "api/payment/order";
    private static final String RECHARGE_CHECK_TOKEN =  "api/payment/orderCheck";

    /**
     * Single shared instance, built on the first ins() call; building it also creates and connects
     * the billing client.
     */
    private static PayManager _ins;
    /**
     * Static so the static methods can reach them, but assigned only in the constructor, so ins()
     * must have run before rechargeCheckToken() or queryPurchasesInApp() touch them.
     */
    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor sharedPreferencesEditor;
    public static PayManager ins(){
        if(_ins == null){
            _ins = new PayManager();
        }

        return _ins;
    }

    /**
     * Reached through ins(). Field initializers, including purchasesUpdatedListener further down,
     * finish before this body runs, so init() registers a non-null listener.
     */
    PayManager(){
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPref.edit();
        init(getActivity());
    }

    private static String TAG = PayManager.class.getName();

    /**
     * Per-purchase state shared by the asynchronous steps. pay() sets mSku and amount; the order
     * response sets orderId and orderJsonStr; the purchases listener sets googlePayJsonStr; the
     * check response sets orderCheckJsonStr. Each field holds a single value, so a new pay()
     * overwrites the previous purchase's data.
     */
    private static String mSku = "";
    /**
     * Created in init(). recharge(), consume() and queryPurchasesInApp() use it without a null
     * check, so they rely on ins() having been called first.
     */
    private static BillingClient mBillingClient;
    private static String amount = "";
    private static String orderId = "";
    private static String orderJsonStr = "";
    private static String googlePayJsonStr = "";
    private static JSONObject orderCheckJsonStr;
    /**
     * Reused holder whose response_body key is replaced by each purchase before it is serialized
     * into googlePayJsonStr.
     */
    private static JSONObject googlePayMap = new JSONObject();

    // 初始化结算客户端
    public void init(Context context) {
        // setListener 接收购买结果的通知
        // enablePendingPurchases 启用待处理的交易
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        //如果BillingClient没有连接好，那就建立连接
        if (!mBillingClient.isReady()) {
            // The connection completes asynchronously. Until onBillingSetupFinished reports OK,
            // isReady() stays false, and recharge() and queryPurchasesInApp() return without
            // acting.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    if (billingResult != null) {
                        //判断一下初始化结果
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "onBillingSetupFinished==ok");
                        } else {//上报异常原因
                            // A setup failure is reported to the JS error handler with the
                            // response code and debug message; nothing here retries the
                            // connection.
                            JSONObject j1 = new JSONObject();
                            try {
                                j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                                j1.put("eventID","新支付_去广告_初始化Billing失败");
                                j1.put("msg", billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            EventManager.emit(EventName.Event_JS_CALL_BACK,j1);

                        }
                    } else {
                        Log.i(TAG, "billingResult ==== null");
                    }
                }

                // Only logs. While the client is disconnected, the isReady() checks turn the
                // purchase and recovery calls into no-ops.
                @Override
                public void onBillingServiceDisconnected() {
                    Log.i(TAG, "onBillingServiceDisconnected");
                }
            });
        }else{
            Log.i(TAG, "mBillingClient.isReady()  false");
        }
    }

    //充值
    public static void recharge() {
        Log.i(TAG, "sku can buyeeeeee ");
        // Requires a ready client; otherwise the method ends without sending any JS callback.
        if (mBillingClient.isReady()) {
            Log.i(TAG, "sku can buyeeeeeeeeeeee "+mSku);
            // Queries details for one INAPP product, the SKU stored by pay(). launchBillingFlow
            // needs the ProductDetails object returned by this query, not the bare id.
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            // 内购商品ID
                            .setProductId(mSku)
                            // 内购类型
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            int responseCode = billingResult.getResponseCode();
                            //检查返回状态
                            if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList!=null) {
                                // Reached only when the code is OK and the list is non-null; any
                                // other combination takes the failure branch below.
                                for(int i=0;i<productDetailsList.size();++i) {
                                    ProductDetails skuDetails = productDetailsList.get(i);
                                    String productId = skuDetails.getProductId();
                                    // Launches the purchase sheet for the entry whose id matches
                                    // mSku. The purchase result does not come back here; it
                                    // arrives later in purchasesUpdatedListener.
                                    if (mSku.equals(productId)) {
                                        Log.i(TAG, "sku can buy ");
                                        Log.i(TAG, skuDetails.toString());
                                        ImmutableList productDetailsParamsList =
                                                ImmutableList.of(
                                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                .setProductDetails(skuDetails)
                                                                .build()
                                                );
                                        //发起购买
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();
                                        mBillingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                    }
                                }
                            }else {

                                // A lookup failure shows a toast, sends payResultFail for the
                                // purchase outcome, then sends paySendFlErrorMsg with the code,
                                // debug message and returned list.
                                SystemTool.showToast("goods search fail",false);

                                JSONObject j = new JSONObject();
                                try {
                                    j.put("CALL_BACK", "fl.adapter.payResultFail");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                                JSONObject j1 = new JSONObject();
                                try {
                                    j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                                    j1.put("eventID","新支付_去广告_获取商品列表_失败");
                                    j1.put("msg", "查询商品 code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + productDetailsList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                EventManager.emit(EventName.Event_JS_CALL_BACK,j1);
                            }
                        }
                    }
            );

        }
    }

    // 消耗商品
    // 消耗是在服务器端校验成功后进行的
    // 一定需要消耗商品，不然就无法重复购买。
    private static void consume(String purchaseToken,String method) {
        // 设置要消耗的商品，需要purchaseToken
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // 异步调用消耗方法，传入消耗参数和回调
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            // A successful consume only logs. On failure, the caller's method suffix is appended
            // to the event ID, so a failure on the recovery path (suffix _判断消费订单) is
            // distinguishable from the normal path (empty suffix).
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchaseToken);

                Log.i(PayManager.TAG, "-->" + purchaseToken);
                // A purchase left unconsumed after a failure is still reported as PURCHASED by
                // queryPurchasesAsync, so queryPurchasesInApp() can pick it up again.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "consume  success " );

                } else {

                    JSONObject j = new JSONObject();
                    try {
                        j.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                        j.put("eventID","新支付_去广告_支付_消耗失败"+method);
                        j.put("msg", billingResult.getResponseCode()+"===="+ billingResult.getDebugMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.emit(EventName.Event_JS_CALL_BACK,j);
                }
            }
        });
    }

    // 购买后商品没有consume，补单
    public static void queryPurchasesInApp() {
        // Recovery path for purchases that were paid but never consumed. It does nothing until
        // billing setup has finished, so calling it before the connection is ready has no effect.
        if (!mBillingClient.isReady())
            return;
        Log.i(TAG, "获取未支付的订单");

        List<Purchase> purchaseList = new ArrayList<>();

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A null list returns before the response code is even examined.
                        if (list==null)
                            return;
                        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                            // Copies the result into the list captured by this callback; the
                            // emptiness check below handles an OK response that contains no
                            // purchases.
                            purchaseList.clear();
                            purchaseList.addAll(list);

                            if (purchaseList != null && !purchaseList.isEmpty()) {
                                for (Purchase purchase : purchaseList) {
                                    // Only PURCHASED items are verified; items in any other state
                                    // are logged and left alone.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        Log.i(TAG, "开始消费订单"+purchase.getPurchaseToken());
                                        // Restores the single order last saved by
                                        // rechargeCheckToken(), which also overwrites the global
                                        // AppConfig.App_Id. Only one order is stored, so every
                                        // purchased item in this list is checked against these
                                        // same values; a key never saved reads as an empty string.
                                        mSku = sharedPref.getString("product_id","");
                                        AppConfig.App_Id = sharedPref.getString("appid","");
                                        orderId = sharedPref.getString("order_id","");
                                        amount = sharedPref.getString("amount","");
                                        orderJsonStr = sharedPref.getString("orderJsonStr","");
                                        googlePayJsonStr = sharedPref.getString("googlePayJsonStr","");
                                        Log.i(TAG, "开始消费订单"+mSku+" "+AppConfig.App_Id+" "+orderId+" "+amount);

                                        // The method suffix tags events from this path; a purchase
                                        // the server accepts is consumed inside
                                        // rechargeCheckToken().
                                        rechargeCheckToken(purchase,"_判断消费订单");

                                    } else {
                                        Log.i(TAG, "未支付的订单:");
                                    }
                                }
                            }
                        }
                    }
                }
        );


    }


    //支付
    public static void pay(String productId,int amount1,String reopen) {
        // Stored for recharge() and rechargeCheckToken(). For example, pay("sku_a", 600, ...)
        // leaves mSku as "sku_a" and amount as the string "600".
        mSku = productId;
        amount = amount1+"";
        // Used for signing and for the order snapshot. The form body below sends the same four
        // fields plus sign, so the two must stay in step for the signature to match what is sent.
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("appid", AppConfig.App_Id);
        params.put("source", "GooglePlay");
        params.put("amount", amount);

        // The signature is computed over the four fields before sign itself is added, so the
        // signature never covers its own value.
        String sign =  Util.sign(params);
        params.put("sign",sign);

        // Captured before the request is sent, so the snapshot records when the request started.
        long currentTime = System.currentTimeMillis();
        // A new client is built on every call, with a 5-second read timeout; a slower reply ends
        // in onFailure.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        FormBody formBody = new FormBody.Builder()
                .add("product_id", productId)
                .add("appid", AppConfig.App_Id)
                .add("source", "GooglePlay")
                .add("amount", amount)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder()
                .url(AppConfig.PayBaseUrl+ RECHARGE)
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .addHeader("x-access-token", AppConfig.LoginToken)
                .addHeader("client-ver",SystemTool.versionName())
                .addHeader("appid", AppConfig.App_Id)
                .post(formBody)
                .build();

        // Asynchronous: pay() returns at once, and both callbacks run on an OkHttp worker thread
        // rather than the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " +e.toString());




                // A transport failure ends the purchase before any Play UI appears: payResultFail
                // is sent, then the exception message under its own event ID.
                JSONObject j = new JSONObject();
                try {
                    j.put("CALL_BACK", "fl.adapter.payResultFail");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                JSONObject j1 = new JSONObject();
                try {
                    j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                    j1.put("eventID","新支付_去广告_支付订单接口_失败3");
                    j1.put("msg", e.getMessage().toString());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                EventManager.emit(EventName.Event_JS_CALL_BACK,j1);

                Log.d(TAG, "onFailure: " +e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once as a string. The server JSON carries a code field,
                    // where 1000 means the order was created.
                    String s = response.body().string();
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 1000){
                        Log.d(TAG, "onSuccess: " + s);

                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // The server's order_id is kept for the verification request. A missing
                        // data or order_id key throws JSONException and lands in the catch below.
                        orderId = dataJson.getString("order_id");

                        // Snapshot of this exchange, shaped like {request_time:"<millis>",
                        // request_params:{product_id, appid, source, amount, sign},
                        // response_body:{code:1000, ...}}; sendPayProcessMsg() later sends it
                        // along with the verification snapshot.
                        JSONObject j1 = new JSONObject();
                        j1.put("request_time", ""+currentTime);
                        j1.put("request_params", new JSONObject(params));
                        j1.put("response_body", jsonObject);
                        orderJsonStr = j1.toString();


                        // Only a created order leads to the Play purchase. recharge() runs on this
                        // worker thread, and the flow itself is launched from its query callback.
                        recharge();
                    }else {


                        // For any code other than 1000, the server's msg, after Util.utfDecode,
                        // becomes the error text.
                        String utfDecode = Util.utfDecode(jsonObject.getString("msg"));
                        Log.d(TAG, "onFailure: " +  utfDecode);

                        JSONObject j = new JSONObject();
                        try {
                            j.put("CALL_BACK", "fl.adapter.payResultFail");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                        JSONObject j1 = new JSONObject();
                        try {
                            j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                            j1.put("eventID","新支付_去广告_支付订单接口_失败");
                            j1.put("msg", utfDecode);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        EventManager.emit(EventName.Event_JS_CALL_BACK,j1);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON or a missing key lands here; this path sends only the error
                    // event, not payResultFail.
                    e.printStackTrace();



                    JSONObject j = new JSONObject();
                    try {
                        j.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                        j.put("eventID","新支付_去广告_支付订单接口_失败1");
                        j.put("msg", e.getMessage().toString());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                }

            }
        });


    }


    //服务器校验订单
    public static void rechargeCheckToken(Purchase purchase,String method) {
        Log.d(TAG, "订单号" + purchase.getPurchaseToken());

        // Apart from the token, every field comes from the static state. On the normal path, pay()
        // and the order response set it; on the recovery path, queryPurchasesInApp() sets it from
        // preferences.
        Map<String, String> params = new HashMap<>();
        params.put("product_id", mSku);
        params.put("appid", AppConfig.App_Id);
        params.put("source", "GooglePlay");
        params.put("amount", amount);
        params.put("order_token", purchase.getPurchaseToken());
        params.put("order_id", orderId);

        // Signed over six fields; as in pay(), sign is added only after the signature is computed.
        String sign =  Util.sign(params);
        params.put("sign",sign);


        //保存订单信息，供补单时读取
        sharedPreferencesEditor.putString("product_id",mSku);
        sharedPreferencesEditor.putString("appid",AppConfig.App_Id);
        sharedPreferencesEditor.putString("order_id",orderId);
        sharedPreferencesEditor.putString("amount",amount);
        sharedPreferencesEditor.putString("orderJsonStr",orderJsonStr);
        sharedPreferencesEditor.putString("googlePayJsonStr",googlePayJsonStr);
        // commit() writes synchronously, so the order is stored before the check request is sent;
        // queryPurchasesInApp() reads these same keys back.
        sharedPreferencesEditor.commit();


        long currentTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        FormBody formBody = new FormBody.Builder()
                .add("product_id",mSku)
                .add("appid", AppConfig.App_Id)
                .add("source", "GooglePlay")
                .add("amount", amount)
                .add("order_token",purchase.getPurchaseToken())
                .add("order_id",orderId)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder()
                .url(AppConfig.PayBaseUrl+ RECHARGE_CHECK_TOKEN)
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .addHeader("x-access-token", AppConfig.LoginToken)
                .addHeader("client-ver", SystemTool.versionName())
                .addHeader("appid", AppConfig.App_Id)
                .post(formBody)
                .build();

        // The failure path, the response path and the parse-error path each record
        // orderCheckJsonStr and then call sendPayProcessMsg().
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " +e.toString());

                JSONObject j = new JSONObject();
                try {
                    j.put("CALL_BACK", "fl.adapter.payResultFail");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                JSONObject j1 = new JSONObject();
                try {
                    j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                    j1.put("eventID","新支付_去广告_校验订单接口_失败3");
                    j1.put("msg", e.getMessage());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                EventManager.emit(EventName.Event_JS_CALL_BACK,j1);



                // Here response_body holds the exception text instead of the server JSON.
                JSONObject j3 = new JSONObject();
                try {
                    j3.put("request_time", ""+currentTime);
                    j3.put("request_params", new JSONObject(params));
                    j3.put("response_body", e.toString());

                    orderCheckJsonStr = j3;

                    //发送埋点
                    sendPayProcessMsg();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String s = response.body().string();
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // 1000 means the server accepted the purchase token.
                    if (code == 1000){

                        // Consumption starts only after the server has accepted the token.
                        // payResultSuccess is sent right after, without waiting for the consume
                        // result.
                        consume(purchase.getPurchaseToken(),method);

                        Log.d(TAG, "onSuccess: " + s);

                        JSONObject j = new JSONObject();
                        try {
                            j.put("CALL_BACK", "fl.adapter.payResultSuccess");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        EventManager.emit(EventName.Event_JS_CALL_BACK,j);
                    }else {

                        // On rejection the purchase is not consumed, so it stays owned and a later
                        // queryPurchasesInApp() call checks it again.
                        String utfDecode = Util.utfDecode(jsonObject.getString("msg"));
                        Log.d(TAG, "onFailure: " +  utfDecode);


                        JSONObject j = new JSONObject();
                        try {
                            j.put("CALL_BACK", "fl.adapter.payResultFail");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        EventManager.emit(EventName.Event_JS_CALL_BACK,j);

                        JSONObject j1 = new JSONObject();
                        try {
                            j1.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                            j1.put("eventID","新支付_去广告_校验订单接口_失败");
                            j1.put("msg", utfDecode);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        EventManager.emit(EventName.Event_JS_CALL_BACK,j1);
                    }


                    // Built for both accepted and rejected codes, so the tracking event goes out
                    // either way.
                    JSONObject j3 = new JSONObject();
                    j3.put("request_time", ""+currentTime);
                    j3.put("request_params", new JSONObject(params));
                    j3.put("response_body", jsonObject);

                    orderCheckJsonStr = j3;
                    //发送埋点
                    sendPayProcessMsg();
                } catch (JSONException e) {
                    e.printStackTrace();



                    // On a parse failure, the method suffix is appended to the event ID here as
                    // well.
                    JSONObject j = new JSONObject();
                    try {
                        j.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                        j.put("eventID","新支付_去广告_校验订单接口_失败1"+method);
                        j.put("msg", e.getMessage());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    EventManager.emit(EventName.Event_JS_CALL_BACK,j);


                    JSONObject j3 = new JSONObject();
                    try {
                        j3.put("request_time", ""+currentTime);
                        j3.put("request_params", params);
                        j3.put("response_body", e.toString());

                        orderCheckJsonStr = j3;

                        //发送埋点
                        sendPayProcessMsg();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }


                }
            }
        });


    }


    /**
     * Receives the results of launchBillingFlow calls; init() registers it on the billing client.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {



            JSONObject js = new JSONObject();

            // OK with a non-null list: each purchase is recorded and then verified. The checks run
            // asynchronously and read the same static SKU, amount and order id.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    try {
                        // Rebuilt from the shared googlePayMap for each purchase, so at the moment
                        // rechargeCheckToken() saves it to preferences, it describes the purchase
                        // about to be checked.
                        googlePayMap.put("response_body",purchase);
                        googlePayJsonStr = googlePayMap.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rechargeCheckToken(purchase,"");
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                //取消
                Log.i(TAG, "-->" + "支付取消");

                // A cancellation maps to payResultCancel and sends no error report.
                try {
                    js.put("CALL_BACK", "fl.adapter.payResultCancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //其他错误按失败处理
                try {
                    // Any other code, or OK with a null list, counts as failure; besides
                    // payResultFail, the code and debug message are sent as an error report.
                    js.put("CALL_BACK", "fl.adapter.payResultFail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject j = new JSONObject();
                try {
                    j.put("CALL_BACK", "fl.adapter.paySendFlErrorMsg");
                    j.put("eventID","新支付_去广告_购买sdk_失败");
                    j.put("msg", billingResult.getResponseCode()+"===="+ billingResult.getDebugMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventManager.emit(EventName.Event_JS_CALL_BACK,j);
            }

            // js is emitted on every branch. On the OK path it has no CALL_BACK entry, because
            // success or failure comes later from the verification response.
            EventManager.emit(EventName.Event_JS_CALL_BACK,js);
        }
    };





    //支付流程中 发送埋点
    public static void sendPayProcessMsg() {
        // Bundles the three snapshots and the user id, then serializes them with toString(), so
        // ext_params carries a string rather than a nested object.
        JSONObject j = new JSONObject();
        try {
            // Values are whatever the latest steps left behind. orderCheckJsonStr is null until a
            // verification attempt records it, and JSONObject.put with a null value removes the
            // key, so in that case the field is absent.
            j.put("orderCheckJsonStr", orderCheckJsonStr);
            j.put("orderJsonStr", orderJsonStr);
            j.put("googlePayJsonStr", googlePayJsonStr);
            j.put("user_tag", DeviceData.USER_ID);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CALL_BACK", "fl.adapter.paySendFlMsg");
                jsonObject.put("ext_params", j.toString() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.emit(EventName.Event_JS_CALL_BACK,jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
