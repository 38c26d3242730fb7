/*
 * Public no-argument constructor lets Android recreate this tab with type "2".
 */
package cn.lorvotra.app.MyOrder;

/**
 * 待使用的订单 (order type "2").
 */
public class MyOrder_Fragement_tobeused extends MyOrderTypeFragment {

    public MyOrder_Fragement_tobeused() {
        super("2");
    }
}
