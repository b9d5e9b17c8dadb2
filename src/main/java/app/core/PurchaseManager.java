/*
 * Wraps the Google Play Billing client to sell one-time in-app products and to deliver them to a
 * PurchaseListener. initBillingClient builds the client and connects. A successful setup loads
 * product details for every id in productIds and premiumIds into productDetailsMap, and once those
 * arrive the existing purchases are queried. launchPurchaseFlow refuses to run until that chain
 * has set connected and productsLoaded. Each completed purchase from onPurchasesUpdated, the
 * owned-item query or the startup query is routed the same way: ids in productIds are consumed and
 * others are acknowledged, and the listener's onPurchased fires after the billing call reports OK,
 * or at once for an item already acknowledged.
 */
package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PurchaseManager{

    /**
     * isConsumable treats ids listed here as consumable, so they are consumed after purchase and
     * the same item can be bought again.
     */
    public final String  []productIds = new String[]{"treasure_chest","burger","croissant","coffee"};
    /**
     * Premium ids are queried with the others but are not in productIds, so their purchases are
     * acknowledged rather than consumed.
     */
    public final String[] premiumIds = new String[]{"premium_status"};

    /**
     * Set only after a successful product-details query; launchPurchaseFlow reports
     * BILLING_NOT_READY while it is false.
     */
    public boolean productsLoaded = false;
    /**
     * Follows the setup result and disconnect events; launchPurchaseFlow starts a reconnect when
     * it finds this false.
     */
    public boolean connected = false;
    /**
     * May be null; every notifying path checks it first, so events with no listener set are
     * dropped.
     */
    public PurchaseListener listener = null;
    /**
     * Keeps the id whose flow launched with OK and is reset to empty on any other launch status.
     */
    public String pendingProductId = "";

    /**
     * Error categories passed to PurchaseListener.onError; several response codes can map to one
     * category, e.g. SERVICE_DISCONNECTED and SERVICE_UNAVAILABLE from launchBillingFlow both
     * become NO_INTERNET_CONNECTION.
     */
    public enum BillingError {
        NO_INTERNET_CONNECTION,
        BILLING_NOT_READY,
        NO_PRODUCT_INFORMATION,
        BAD_INTERNET_CONNECTION,
        SERVER_DID_NOT_RETURN_DATA,
        PURCHASE_CANCELED;
    }

    public BillingClient billingClient;

    public final Activity activity;

    /**
     * Keyed by product id from the details query; getPrice and launchPurchaseFlow look products up
     * here, so an id missing from the query result has no price and cannot be bought.
     */
    public final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();


    public PurchaseManager(Activity activity_) {
        this.activity = activity_;
    }

    /**
     * Must run before any other billing call because it creates billingClient. Pending one-time
     * purchases are enabled; such purchases still reach the update callback but are skipped by the
     * PURCHASED checks.
     */
    public void initBillingClient(){
        // Adapts the library listener to onPurchasesUpdated; the cast only narrows the list type.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult,(List<Purchase>) purchases);

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        connect();
    }

    /**
     * Asynchronous: connected becomes true only when setup later finishes with OK, and that same
     * callback starts the product-details load.
     */
    public final void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // billing service conectado
                    connected = true;
                    // Chained here so every successful reconnect reloads productDetailsMap.
                    loadProductDetails();
                } else {
                    connected = false;
                }
            }
        });
    }

    public final void loadProductDetails() {
        // This local list shadows the productIds field and holds the consumable ids followed by
        // the premium ids.
        List<String> productIds = allProductIds();

        List<QueryProductDetailsParams.Product> productList = buildProductQueryList(productIds);

        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        // The result arrives in a library callback; until the first OK result, productsLoaded
        // stays false.
        billingClient.queryProductDetailsAsync(productDetailsParams, (billingResult, productDetailsResult) -> onProductDetails(billingResult,productDetailsResult));
    }

    /**
     * On a non-OK result nothing is stored and no purchase query follows, so buying stays blocked
     * until a later reconnect reloads the details.
     */
    public final void onProductDetails(BillingResult result, QueryProductDetailsResult productDetailsResult) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // productDetails está listo
            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();

            for (ProductDetails productDetails : productDetailsList) {
                String productId = productDetails.getProductId();
                // put overwrites any earlier entry for the same id, so a reload replaces older
                // details.
                productDetailsMap.put(productId, productDetails);
            }
            productsLoaded = true;
            // Querying owned purchases only after details load lets purchases left unconsumed or
            // unacknowledged from before be finished at startup.
            queryPurchases();
        }
    }

    /**
     * Receives the outcome of flows started by launchPurchaseFlow. Response codes not listed in
     * the switch are ignored without notifying the listener.
     */
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        switch (billingResult.getResponseCode()){
            case BillingClient.BillingResponseCode.OK -> {
                // compra actualizada exitosamente
                if (purchases == null) {
                    notifyError(BillingError.SERVER_DID_NOT_RETURN_DATA);
                }
                else {
                    for (Purchase purchase : purchases){
                        // Pending and other non-completed purchases are skipped here.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                        // Only the first product id of a purchase decides between consuming and
                        // acknowledging.
                        String productId = purchase.getProducts().get(0);
                        if(isConsumable(productId))
                            consumePurchase(purchase);
                        else
                            handlePurchase(purchase);
                    }
                }
            }
            case BillingClient.BillingResponseCode.USER_CANCELED ->
                notifyError(BillingError.PURCHASE_CANCELED);
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                // el ítem ya pertenece al usuario: se entregan las compras registradas
                deliverOwnedPurchases();
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                notifyError(BillingError.NO_INTERNET_CONNECTION);
            }
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                notifyError(BillingError.BAD_INTERNET_CONNECTION);
        }
    }

    /**
     * Checks run in order: connection, then client readiness with loaded details, then product
     * lookup. The first failure reports its error and returns. Only the launch status is handled
     * here; the purchase itself arrives later in onPurchasesUpdated.
     */
    public void launchPurchaseFlow(String productId) {
        if (!connected) {
            notifyError(BillingError.NO_INTERNET_CONNECTION);
            // The reconnect runs in the background; the caller has to start the purchase again
            // once it succeeds.
            connect();
            return;
        }

        if (!billingClient.isReady() || !productsLoaded) {
            notifyError(BillingError.BILLING_NOT_READY);
            return;
        }

        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null) {
            notifyError(BillingError.NO_PRODUCT_INFORMATION);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int status = billingResult.getResponseCode();

        // Example: a launch returning OK keeps the id here, while any other status, such as
        // USER_CANCELED, clears it to empty.
        pendingProductId = productId;

        if (status != BillingClient.BillingResponseCode.OK) pendingProductId = "";

        // Statuses outside these cases notify nothing.
        switch (status){
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> notifyError(BillingError.NO_INTERNET_CONNECTION);
            case BillingClient.BillingResponseCode.USER_CANCELED -> notifyError(BillingError.PURCHASE_CANCELED);
            case BillingClient.BillingResponseCode.OK -> {}
        }
    }

    /**
     * Used for non-consumable products. An unacknowledged purchase reaches onPurchased only after
     * the acknowledge call succeeds. An already acknowledged one, such as an owned premium item
     * found by the startup query, is reported at once so the app can restore it.
     */
    public final void handlePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            // reconocer la compra
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,billingResult -> onAcknowledged(purchase,billingResult));
        } else {
            // Ya reconocida
            if (listener != null)
                listener.onPurchased(purchase.getProducts().get(0));
        }
    }

    /**
     * A failed acknowledge is silent: no error reaches the listener, and the purchase is only
     * retried when a later query routes it here again.
     */
    public final void onAcknowledged(Purchase purchase,@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Compra reconocida correctamente
            if (listener != null)
                listener.onPurchased(purchase.getProducts().get(0));
        }
    }

    /**
     * Consuming lets the consumable be bought again; onPurchased fires only from onConsumed.
     */
    public final void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams,(billingResult, outToken) -> onConsumed(purchase,billingResult,outToken));
    }

    /**
     * A failed consume sends no callback and no error, so the item is not granted here.
     */
    public final void onConsumed(Purchase purchase,@NonNull BillingResult billingResult, String outToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && listener != null)
            listener.onPurchased(purchase.getProducts().get(0));
    }

    /**
     * Queries only INAPP purchases, which matches the INAPP type used for every product query.
     */
    public final void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> onQueryPurchases(billingResult,purchases));
    }

    /**
     * Uses the same routing as onQueryPurchases, but does not call onQueryFinished, and a failed
     * or null result ends it silently.
     */
    private void deliverOwnedPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                String productId = purchase.getProducts().get(0);
                if (isConsumable(productId))
                    consumePurchase(purchase);
                else
                    handlePurchase(purchase);
            }
        });
    }

    /**
     * onQueryFinished fires whether or not the query succeeded, so the listener learns that the
     * startup check is over even on failure; the list is read only on OK.
     */
    public final void onQueryPurchases(@NonNull BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)  {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String productId = purchase.getProducts().get(0);
                    if (isConsumable(productId)) {
                        consumePurchase(purchase);
                    } else {
                        handlePurchase(purchase);
                    }
                }
            }
        }
        if (listener != null)
            listener.onQueryFinished();
    }

    /**
     * Linear scan over productIds; a null id returns false because equals is called on the array
     * entries.
     */
    public final boolean isConsumable(String productId) {
        for (String id : productIds)
            if (id.equals(productId)) return true;
        return false;
    }

    /**
     * Ends the connection only when the client reports CONNECTED; the connected flag is not
     * cleared here.
     */
    public void disconnect() {
        if(billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED)
            billingClient.endConnection();
    }

    /**
     * Returns the store-formatted one-time price, or an empty string when details have not loaded
     * or the product has no one-time offer.
     */
    public String getPrice(String productId) {
        ProductDetails productDetails = productDetailsMap.get(productId);
        if(productDetails != null){
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (oneTimePurchaseOfferDetails != null)
                return oneTimePurchaseOfferDetails.getFormattedPrice();
        }
        return "";
    }

    public final void notifyError(BillingError error) {
        if(listener != null){
            listener.onError(error);
        }
    }

    /**
     * Consumables first, then premium ids, in a new list on each call.
     */
    public final List<String> allProductIds() {
        List<String> allProductIds = new ArrayList<>();
        allProductIds.addAll(Arrays.asList(productIds));
        allProductIds.addAll(Arrays.asList(premiumIds));
        return allProductIds;
    }

    /**
     * Every id is queried as INAPP, so one query covers all products.
     */
    public final List<QueryProductDetailsParams.Product> buildProductQueryList(List<String> allProductIds) {
        List<QueryProductDetailsParams.Product> querylist = new ArrayList<>();
        for (String id : allProductIds)
            querylist.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        return querylist;
    }

    /**
     * Replaces any previous listener; passing null silences all callbacks.
     */
    public void setListener2(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to grant items, show errors and learn when the startup purchase
     * query has finished.
     */
    public interface PurchaseListener{
        void onPurchased(String productId);
        void onError(BillingError billingError);
        void onQueryFinished();
    }

}
