// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls.
// Each asked product gets one price: 0.99 USD (one-time offer, or one subscription offer with one phase).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private static final long PRICE_AMOUNT_MICROS = 990000L;
    private static final String PRICE_CURRENCY_CODE = "USD";
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Title and description both return the product id here; Play Billing returns those entered
     * for the product in the Play Console.
     */
    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId)) : null;
    }

    public static class OneTimePurchaseOfferDetails {
        public String getPriceCurrencyCode() {
            return PRICE_CURRENCY_CODE;
        }

        public long getPriceAmountMicros() {
            return PRICE_AMOUNT_MICROS;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {
        public String getPriceCurrencyCode() {
            return PRICE_CURRENCY_CODE;
        }

        public long getPriceAmountMicros() {
            return PRICE_AMOUNT_MICROS;
        }
    }
}
