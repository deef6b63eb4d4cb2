/*
 * Stand-in for the Play Store behind the billing stand-in (not Google's service): the products on
 * sale and the purchases owned, both empty at first and kept in memory. The start puts products on
 * sale; purchases are never made here, the store answers unpaid, so only a test puts one in owned.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayStore {
    static final Map<String, ProductDetails> onSale = new LinkedHashMap<>();
    public static final List<Purchase> owned = new ArrayList<>();

    public static void putOnSale(String productId, String title, String description, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        onSale.put(productId, new ProductDetails(productId, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, priceCurrencyCode)));
    }
}
