// Stand-in for Google Play Billing (not rebuilt here): a purchase. Only BillingClient.Testing.recordPurchase makes one.
package com.android.billingclient.api;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }

    final String sku;
    final String purchaseToken;
    final int purchaseState;
    final long purchaseTime;

    /**
     * Takes fields directly, unlike Play Billing's public JSON-and-signature constructor.
     */
    Purchase(String sku, String purchaseToken, int purchaseState, long purchaseTime) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
