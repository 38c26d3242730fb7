/*
 * Holds a device-deal response: an error text, a success flag, a message and the deal list. The
 * fields can only be read, through getters.
 */
package cn.lorvotra.app.order.core;

import java.util.List;

public class DeviceDealListWrapper {
    
    private String error;
    private boolean isSuccess;
    private String msg;
    private List<DeviceDeal> data;
    
    public String getError() {
        return error;
    }
    public boolean isSuccess() {
        return isSuccess;
    }
    public String getMsg() {
        return msg;
    }
    public List<DeviceDeal> getData() {
        return data;
    }
    
    
}
