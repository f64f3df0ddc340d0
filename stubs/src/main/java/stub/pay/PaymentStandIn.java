package stub.pay;

/**
 * Stand-in for the payment services (Alipay and WeChat Pay SDKs). The payment services are not
 * rebuilt: this class only answers whether a payment went through. It answers unpaid unless a
 * test sets it to paid with setPaid(true); nothing in the app sets it.
 */
public final class PaymentStandIn {
    private static volatile boolean paid;

    private PaymentStandIn() {
    }

    public static void setPaid(boolean paid) {
        PaymentStandIn.paid = paid;
    }

    /**
     * Takes the pay parameters the app would hand to the payment service and answers whether the
     * payment went through.
     */
    public static boolean pay(Object payParams) {
        return paid;
    }
}
