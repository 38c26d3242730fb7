/*
 * Butter Knife view binder for ModefyNickNameActivity: inject finds three required views in source
 * and casts them into the activity's fields, and reset sets the same fields back to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class ModefyNickNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.ModefyNickNameActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing; the nickname
    // field is bound to the view with id text_dtmf_number.
    view = finder.findRequiredView(source, R.id.text_dtmf_number, "field 'nickName'");
    target.nickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
    target.cancle = (TextView) view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (TextView) view;
  }


  public static void reset(cn.lorvotra.app.ui.ModefyNickNameActivity target) {
    target.nickName = null;
    target.cancle = null;
    target.commit = null;
  }
}
