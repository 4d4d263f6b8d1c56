package com.android.billingclient.api;

/**
 * Tests only: makes the billing stand-in report the ad-free purchase as owned, and takes it back.
 */
public class OwnedPurchases {

    public static void own() {
        BillingClient.owned.add(new Purchase());
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
