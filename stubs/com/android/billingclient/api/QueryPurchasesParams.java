/*
 * Stand-in for Google Play Billing's QueryPurchasesParams (not Google's library). Every product on sale is
 * an in-app product, so the type is not kept.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
