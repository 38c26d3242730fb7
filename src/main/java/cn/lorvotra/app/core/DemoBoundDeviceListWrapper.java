/*
 * Response envelope with a numeric code, a message and a list of shop records in data, returned by
 * getDemoBoundDevices.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class DemoBoundDeviceListWrapper {
    private int code;
    private String message;
    private List<DemoBoundDevice> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DemoBoundDevice> getData() {
        return data;
    }
}
