/*
 * Copies the APN list view from the layout into APNSettingActivity's field, and reset sets it back
 * to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class APNSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.APNSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apn_list, "field 'apnListView'");
    target.apnListView = (ListView) view;
  }

  public static void reset(cn.lorvotra.app.ui.APNSettingActivity target) {
    target.apnListView = null;
  }
}
