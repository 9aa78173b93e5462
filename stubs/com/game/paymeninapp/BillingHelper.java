/*
 * Stand-in for the in-app billing SDK, which can't be had here. It answers unpaid: purchase()
 * starts nothing and never calls back, and no activity result is billing's. The listener is kept,
 * so only a test's or the start's own call to getPurchaseListener().onPurchaseComplete()
 * completes a purchase, for the tier in purchaseTier.
 */
package com.game.paymeninapp;

import android.app.Activity;
import android.content.Intent;

public final class BillingHelper {

    /** The tier of the last purchase asked for; the caller sets it after purchase() returns. */
    public static int purchaseTier;

    private static PurchaseListener purchaseListener;

    private BillingHelper() {
    }

    public static void initBilling(Activity activity) {
    }

    public static void setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
    }

    public static PurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    public static void purchase(String productId) {
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void dispose() {
    }
}
