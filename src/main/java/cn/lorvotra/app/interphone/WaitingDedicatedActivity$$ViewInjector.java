/*
 * Copies the four text views of the waiting screen into the activity's fields, and clears them
 * again. inject looks up each view by id in the given source and casts it to TextView. reset sets
 * the same four fields to null.
 */
package cn.lorvotra.app.interphone;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class WaitingDedicatedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.interphone.WaitingDedicatedActivity target, Object source) {
    View view;
    // The quoted text names the target field, and the finder uses it to describe a view that is
    // missing.
    view = finder.findRequiredView(source, R.id.tv_callbackremaintime, "field 'tv_remaintime'");
    target.tv_remaintime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call_area, "field 'tv_call_area'");
    target.tv_call_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call_name, "field 'tv_call_name'");
    target.tv_call_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call_phonenum, "field 'tv_call_phonenum'");
    target.tv_call_phonenum = (TextView) view;
  }

  public static void reset(cn.lorvotra.app.interphone.WaitingDedicatedActivity target) {
    target.tv_remaintime = null;
    target.tv_call_area = null;
    target.tv_call_name = null;
    target.tv_call_phonenum = null;
  }
}
