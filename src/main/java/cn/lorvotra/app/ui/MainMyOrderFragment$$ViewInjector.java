/*
 * Copies ten views from an inflated layout into MainMyOrderFragment's fields, and clears them
 * again. inject looks up each id through the finder with findRequiredView, which fails with the
 * quoted field name when the id is absent, and then casts the view to the field's type. reset sets
 * the same ten fields to null, so the fragment stops holding those views.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class MainMyOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainMyOrderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_pb_loading, "field 'mRlProgressBar'");
    target.mRlProgressBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_empty_bound_device, "field 'mRlEmptyBoundDevice'");
    target.mRlEmptyBoundDevice = (RelativeLayout) view;
    // The iv_ ids here and on the next lookup are cast to RelativeLayout, so the layout must
    // declare them on RelativeLayout elements or the cast throws.
    view = finder.findRequiredView(source, R.id.iv_no_login, "field 'mRlNoLogin'");
    target.mRlNoLogin = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_no_buy, "field 'mRlNoBuy'");
    target.mRlNoBuy = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_order_list_wrapper, "field 'mRlOrderListWrapper'");
    target.mRlOrderListWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.order_list_container, "field 'mOrderListContainer'");
    target.mOrderListContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_order_by_buy_time, "field 'mOrderByBuyTime'");
    target.mOrderByBuyTime = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_order_by_suite, "field 'mOrderBySuite'");
    target.mOrderBySuite = (Button) view;
    view = finder.findRequiredView(source, R.id.rl_devices, "field 'mDevicePickerLayout'");
    target.mDevicePickerLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_device_sn, "field 'mTvSelectedDeviceSN'");
    target.mTvSelectedDeviceSN = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so a field added to inject needs a matching
   * line here.
   */
  public static void reset(MainMyOrderFragment target) {
    target.mRlProgressBar = null;
    target.mRlEmptyBoundDevice = null;
    target.mRlNoLogin = null;
    target.mRlNoBuy = null;
    target.mRlOrderListWrapper = null;
    target.mOrderListContainer = null;
    target.mOrderByBuyTime = null;
    target.mOrderBySuite = null;
    target.mDevicePickerLayout = null;
    target.mTvSelectedDeviceSN = null;
  }
}
