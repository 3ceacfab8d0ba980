package iab;

/**
 * Stand-in for the billing library's purchase record (see README: stubs/): the product bought.
 */
public class TransactionDetails {
    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
