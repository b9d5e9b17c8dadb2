/*
 * Stand-in for Play Billing's ConsumeResponseListener (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
