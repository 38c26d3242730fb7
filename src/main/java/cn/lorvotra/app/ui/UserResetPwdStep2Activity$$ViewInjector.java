/*
 * Binds the activity's five view fields to the views with matching ids found in source, casting
 * each to the field's widget type, and reset sets all five back to null. findRequiredView is given
 * the field name so its error can say which field had no view.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class UserResetPwdStep2Activity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.UserResetPwdStep2Activity target, Object source) {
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

    public static void reset(cn.lorvotra.app.ui.UserResetPwdStep2Activity target) {
        target.mEditRegPwd = null;
        target.mEditRegPwdConfirm = null;
        target.mBtnFinishRegister = null;
        target.mTvPhone = null;
        target.mIvBack = null;
    }
}
