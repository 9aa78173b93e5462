/*
 * Stand-in for the in-app billing SDK's purchase callback, which can't be had here. The SDK calls
 * onPurchaseComplete once a purchase is paid; the tier paid for is BillingHelper.purchaseTier.
 */
package com.game.paymeninapp;

public interface PurchaseListener {
    void onPurchaseComplete();
}
