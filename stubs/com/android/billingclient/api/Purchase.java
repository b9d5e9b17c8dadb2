/*
 * Stand-in for Play Billing's Purchase (not served). Billing is a service that is not rebuilt here.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A purchase as the store reports it in JSON: productId, purchaseState, purchaseToken, acknowledged. */
public final class Purchase {
    private final JSONObject json;

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public Purchase(String json, String signature) throws JSONException {
        this.json = new JSONObject(json);
    }

    public List<String> getProducts() {
        return List.of(json.optString("productId"));
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
