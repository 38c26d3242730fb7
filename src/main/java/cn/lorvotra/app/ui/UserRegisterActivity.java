/*
 * Shows the first registration screen. The user enters a phone number, requests an SMS
 * verification code, and then submits that code; once the server confirms it, the screen opens the
 * password-setting screen with the phone and code in a Bundle. An SmsObserver watches the SMS
 * content provider and posts each code it finds through mHandler, which fills the code field. Each
 * server call runs in a SafeAsyncTask kept in a field; while that field is non-null a new call of
 * the same kind is ignored, and onFinally clears it. After a successful code request a Timer ticks
 * once a second, and mHandler updates the button until the countdown ends.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.CheckSumWrapper;
import cn.lorvotra.app.core.VerifyCodeWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SmsObserver;

import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class UserRegisterActivity extends BootstrapActivity implements
		View.OnClickListener {

	protected EditText mEditRegPhone;
	protected EditText mEditRegCode;
	protected Button mBtnRegNext;
	protected Button mBtnGetCode;
	protected TextView mDirectlyLogin;
	protected TextView mTvDirectEnter;
	private SmsObserver mObserver;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Seconds left before the code can be requested again. startCount resets it to 120, the timer
	 * thread decrements it, and the handler reads it on the main thread.
	 */
	private int count = 120;// 获取验证码间隔
	private static final int MSG_WAITCODE = 1;// 验证码等待中
	private static final int MSG_REGETCODE = 2;// 重新获取验证码
	/**
	 * Sent by the SmsObserver; the handler reads msg.obj as the code string.
	 */
	private static final int MSG_RECEIVED_CODE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The observer is given the handler and MSG_RECEIVED_CODE so that what it reads reaches
		// the UI thread.
		mObserver = new SmsObserver(this, mHandler, MSG_RECEIVED_CODE);
		Uri uri = Uri.parse("content://sms");
		// 自动注册sms监听
		this.getContentResolver().registerContentObserver(uri, true, mObserver);
		// Runs after setContentView because findViewById needs the inflated layout.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to the login screen with a right-to-left transition.
		case R.id.back: // 返回用户登录界面
			ActivityCutoverHelper.activitySwitchOverlay(UserRegisterActivity.this,
					BootstrapAuthenticatorActivity.class, true, 0,
					ActivityCutoverHelper.TRANS_RIGHT_LEFT);
			break;
		case R.id.tv_direct_enter:
			finish();
			break;
		case R.id.btn_get_veg:
			// 获取验证码
			handleRequestingCode();
			break;
		// Submits the entered code for checking.
		case R.id.reg_next:
			handleCheckSum();
			break;
		case R.id.directly_login: // 直接登陆
			ActivityCutoverHelper.activitySwitchOverlay(UserRegisterActivity.this,
					BootstrapAuthenticatorActivity.class, true, 0,
					ActivityCutoverHelper.TRANS_NO_RIGHT);
			break;
		default:
			break;
		}
	}

	protected void initView() {
		mEditRegPhone = (EditText) findViewById(R.id.edit_reg_phone);
		mTvDirectEnter = (TextView) findViewById(R.id.tv_direct_enter);
		mEditRegCode = (EditText) findViewById(R.id.edit_reg_veri);
		mBtnRegNext = (Button) findViewById(R.id.reg_next);
		mDirectlyLogin = (TextView) findViewById(R.id.directly_login);
		mBtnGetCode = (Button) findViewById(R.id.btn_get_veg);
		// setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
		// to be turned back on in the next line.
		mDirectlyLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mDirectlyLogin.getPaint().setAntiAlias(true);

		mDirectlyLogin.setOnClickListener(this);
		mBtnRegNext.setOnClickListener(this);
		mBtnGetCode.setOnClickListener(this);
		// The code field and the next button stay disabled until a code request succeeds.
		mEditRegCode.setEnabled(false);
		mBtnRegNext.setEnabled(false);
		mTvDirectEnter.setOnClickListener(this);
		mTvDirectEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvDirectEnter.getPaint().setAntiAlias(true);
	}

	/**
	 * A Progress dialog used while checking the code with a progress bar.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getText(R.string.checking_code_hint));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The field may already be null if the check finished before the dialog was
				// cancelled.
				if (checkCodeTask != null) {
					checkCodeTask.cancel(true);
				}
			}
		});
		return dialog;
	}

	protected void hideProgress() {
		// Id 0 matches showProgress; Activity keeps the dialog per id, so onCreateDialog builds it
		// only once.
		dismissDialog(0);
	}

	protected void showProgress() {
		showDialog(0);
	}

	private void startCount() {
		count = 120;
		// A new Timer is created on each call, because a cancelled Timer cannot be scheduled
		// again.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Each tick with count above 0 posts a countdown update. The tick that finds count
				// at 0 posts the re-enable message and stops the timer. Starting from 120, that
				// happens on the 121st tick, about 120 s in.
				if (count > 0) {
					mHandler.sendEmptyMessage(MSG_WAITCODE);
				} else {
					mHandler.sendEmptyMessage(MSG_REGETCODE);
					if (mTimer != null) {// 清除timer
						// Cancelling from inside its own task stops later runs; nulling it keeps
						// onDestroy from cancelling it again.
						mTimer.cancel();
						mTimer = null;
					}
					if (mTimerTask != null) {
						mTimerTask = null;
					}
				}
				count--;
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WAITCODE:
				// count is read when the message is handled, not when it was posted.
				mBtnGetCode.setText(count + "s后重新获取");
				break;

			case MSG_REGETCODE:
				// Replaces the getting_code background set in onSuccess and lets the button be
				// clicked again.
				mBtnGetCode.setBackgroundResource(R.drawable.idenfycode_selector);
				mBtnGetCode.setClickable(true);
				mBtnGetCode.setText("重新获取");
				break;
			case MSG_RECEIVED_CODE:
				String code = (String) msg.obj;
				mEditRegCode.setText(code);
				break;

			default:
				break;
			}
		};

	};

	/**
	 * Filled from the inputs before each task starts, then read by that task's call and onSuccess.
	 */
	protected String phone;
	protected String code;

	/**
	 * Written inside call on the background thread, then read by onSuccess and onException.
	 */
	VerifyCodeWrapper verifyCodeWrapper;
	CheckSumWrapper checkSumWrapper;

	@Inject
	BootstrapService bootstrapService;
	/**
	 * Each task field also serves as a busy flag: non-null means a request of that kind is still
	 * running.
	 */
	protected SafeAsyncTask<Boolean> checkPhoneTask;

	protected SafeAsyncTask<Boolean> requestCodeTask;
	protected SafeAsyncTask<Boolean> checkCodeTask;

	/**
	 * Asks the server whether the phone is registered. True shows a notice; false goes on to
	 * request a code.
	 */
	protected void handleCheckNum() {
		if (checkPhoneTask == null) {
			phone = mEditRegPhone.getText().toString();
			// Accepts exactly 11 characters starting with 13, 15, 17 or 18. "15012345678" passes,
			// while "16012345678" and "1501234567" fail; the other characters are not checked.
			if (!TextUtils.isEmpty(phone)
					&& (phone.startsWith("13") || phone.startsWith("15")
							|| phone.startsWith("17") || phone
								.startsWith("18")) && phone.length() == 11) {

			} else {
				Toaster.showLong(UserRegisterActivity.this,
						R.string.message_error_phone_format);
				return;
			}
			checkPhoneTask = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return bootstrapService.judgeRegNum(phone);
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					Log.e("TAG", "checkPhoneTaskError" + e.toString());
					if (e instanceof RetrofitError) {
						Toaster.showLong(UserRegisterActivity.this,
								R.string.message_error_requesting_code_unknown);
					} else {
						// Uses the wrapped cause when there is one, otherwise the exception
						// itself.
						final Throwable cause = e.getCause() != null ? e
								.getCause() : e;
						if (cause != null) {
							Toaster.showLong(UserRegisterActivity.this,
									cause.getMessage());
						} else {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed);
						}
					}
				}

				@Override
				public void onSuccess(Boolean authSuccess) {
					if (authSuccess) {
						Toaster.showLong(UserRegisterActivity.this,
								R.string.phone_has_register);
					} else {
						// 请求获取验证码
						handleRequestingCode();
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// Clearing the field here lets the next request start, whatever the outcome.
					checkPhoneTask = null;
				}
			};
			checkPhoneTask.execute();
		}
	}

	protected void handleRequestingCode() {
		if (requestCodeTask == null) {
			phone = mEditRegPhone.getText().toString();
			if (!TextUtils.isEmpty(phone)
					&& (phone.startsWith("13") || phone.startsWith("15")
							|| phone.startsWith("17") || phone
								.startsWith("18")) && phone.length() == 11) {

			} else {
				Toaster.showLong(UserRegisterActivity.this,
						R.string.message_error_phone_format);
				return;
			}
			Toast.makeText(UserRegisterActivity.this, R.string.requesting_code_hint,Toast.LENGTH_SHORT).show();
			requestCodeTask = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Sends the phone with purpose "register". A data value of "1" triggers an
					// extra notice, but success still depends only on isSuccess.
					verifyCodeWrapper = bootstrapService.sendSum(phone,
							"register");
					if ("1".equals(verifyCodeWrapper.getData())) {
						Toaster.showShort(UserRegisterActivity.this,
								"该手机已在后台注册，请验证后进入密码设置");
					}
					return verifyCodeWrapper.isSuccess();
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					// 请求失败
					if (e instanceof RetrofitError) {
						// Shows the server message from the stored wrapper when there is one,
						// otherwise the generic failure string.
						if (verifyCodeWrapper != null) {
							Toaster.showLong(UserRegisterActivity.this,
									verifyCodeWrapper.getMsg());
						} else {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed);
						}
					} else {
						final Throwable cause = e.getCause() != null ? e
								.getCause() : e;
						if (cause != null) {
							Toaster.showLong(UserRegisterActivity.this,
									cause.getMessage());
						} else {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed);
						}
					}
				}

				@Override
				public void onSuccess(Boolean authSuccess) {
					if (authSuccess) {
						mEditRegCode.setEnabled(true);
						mBtnRegNext.setEnabled(true);
						// Blocks new requests until MSG_REGETCODE makes the button clickable
						// again.
						mBtnGetCode.setClickable(false);
						mBtnGetCode
								.setBackgroundResource(R.drawable.getting_code);
						startCount();
					} else {
						// Server error codes 103, 104 and 105 each get their own message; any
						// other code gets the generic one.
						if ("103".equals(verifyCodeWrapper.getError())) {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed_103);
						} else if ("104".equals(verifyCodeWrapper.getError())) {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed_104);
						} else if ("105".equals(verifyCodeWrapper.getError())) {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed_105);
						} else {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_requesting_code_failed);
						}
					}

				}

				@Override
				protected void onFinally() throws RuntimeException {
					requestCodeTask = null;
				}
			};
			requestCodeTask.execute();

		}
	}

	/**
	 * Checks the phone and code, then asks the server to verify them while the progress dialog is
	 * shown.
	 */
	protected void handleCheckSum() {
		if (checkCodeTask == null) {
			phone = mEditRegPhone.getText().toString();
			if (!TextUtils.isEmpty(phone)
					&& (phone.startsWith("13") || phone.startsWith("15")
							|| phone.startsWith("17") || phone
								.startsWith("18")) && phone.length() == 11) {

			} else {
				Toaster.showLong(UserRegisterActivity.this,
						R.string.message_error_phone_format);
				return;
			}
			code = mEditRegCode.getText().toString();
			// The code must be exactly 6 characters: "123456" passes and "12345" fails.
			if (!TextUtils.isEmpty(code) && code.length() == 6) {

			} else {
				Toaster.showLong(UserRegisterActivity.this,
						R.string.message_error_code_format);
				return;
			}
			// Shown before the task starts and hidden in onFinally.
			showProgress();
			checkCodeTask = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					checkSumWrapper = bootstrapService.checkSum(phone, code);
					return checkSumWrapper.isSuccess();
				}

				@Override
				protected void onException(final Exception e)
						throws RuntimeException {
					if (e instanceof RetrofitError) {
						Toaster.showLong(UserRegisterActivity.this,
								R.string.message_error_code_unknown);
					} else {
						final Throwable cause = e.getCause() != null ? e
								.getCause() : e;
						if (cause != null) {
							// Failures that are not Retrofit errors and have a message are only
							// logged, with no toast.
							Log.d("checksum", "checksum: " + cause.getMessage());
						} else {
							Toaster.showLong(UserRegisterActivity.this,
									R.string.message_error_code_not_passed);
						}
					}
				}

				@Override
				public void onSuccess(Boolean authSuccess) {
					if (authSuccess) {
						// Only the message "ok" moves on; any other message from a successful
						// check is shown as a toast.
						if (checkSumWrapper.getMsg().equals("ok")) {// 验证成功
							// 跳入设置密码页面
							Bundle bundle = new Bundle();
							// The next screen receives the phone and code under these keys.
							bundle.putString("arg_phone", phone);
							bundle.putString("arg_verify_code", code);
							ActivityCutoverHelper.activitySwitchOverlay(UserRegisterActivity.this,
									UserRegisterSetPwdActivity.class, bundle, true,
									0, ActivityCutoverHelper.TRANS_NO_RIGHT);
						} else {
							Toaster.showLong(UserRegisterActivity.this, checkSumWrapper.getMsg());
						}

					} else {
						Toaster.showLong(UserRegisterActivity.this,
								R.string.message_error_code_not_passed);
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					// Hides the dialog and frees the task field once the task completes.
					hideProgress();
					checkCodeTask = null;
				}
			};
			checkCodeTask.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops SMS change callbacks when the screen leaves the foreground.
		this.getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the timer thread no longer posts to the handler.
		if (mTimer != null) {// 关闭时停止倒计时
			mTimer.cancel();
		}
	}

}
