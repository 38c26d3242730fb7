package cn.lorvotra.app.TrafficMall.javabean;

/**
 * 预约流量下单结果 (POST /wifires/addOrdersForAppOne); data is the created order.
 */
public class Reserve_message {

    public boolean isSuccess;
    public String msg;
    public Reserve_DataEntity data;
}
