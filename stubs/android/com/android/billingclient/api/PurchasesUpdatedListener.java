// Stand-in for Google Play Billing (not rebuilt here): receives purchases (here only those a test records).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
