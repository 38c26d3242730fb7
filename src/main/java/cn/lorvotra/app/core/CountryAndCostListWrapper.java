/*
 * Response envelope with a success flag, error and message text, and a list of country rate
 * entries in data; it has getters only, so its fields are filled reflectively.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class CountryAndCostListWrapper {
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
