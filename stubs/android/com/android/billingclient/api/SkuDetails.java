// Stand-in for Google Play Billing (not rebuilt here): a product answered by querySkuDetailsAsync.
// The app only stores it and passes it back to BillingFlowParams (and logs it as JSON).
package com.android.billingclient.api;

public final class SkuDetails {
    final String productId;
    final String type;

    SkuDetails(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }
}
