/*
 * Envelope returned by the GET /countries call, with a success flag, error and message strings,
 * and data holding a list of Country entries; it has getters only.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class CountryListWrapper {
    private String error;
    private boolean isSuccess;
    private String msg;
    private List<Country> data;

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

    public List<Country> getData() {
        return data;
    }
}
