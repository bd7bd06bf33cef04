// Stand-in for Google Play Billing (not rebuilt here): an entry of the purchase history (the app only counts and logs them).
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    final String sku;
    final String purchaseToken;
    final long purchaseTime;

    PurchaseHistoryRecord(String sku, String purchaseToken, long purchaseTime) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }
}
