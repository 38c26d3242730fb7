/*
 * Stand-in for the outside payment service that the app's payment screens (AccountRecharge,
 * AliPayActivity) hand a payment to; the code names none, and none is rebuilt here. It takes the
 * record to pay and always answers unpaid: nothing is charged, so nothing is credited or paid.
 */
package payment;

public class PaymentService {

    /** Pays the record (its subject and amount in yuan); the answer to show: always unpaid. */
    public static String pay(String subject, String amount) {
        return "未支付：" + subject + " " + amount + "元，支付服务不可用";
    }
}
