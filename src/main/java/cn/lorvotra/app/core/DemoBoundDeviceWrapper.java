/*
 * Envelope with a numeric code and message, holding one shop record in data rather than a list.
 */
package cn.lorvotra.app.core;

public class DemoBoundDeviceWrapper {
    private int code;
    private String message;
    private DemoBoundDevice data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DemoBoundDevice getData() {
        return data;
    }
}
