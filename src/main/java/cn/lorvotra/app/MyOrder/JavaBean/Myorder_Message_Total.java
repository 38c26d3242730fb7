package cn.lorvotra.app.MyOrder.JavaBean;

/**
 * Reply of getTotalMyorderData (GET /customers/orders). No caller reads a member of it.
 */
public class Myorder_Message_Total {
}
