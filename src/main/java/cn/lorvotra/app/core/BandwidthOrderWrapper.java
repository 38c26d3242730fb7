/*
 * Read-only envelope with an int code, message text and one BandwidthOrder; its text field is
 * named message, not msg.
 */
package cn.lorvotra.app.core;

/**
 * 订单Wrapper
 *
 */
public class BandwidthOrderWrapper {

  private int code;
  private String message;

  private BandwidthOrder data;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public BandwidthOrder getData() {
    return data;
  }

}
