/*
 * Binds three layout views into a MainHomeFragment by id and clears them again. inject looks up
 * each id through the Finder, which fails for a missing view, and casts the view to the field's
 * type; reset nulls the same three fields.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class MainHomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainHomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relati_round, "field 'relative_round'");
    target.relative_round = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_round, "field 'linear_round'");
    target.linear_round = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.li_interphone, "field 'li_intetphone'");
    target.li_intetphone = (LinearLayout) view;
  }

  public static void reset(MainHomeFragment target) {
    target.relative_round = null;
    target.linear_round = null;
    target.li_intetphone = null;
  }
}
