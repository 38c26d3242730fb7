/*
 * Looks up the four views of the account screen in source and stores each one, cast to its field's
 * type, on target. reset sets the same fields back to null. findRequiredView fails when an id is
 * missing from the layout, and its third argument names the field in that error.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class TugouAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.TugouAccountActivity target, Object source) {
    View view;
    // The field re_recharge is bound to id rv_account_recharge, whose name differs from the
    // field's.
    view = finder.findRequiredView(source, R.id.rv_account_recharge, "field 're_recharge'");
    target.re_recharge = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.re_chaxunzhangdan, "field 're_chaxunzhangdan'");
    target.re_chaxunzhangdan = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
  }

  public static void reset(cn.lorvotra.app.ui.TugouAccountActivity target) {
    target.re_recharge = null;
    target.re_chaxunzhangdan = null;
    target.tv_money = null;
    target.mIvBack = null;
  }
}
