/*
 * Binds the activity's back ImageView by its layout id in inject and clears it in reset; the
 * quoted label names the field in ButterKnife's error if the view is missing.
 */
package cn.lorvotra.app.interphone;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class CountryChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.interphone.CountryChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
  }

  public static void reset(cn.lorvotra.app.interphone.CountryChooseActivity target) {
    target.back = null;
  }
}
