package cn.lorvotra.app.ui;

import java.io.Serializable;

/**
 * 国家及流量价格, cached (inside Allcount_data) in the preference "allCountry".
 */
public class AllCountry implements Serializable {

    private static final long serialVersionUID = -5286467390727430384L;

    public String country;// 国家名
    public String countryID;
    public String longName;// 大图地址
    public String flowPrice;// 每天价格(元), integer text

    public String getFlowPrice() {
        return flowPrice;
    }
}
