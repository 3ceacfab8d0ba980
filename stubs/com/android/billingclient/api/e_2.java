package com.android.billingclient.api;

/**
 * Stand-in for the billing library's product details (see README: stubs/). b() is the product id;
 * the price text, currency code and ISO-8601 subscription period are read through
 * iab.BillingProcessor.
 */
public class e_2 {
    final String productId;
    public final String priceText;
    public final String currencyCode;
    public final String subscriptionPeriod;

    public e_2(String productId, String priceText, String currencyCode, String subscriptionPeriod) {
        this.productId = productId;
        this.priceText = priceText;
        this.currencyCode = currencyCode;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String b() {
        return productId;
    }
}
