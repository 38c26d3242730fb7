/*
 * Holds one device order: its serial number, deal type, status and creation date, all as strings.
 * Serializable with a fixed serialVersionUID, so serialized instances stay readable as long as the
 * fields are unchanged.
 */
package cn.lorvotra.app.order.core;

import java.io.Serializable;

/**
 * 设备交易 (GET /customers/deviceorders): a device the customer bought or rents.
 */
public class DeviceDeal implements Serializable {

    private static final long serialVersionUID = -6530118465474011587L;

    private String SN;
    private String deallType;// 购买、租用、租赁
    private String orderStatus;// 已过期、不可用 …
    private String creatorDateString;

    public DeviceDeal() {
    }

    /**
     * Leaves orderStatus null. The no-argument constructor leaves every field null.
     */
    public DeviceDeal(String deallType, String SN, String creatorDateString) {
        this.deallType = deallType;
        this.SN = SN;
        this.creatorDateString = creatorDateString;
    }

    public String getSN() {
        return SN;
    }

    public String getDeallType() {
        return deallType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCreatorDateString() {
        return creatorDateString;
    }
}
