/*
 * Copies the views with ids tv_device_operator and tugouversion from a view source into
 * MyDeviceActivity2's two fields, and reset sets both fields back to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyDeviceActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.MyDeviceActivity2 target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so these casts never get null.
    view = finder.findRequiredView(source, cn.lorvotra.app.R.id.tv_device_operator, "field 'tv_operator'");
    target.tv_operator = (TextView) view;
    view = finder.findRequiredView(source, cn.lorvotra.app.R.id.tugouversion, "field 'tv_tugoVersion'");
    target.tv_tugoVersion = (TextView) view;
  }

  public static void reset(cn.lorvotra.app.ui.MyDeviceActivity2 target) {
    target.tv_operator = null;
    target.tv_tugoVersion = null;
  }
}
