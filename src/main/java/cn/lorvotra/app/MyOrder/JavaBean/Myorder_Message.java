/*
 * Holds one page of the order list reply: a success flag and the page's orders, each a
 * BandwidthOrder widened by the extra fields this list reads. No setters exist, so the fields are
 * filled only by reflection, as the Gson converter does when it reads a reply.
 */
package cn.lorvotra.app.MyOrder.JavaBean;

import cn.lorvotra.app.core.BandwidthOrder;

import java.util.List;

/**
 * 我的订单, one page (GET /customers/floworders?page&type).
 */
public class Myorder_Message {

    private boolean isSuccess;
    /**
     * Stays null when the reply carries no data key, so callers check it before looping.
     */
    private List<DataEntity> data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * The same order record as BandwidthOrder (same endpoint), with the fields this list shows.
     */
    public static class DataEntity extends BandwidthOrder {

        private static final long serialVersionUID = -8010466208437905577L;

        private String userCountry;// "国家名,x|国家名,y"
        private String flowDays;
        private String customerID;
        private String orderSource;// 订单来源
        private String dealAmount;// 押金
        private String pOrderAmount;// 总价

        public String getUserCountry() {
            return userCountry;
        }

        public String getFlowDays() {
            return flowDays;
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public String getDealAmount() {
            return dealAmount;
        }

        public String getPOrderAmount() {
            return pOrderAmount;
        }
    }
}
