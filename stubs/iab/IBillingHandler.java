package iab;

import java.util.List;

/**
 * Stand-in for the billing library's callback interface (see README: stubs/): the app's billing
 * manager implements it and the stand-in BillingProcessor calls it.
 */
public interface IBillingHandler {
    void onProductPurchased(String productId, TransactionDetails details);

    void onPurchasesRestored();

    void onBillingError(int errorCode, Throwable error);

    void onBillingInitialized();

    List<String> getSkus(BillingProcessor processor, boolean subs);
}
