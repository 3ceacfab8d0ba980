package iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.e_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store's billing library (see README: stubs/). No store is reachable here, so
 * it answers unpaid: it knows no product details, owns no purchase, and every purchase or
 * subscription ends in onBillingError. Only a test's own call to addProductDetails or markBought
 * changes that; a product marked bought ends its purchase in onProductPurchased.
 */
public class BillingProcessor {
    /** The error code of a purchase flow that ended without payment. */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final Map<String, e_2> details = new LinkedHashMap<>();
    private static final Set<String> bought = new HashSet<>();

    private final IBillingHandler handler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
    }

    public static void addProductDetails(String productId, String priceText, String currencyCode, String subscriptionPeriod) {
        details.put(productId, new e_2(productId, priceText, currencyCode, subscriptionPeriod));
    }

    public static void markBought(String productId) {
        bought.add(productId);
    }

    /** Connects to the store: the handler hears onBillingInitialized on the main thread. */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
    }

    /** The details of those of the given products that the store knows. */
    public List<e_2> getProductDetails(ArrayList<String> productIds) {
        List<e_2> found = new ArrayList<>();
        for (String id : productIds) {
            if (details.containsKey(id)) {
                found.add(details.get(id));
            }
        }
        return found;
    }

    /** Refreshes the owned purchases; those are only the products marked bought. */
    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public boolean purchase(Activity activity, String productId) {
        return startFlow(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return startFlow(productId);
    }

    /**
     * Calls the handler at once, on the caller's thread, before purchase or subscribe returns; a
     * real store flow reports only after the user acts in its UI.
     */
    private boolean startFlow(String productId) {
        if (bought.contains(productId)) {
            handler.onProductPurchased(productId, new TransactionDetails(productId));
        } else {
            handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, null);
        }
        return true;
    }

    public static String getPriceText(e_2 details) {
        return details.priceText;
    }

    public static String getCurrencyCode(e_2 details) {
        return details.currencyCode;
    }

    public static String getSubscriptionPeriod(e_2 details) {
        return details.subscriptionPeriod;
    }
}
