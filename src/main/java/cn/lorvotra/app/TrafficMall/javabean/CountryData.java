package cn.lorvotra.app.TrafficMall.javabean;

import cn.lorvotra.app.MyOrder.JavaBean.MyOrderCountryData;

/**
 * 流量国家 (POST /wifires/hotCountry, /searchCountry, /wifiguojia, /wifiguojiagroup). It is the
 * country of MyOrderCountryData (countryID, countryName, flowPrice, longName) plus the small
 * picture of the list row.
 */
public class CountryData extends MyOrderCountryData {

    private static final long serialVersionUID = 2308563093958720361L;

    public String smallName;// 小图地址

    public String getCountryID() {
        return countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFlowPrice() {
        return flowPrice;
    }

    public String getLongName() {
        return longName;
    }
}
