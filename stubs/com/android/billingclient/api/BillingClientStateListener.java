/*
 * Stand-in for Play Billing's BillingClientStateListener (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
