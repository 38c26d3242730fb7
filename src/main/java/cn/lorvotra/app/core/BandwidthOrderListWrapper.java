/*
 * Read-only envelope with an int code, a message and a list of BandwidthOrder; the code defaults
 * to 0 and the list to null when absent.
 */
package cn.lorvotra.app.core;

import java.util.List;

/**
 * 订单列表
 *
 */
public class BandwidthOrderListWrapper {

  private int code;
  private String msg;

  private List<BandwidthOrder> data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public List<BandwidthOrder> getData() {
    return data;
  }
}
