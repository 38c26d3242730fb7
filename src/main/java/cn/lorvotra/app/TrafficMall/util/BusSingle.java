/*
 * Keeps one process-wide Otto event bus that enforces main-thread use, reached only through the
 * static getter.
 */
package cn.lorvotra.app.TrafficMall.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusSingle {
  private static final Bus bus = new Bus(ThreadEnforcer.MAIN);
  public static Bus getInstance() { return bus; }
  private BusSingle() { }
}
