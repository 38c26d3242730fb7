/*
 * Binds the activity's five view fields to views in its layout by id, and clears them again.
 * inject looks up each id in source through the finder and casts the result to the field's type;
 * reset sets the same fields back to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class ModifyGenderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyGenderActivity target, Object source) {
    View view;
    // Required lookup: a missing id fails with this field description instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.img_man_choose, "field 'manChoose'");
    target.manChoose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_woman_choose, "field 'womanChoose'");
    target.womanChoose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.re_man, "field 'reMan'");
    target.reMan = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.re_woman, "field 'reWoman'");
    target.reWoman = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
  }

  public static void reset(ModifyGenderActivity target) {
    target.manChoose = null;
    target.womanChoose = null;
    target.reMan = null;
    target.reWoman = null;
    target.back = null;
  }
}
