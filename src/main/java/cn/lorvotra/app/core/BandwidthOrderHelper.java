/*
 * Declares integer order status codes and two device codes, and gives Chinese descriptions to the
 * first five status codes in a lookup map.
 */
package cn.lorvotra.app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单帮助类
 *
 */
public class BandwidthOrderHelper {

  /** 订单状态 */
  public static final Integer STATUS_0 = 0;
  public static final Integer STATUS_1 = 1;
  public static final Integer STATUS_2 = 2;
  public static final Integer STATUS_3 = 3;
  public static final Integer STATUS_4 = 4;
  public static final Integer STATUS_5 = 5;
  public static final Integer STATUS_6 = 6;
  public static final Integer STATUS_7 = 7;

  /**
   * 101 and 102 lie outside 0 to 7 and have no description entry, so STATUS_DESCRIPTIONS.get
   * returns null for them.
   */
  public static final Integer STATUS_DEVICE_BUY = 101;
  public static final Integer STATUS_DEVICE_RENT = 102;

  /** 订单状态描述 */
  public static final String STATUS_0_DESCRIPTION = "未付款";
  public static final String STATUS_1_DESCRIPTION = "已付款";
  public static final String STATUS_2_DESCRIPTION = "已取消";
  public static final String STATUS_3_DESCRIPTION = "退订中";
  public static final String STATUS_4_DESCRIPTION = "已退订";

  /**
   * An anonymous HashMap subclass filled in its instance initializer. Only codes 0 to 4 are
   * mapped, so get(5), get(6) and get(7) also return null.
   */
  public static final Map<Integer, String> STATUS_DESCRIPTIONS = new HashMap<Integer, String>() {{
    put(STATUS_0, STATUS_0_DESCRIPTION);
    put(STATUS_1, STATUS_1_DESCRIPTION);
    put(STATUS_2, STATUS_2_DESCRIPTION);
    put(STATUS_3, STATUS_3_DESCRIPTION);
    put(STATUS_4, STATUS_4_DESCRIPTION);
  }};

}
