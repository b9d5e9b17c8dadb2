/*
 * Stand-in for Play Billing's PurchasesUpdatedListener (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
