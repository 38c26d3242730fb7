/*
 * Public no-argument constructor lets Android recreate this tab with type "1".
 */
package cn.lorvotra.app.MyOrder;

/**
 * 使用中的订单 (order type "1").
 */
public class MyOrder_Fragement_inuse extends MyOrderTypeFragment {

    public MyOrder_Fragement_inuse() {
        super("1");
    }
}
