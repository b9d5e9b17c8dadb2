/*
 * Stand-in for Play Billing's ProductDetailsResponseListener (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
