/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
