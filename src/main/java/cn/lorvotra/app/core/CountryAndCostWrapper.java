/*
 * Same envelope shape as the list wrapper, returned by the getCountryAndCost call for the IP phone
 * price path; data holds the country rate entries.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class CountryAndCostWrapper {
    private String error;
    private boolean isSuccess;
    private String msg;
    private List<CountryAndCost> data;

    public String getError() {
        return error;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<CountryAndCost> getData() {
        return data;
    }
}
