/*
 * Screen where a user sets a new account password by giving the old one and the new one twice.
 * onCreate injects the service and the views, then shows the phone number taken from the launching
 * intent. A tap on the finish button runs handleUpdatePwd, which validates the input, shows
 * progress dialog 0 and starts one background task. The task calls bootstrapService.updatePwd and
 * caches the returned user data on success, and its callbacks toast the outcome. On success,
 * finishUpdatePwd hands the phone number back as the account-authenticator result and closes the
 * screen.
 */
package cn.lorvotra.app.ui;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.ActionBarAccountAuthenticatorActivity;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class UserModifyPasswordActivity extends ActionBarAccountAuthenticatorActivity implements
		View.OnClickListener {
	@InjectView(R.id.edit_old_pwd)
	EditText mEditOldPwd;
	@InjectView(R.id.edit_reg_pwd)
	EditText mEditRegPwd;
	@InjectView(R.id.edit_reinput_pwd)
	EditText mEditRegPwdConfirm;
	@InjectView(R.id.btn_finish)
	Button mBtnFinishRegister;
	@InjectView(R.id.tv_phone)
	TextView mTvPhone;
	@InjectView(R.id.back)
	ImageView mIvBack;
	@Inject
	BootstrapService bootstrapService;
	/**
	 * Non-null only while a request runs. handleUpdatePwd ignores taps while it is set and
	 * onFinally clears it, so a second tap cannot start a parallel request.
	 */
	private SafeAsyncTask<Boolean> updatePwdTask;
	private String phone;
	private String code;
	private String password;
	private String oldPassword;
	/**
	 * Written by the task's call and read by onSuccess to show the server's message when the
	 * update is refused.
	 */
	UserWrapper user = null;
	public static final String ARG_PHONE = "arg_phone";
	public static final String ARG_VERIFY_CODE = "arg_verify_code";
	private AccountManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_modify_password);
		getActionBar().hide();
		// Dependency injection fills bootstrapService. ButterKnife.inject must follow
		// setContentView because it finds the views in the inflated layout, and the listener calls
		// below would hit null fields without it.
		Injector.inject(this);
		ButterKnife.inject(this);
		final Intent intent = getIntent();
		phone = intent.getStringExtra(ARG_PHONE);
		code = intent.getStringExtra(ARG_VERIFY_CODE);
		mBtnFinishRegister.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvPhone.setText(phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ActivityCutoverHelper.activitySwitchOverlay(this,
					UserMessageActivity.class, false, 0,
					ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.btn_finish:
			handleUpdatePwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: both new entries at least 6 characters, then equal, then the strength
	 * pattern. Each failure shows its own toast and sends nothing. The old password is read only
	 * after the first two checks pass.
	 */
	private void handleUpdatePwd() {
		if (updatePwdTask == null) {
			// Requires 8 to 16 ASCII letters or digits, not all digits and not all letters.
			// "abc12345" passes, while "12345678" and "abcdefgh" fail. A 6-character "abc123"
			// clears the length check but fails here with the too-easy message.
			String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
			password = mEditRegPwd.getText().toString();
			String passwordComfirm = mEditRegPwdConfirm.getText().toString();
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password)
					&& password.length() >= 6 && passwordComfirm.length() >= 6) {
				if (!password.equals(passwordComfirm)) {
					Toaster.showLong(UserModifyPasswordActivity.this,
							R.string.message_error_password_not_the_same);
				} else {
					oldPassword = mEditOldPwd.getText().toString();
					if (!password.matches(regex)) {
						Toaster.showLong(UserModifyPasswordActivity.this,
								R.string.message_error_password_too_easy);
					} else {
						showProgress();
						updatePwdTask = new SafeAsyncTask<Boolean>() {
							@Override
							public Boolean call() throws Exception {
								// Returns false when the service reports failure. On success the
								// user data is encoded and, when encoding yields a string, saved
								// synchronously under cached_customer.
								Boolean result = true;
								user = bootstrapService.updatePwd(phone,
										oldPassword, password);
								if (user.isSuccess()) {

									final String userstr = Utils
											.encodeObject(user.getData());
									if (userstr != null) {
										PreferenceUtils
												.save(PreferenceUtils
														.getSynchronousPreferences(UserModifyPasswordActivity.this)
														.edit()
														.putString(
																"cached_customer",
																userstr));
									}
								} else {
									result = false;
								}
								return result;
							}

							@Override
							protected void onException(final Exception e)
									throws RuntimeException {
								// Retrofit errors get a generic message. Other exceptions show the
								// message of their cause, or of the exception itself when it has
								// no cause.
								if (e instanceof RetrofitError) {
									Toaster.showLong(
											UserModifyPasswordActivity.this,
											R.string.message_error_update_psw_unknown);
								} else {
									final Throwable cause = (e.getCause() != null) ? e
											.getCause() : e;
									if (cause != null) {
										Toaster.showLong(
												UserModifyPasswordActivity.this,
												cause.getMessage());
									} else {
										Toaster.showLong(
												UserModifyPasswordActivity.this,
												R.string.message_error_update_psw_failed);
									}
								}
							}

							@Override
							public void onSuccess(Boolean authSuccess) {
								// On refusal, the toast shows the message from the response stored
								// in user.
								if (authSuccess) {
									Toaster.showLong(
											UserModifyPasswordActivity.this,
											R.string.message_success_modefy_pwd);
									finishUpdatePwd();
								} else {
									Toaster.showLong(
											UserModifyPasswordActivity.this,
											user.getMsg());
								}
							}

							@Override
							protected void onFinally() throws RuntimeException {
								// Dismisses the dialog and clears the guard so that another tap
								// can start a new request.
								hideProgress();
								updatePwdTask = null;
							}
						};
						updatePwdTask.execute();
					}

				}

			} else {
				Toaster.showLong(UserModifyPasswordActivity.this,
						R.string.message_error_password_format);
			}
		}
	}

	/**
	 * Resets the saved main-navigation page to 0. It then returns the phone number and the app's
	 * account type both to the account authenticator and as the RESULT_OK result before finishing.
	 */
	protected void finishUpdatePwd() {
		PreferenceUtils.putIntSynchronously(this,
				"MAIN_NAV_CURRENT_PAGE_ID", 0);
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, phone);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.lorvotra.app");
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the dialog behind showDialog(0); every id gets this same dialog. Because it is
		// cancelable, cancelling it cancels a running request with interruption allowed.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getText(R.string.message_requesting));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {

				if (updatePwdTask != null) {
					updatePwdTask.cancel(true);
				}
			}
		});
		return dialog;
	}

	protected void hideProgress() {
		dismissDialog(0);
	}

	protected void showProgress() {
		showDialog(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_register_pwd, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key and the back view both switch to UserMessageActivity, but this
		// path passes true where onClick passes false. The key is consumed, so the default finish
		// never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ActivityCutoverHelper.activitySwitchOverlay(this,
					UserMessageActivity.class, true, 0,
					ActivityCutoverHelper.TRANS_NO_LEFT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
