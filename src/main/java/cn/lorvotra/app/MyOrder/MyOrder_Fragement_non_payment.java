/*
 * Public no-argument constructor lets Android recreate this tab with type "3".
 */
package cn.lorvotra.app.MyOrder;

/**
 * 未付款的订单 (order type "3").
 */
public class MyOrder_Fragement_non_payment extends MyOrderTypeFragment {

    public MyOrder_Fragement_non_payment() {
        super("3");
    }
}
