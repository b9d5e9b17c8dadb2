/*
 * Stand-in for Play Billing's BillingClient (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * newBuilder builds the client of this machine, where no billing service runs: every call
 * answers BILLING_UNAVAILABLE, so nothing is ever paid.
 */
public abstract class BillingClient {

    /**
     * Only some of the library's response codes are defined here; others, such as DEVELOPER_ERROR
     * and ITEM_NOT_OWNED, are missing.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    /**
     * The Context is ignored here, while the library's builder uses it to reach the Play Store's
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract boolean isReady();

    public abstract int getConnectionState();

    public abstract void endConnection();

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static final class Builder {
        /**
         * The listener is dropped and never called, unlike the library, which reports purchase
         * updates to it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new Unavailable();
        }
    }

    /** The client where no billing service answers. */
    static final class Unavailable extends BillingClient {
        private static BillingResult unavailable() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(unavailable());
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.DISCONNECTED;
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            listener.onProductDetailsResponse(unavailable(), new QueryProductDetailsResult(List.of()));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // The library's client opens the purchase screen here; this one shows nothing and
            // returns at once.
            return unavailable();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(unavailable());
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(unavailable(), params.getPurchaseToken());
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(unavailable(), List.of());
        }
    }
}
