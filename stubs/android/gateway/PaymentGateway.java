/*
 * Stand-in for the payment gateway behind PayUMoneyActivity, a billing service that can't be had
 * here. It takes no money and answers unpaid; only a test's own call to setPaid changes that.
 */
package gateway;

public class PaymentGateway {

    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean pay(String transactionId, double amount) {
        return paid;
    }
}
