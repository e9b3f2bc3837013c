// Stand-in for Google Play Billing's client, with the store's side kept here. It connects at
// once, finds every product id asked but an empty one, and keeps this user's unconsumed
// purchases. A purchase flow answers unpaid (USER_CANCELED), unless a test's own call to
// payNextFlow() makes the next one pay. Callbacks come on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    private static final List<Purchase> unconsumed = new CopyOnWriteArrayList<>();
    private static volatile boolean payNextFlow;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow pays. */
    public static void payNextFlow() {
        payNextFlow = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always connects with OK here and never calls onBillingServiceDisconnected, while the library
     * can fail setup or report a lost connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (!product.productId.isEmpty()) found.add(new ProductDetails(product.productId, product.productType));
        }
        BillingResult result = found.isEmpty()
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No such product")
                : new BillingResult(BillingResponseCode.OK, "");
        main.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    /**
     * Returns OK without showing any purchase screen; the library's result can report that the
     * flow could not start.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = payNextFlow;
        payNextFlow = false;
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        main.post(() -> {
            if (paid) {
                Purchase purchase = new Purchase(product.getProductId(), UUID.randomUUID().toString());
                unconsumed.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = unconsumed.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        BillingResult result = consumed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * The product type in params is ignored, so every unconsumed purchase comes back; the library
     * returns only purchases of the asked type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(unconsumed);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
