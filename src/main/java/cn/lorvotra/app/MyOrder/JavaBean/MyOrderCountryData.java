/*
 * Serializable holder for one country's ID, names and flow price, all strings.
 */
package cn.lorvotra.app.MyOrder.JavaBean;

import java.io.Serializable;

public class MyOrderCountryData implements Serializable {
    public String countryID;
    public String countryName;
    public String flowPrice;
    public String longName;

}
