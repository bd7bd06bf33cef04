// Stand-in for Google Play Billing (not rebuilt here): BillingClient as MainActivity calls it.
// Always answers UNPAID: setup finishes OK, purchase history is empty, SKU details come back for the
// asked ids, launchBillingFlow records the request and returns OK but never buys anything.
// Only a test's own call to BillingClient.Testing.recordPurchase(...) produces a purchase.
// Every callback is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /** Response codes the callers compare with. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {}
    }

    /** Product types the callers pass. */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {}
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        /**
         * Ignored here; Play Billing's build() fails unless it is called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // Shared state of this process: connected clients, purchases recorded by tests, requests seen.
    private static final List<BillingClient> connected = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<String> launchedSkus = new ArrayList<>();
    private static final List<String> acknowledgedTokens = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onBillingServiceDisconnected, unlike Play Billing after a lost connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        synchronized (BillingClient.class) {
            if (!connected.contains(this)) connected.add(this);
        }
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        synchronized (BillingClient.class) {
            connected.remove(this);
        }
    }

    /**
     * Ignores skuType, unlike Play Billing, which returns only purchases of that type.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<PurchaseHistoryRecord> history = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : purchases) {
                history.add(new PurchaseHistoryRecord(p.sku, p.purchaseToken, p.purchaseTime));
            }
        }
        post(() -> responseListener.onPurchaseHistoryResponse(ok(), history));
    }

    /**
     * Answers every id, even ones unknown to the store; Play Billing omits those.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        post(() -> responseListener.onSkuDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            launchedSkus.add(params.skuDetails == null ? null : params.skuDetails.productId);
        }
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            acknowledgedTokens.add(params.purchaseToken);
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    /**
     * Every call answers OK even without startConnection; Play Billing answers
     * SERVICE_DISCONNECTED then.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Hooks for tests only; the app never calls these. */
    public static final class Testing {
        private Testing() {}

        /**
         * Records a purchase of {@code sku}: from now on the purchase history returns it, and every
         * connected client's PurchasesUpdatedListener receives it (OK, PURCHASED), posted to the main looper.
         */
        public static Purchase recordPurchase(String sku) {
            final Purchase purchase = new Purchase(sku, "test-token-" + sku + "-" + System.nanoTime(),
                    Purchase.PurchaseState.PURCHASED, System.currentTimeMillis());
            final List<BillingClient> targets;
            synchronized (BillingClient.class) {
                purchases.add(purchase);
                targets = new ArrayList<>(connected);
            }
            for (final BillingClient client : targets) {
                if (client.listener != null) {
                    post(() -> {
                        List<Purchase> list = new ArrayList<>();
                        list.add(purchase);
                        client.listener.onPurchasesUpdated(ok(), list);
                    });
                }
            }
            return purchase;
        }

        /** SKU ids passed to launchBillingFlow, in order. */
        public static List<String> launchedFlows() {
            synchronized (BillingClient.class) {
                return Collections.unmodifiableList(new ArrayList<>(launchedSkus));
            }
        }

        /** Purchase tokens passed to acknowledgePurchase, in order. */
        public static List<String> acknowledgedTokens() {
            synchronized (BillingClient.class) {
                return Collections.unmodifiableList(new ArrayList<>(acknowledgedTokens));
            }
        }

        /** Back to unpaid: forgets purchases, requests and connected clients. */
        public static void reset() {
            synchronized (BillingClient.class) {
                connected.clear();
                purchases.clear();
                launchedSkus.clear();
                acknowledgedTokens.clear();
            }
        }
    }
}
