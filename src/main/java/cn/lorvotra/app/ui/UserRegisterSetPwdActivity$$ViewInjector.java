/*
 * Binds the registration password screen's views. inject looks up five views by id in source
 * through the Finder, casts each to its field type and stores it on the activity, and reset sets
 * the same five fields back to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class UserRegisterSetPwdActivity$$ViewInjector {
  /**
   * Each text argument names the target field for the error raised when an id is missing; a view
   * of another class fails its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.UserRegisterSetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_reg_pwd, "field 'mEditRegPwd'");
    target.mEditRegPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_reinput_pwd, "field 'mEditRegPwdConfirm'");
    target.mEditRegPwdConfirm = (EditText) view;
    view = finder.findRequiredView(source, R.id.reg_finish, "field 'mBtnFinishRegister'");
    target.mBtnFinishRegister = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
  }

  public static void reset(UserRegisterSetPwdActivity target) {
    target.mEditRegPwd = null;
    target.mEditRegPwdConfirm = null;
    target.mBtnFinishRegister = null;
    target.mTvPhone = null;
    target.mIvBack = null;
  }
}
