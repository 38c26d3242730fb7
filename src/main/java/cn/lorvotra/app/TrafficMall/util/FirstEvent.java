/*
 * Wraps a raw list as an event payload, returned unchanged by its getter.
 */
package cn.lorvotra.app.TrafficMall.util;

import java.util.List;

public class FirstEvent {
  private  List mMsg;

  public FirstEvent(List msg) {
    mMsg = msg;
  }

  public List getMsg() {
    return mMsg;
  }
}
