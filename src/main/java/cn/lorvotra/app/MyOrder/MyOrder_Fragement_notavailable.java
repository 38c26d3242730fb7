/*
 * Public no-argument constructor lets Android recreate this tab with type "4".
 */
package cn.lorvotra.app.MyOrder;

/**
 * 不可用的订单 (order type "4").
 */
public class MyOrder_Fragement_notavailable extends MyOrderTypeFragment {

    public MyOrder_Fragement_notavailable() {
        super("4");
    }
}
