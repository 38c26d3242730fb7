/*
 * Holds one order's details as public String fields plus a boolean discount flag. Being
 * Serializable, it can be passed whole where Java serialization is used. Fields are set directly,
 * with no getters, setters or validation. toString prints all ten fields for debugging.
 */
package cn.lorvotra.app.TrafficMall.javabean;

import java.io.Serializable;

public class OrderData implements Serializable{
    public String orderData_countryName;
    public String orderData_time;
    public String orderData_sn;
    public String orderData_mDays;
    public String orderData_discount;
    public String orderData_price;
    public String orderData_orderAmount;
    public String orderData_orderID;
    public String orderData_orderID_CustomerID;
    /**
     * This flag is separate from the orderData_discount string, and this class never keeps the two
     * in step.
     */
    public boolean discount;
    @Override
    public String toString() {
        return "OrderData{" +
                "orderData_countryName='" + orderData_countryName + '\'' +
                ", orderData_time='" + orderData_time + '\'' +
                ", orderData_sn='" + orderData_sn + '\'' +
                ", orderData_mDays='" + orderData_mDays + '\'' +
                ", orderData_discount='" + orderData_discount + '\'' +
                ", orderData_price='" + orderData_price + '\'' +
                ", orderData_orderAmount='" + orderData_orderAmount + '\'' +
                ", orderData_orderID='" + orderData_orderID + '\'' +
                ", orderData_orderID_CustomerID='" + orderData_orderID_CustomerID + '\'' +
                ", discount=" + discount +
                '}';
    }
}
