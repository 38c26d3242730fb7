package cn.lorvotra.app.core;

import java.io.Serializable;

/**
 * 流量订单 (GET /customers/floworders). Field names are the JSON names. Also used as a pseudo row
 * for a bound device, built with the four-argument constructor.
 */
public class BandwidthOrder implements Serializable {

    private static final long serialVersionUID = 4470871529236914563L;

    private String orderID;
    private String flowDealID;
    private String flowPlanName;
    private String creatorDateString;// 下单时间 yyyy-MM-dd HH:mm:ss
    private String panlUserDate;// 预约使用时间
    private String SN;
    private String orderAmount;
    private String orderStatus;// 使用中、已过期、不可用、可使用
    private String pOrderStatus;// 未付款、已付款
    private String daysRemaining;
    private int operatableStatus;// 1..5

    public BandwidthOrder() {
    }

    /**
     * Row for a bound device: the fourth value (the device's deal type) is shown in the status
     * column, so it is kept as pOrderStatus.
     */
    public BandwidthOrder(String flowPlanName, String creatorDateString, String SN, String pOrderStatus) {
        this.flowPlanName = flowPlanName;
        this.creatorDateString = creatorDateString;
        this.SN = SN;
        this.pOrderStatus = pOrderStatus;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getFlowDealID() {
        return flowDealID;
    }

    public String getFlowPlanName() {
        return flowPlanName;
    }

    public String getCreatorDateString() {
        return creatorDateString;
    }

    public String getPanlUserDate() {
        return panlUserDate;
    }

    public String getSN() {
        return SN;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPOrderStatus() {
        return pOrderStatus;
    }

    public String getDaysRemaining() {
        return daysRemaining;
    }

    public int getOperatableStatus() {
        return operatableStatus;
    }
}
