/*
 * Binds the password-change screen's views to UserModifyPasswordActivity fields and clears them
 * again. inject looks up six views by resource id in source through the Finder and casts each one
 * to its field's type. reset sets the same six fields back to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

/**
 * A class for Butter Knife to do the view injection. Should not be used by
 * apps.
 */
public class UserModifyPasswordActivity$$ViewInjector {
	/**
	 * Every lookup uses findRequiredView, so a layout missing one of these ids fails here instead
	 * of leaving a null field. The quoted field name labels that failure.
	 */
	public static void inject(ButterKnife.Finder finder,
			final UserModifyPasswordActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edit_old_pwd,
				"field 'mEditOldPwd'");
		target.mEditOldPwd = (EditText) view;
		view = finder.findRequiredView(source, R.id.edit_reg_pwd,
				"field 'mEditRegPwd'");
		target.mEditRegPwd = (EditText) view;
		view = finder.findRequiredView(source, R.id.edit_reinput_pwd,
				"field 'mEditRegPwdConfirm'");
		target.mEditRegPwdConfirm = (EditText) view;
		view = finder.findRequiredView(source, R.id.btn_finish,
				"field 'mBtnFinishRegister'");
		target.mBtnFinishRegister = (Button) view;
		view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
		target.mTvPhone = (TextView) view;
		view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
		target.mIvBack = (ImageView) view;
	}

	/**
	 * Clears exactly the fields inject set, so the activity no longer holds its views.
	 */
	public static void reset(UserModifyPasswordActivity target) {
		target.mEditOldPwd = null;
		target.mEditRegPwd = null;
		target.mEditRegPwdConfirm = null;
		target.mBtnFinishRegister = null;
		target.mTvPhone = null;
		target.mIvBack = null;
	}
}
