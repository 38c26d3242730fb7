/*
 * Envelope for plan and custom-plan order calls, carrying a success flag, error and message
 * strings, and a single CustomPlan in data rather than a list.
 */
package cn.lorvotra.app.core;

public class CustomOrderWrapper {
    private String error;
    private boolean isSuccess;
    private String msg;
    private CustomPlan data;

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

    public CustomPlan getData() {
        return data;
    }
}
