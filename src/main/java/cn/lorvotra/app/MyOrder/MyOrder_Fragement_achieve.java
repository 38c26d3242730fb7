/*
 * Public no-argument constructor lets Android recreate this tab with type "5".
 */
package cn.lorvotra.app.MyOrder;

/**
 * 已完成的订单 (order type "5").
 */
public class MyOrder_Fragement_achieve extends MyOrderTypeFragment {

    public MyOrder_Fragement_achieve() {
        super("5");
    }
}
