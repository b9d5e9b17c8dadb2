/*
 * Builds one row per product id from PurchaseManager, names it from the string resource whose name
 * is the id, and wires its button to the purchase flow. The billing client starts only after all
 * rows exist, since onQueryFinished fills prices by walking those rows and reading each row's tag.
 * Results come back through the listener: a non-consumable purchase sets the running state, and an
 * error is shown with its name made readable.
 */
package com.ixviria.perfectclick.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PurchaseManager;
import base.BaseActivity;
import resources.LayoutRes;
import resources.ServiceState;
import resources.StringRes;
import resources.ViewRes;

/**
 * Lists the products with their prices and buys them. Premium makes the app pro.
 */
public class BuyProActivity extends BaseActivity implements PurchaseManager.PurchaseListener {
    public PurchaseManager purchases;
    private ViewGroup productList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBuyPro);
        productList = findViewById(ViewRes.productList);
        purchases = new PurchaseManager(this);
        // The listener is registered before initBillingClient, so its callbacks have a receiver.
        purchases.setListener2(this);
        for (String productId : purchases.allProductIds()) {
            View row = getLayoutInflater().inflate(LayoutRes.productRow, productList, false);
            // The tag holds the product id; onQueryFinished reads it to look up the price.
            row.setTag(productId);
            ((TextView) row.findViewById(ViewRes.productName)).setText(
                    getResources().getIdentifier(productId, "string", getPackageName()));
            row.findViewById(ViewRes.buyButton).setOnClickListener(v -> purchases.launchPurchaseFlow(productId));
            productList.addView(row);
        }
        purchases.initBillingClient();
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection opened in onCreate.
        purchases.disconnect();
        super.onDestroy();
    }

    @Override
    public void onPurchased(String productId) {
        if (!purchases.isConsumable(productId)) {
            // Only non-consumable products set the running state; consumables just show the toast.
            ServiceState.setRunning(true);
        }
        Toast.makeText(this, StringRes.purchaseDone, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(PurchaseManager.BillingError billingError) {
        // The enum name is lower-cased with '_' turned to spaces: an error named X_Y shows as "x
        // y".
        Toast.makeText(this, getString(StringRes.purchaseFailed,
                billingError.name().toLowerCase().replace('_', ' ')), Toast.LENGTH_LONG).show();
    }

    /** Shows the prices the billing service gave. */
    @Override
    public void onQueryFinished() {
        for (int i = 0; i < productList.getChildCount(); i++) {
            View row = productList.getChildAt(i);
            ((TextView) row.findViewById(ViewRes.productPrice)).setText(purchases.getPrice((String) row.getTag()));
        }
    }
}
