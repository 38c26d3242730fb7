/*
 * First step of password reset, reusing UserRegisterActivity's phone, code, view and task fields
 * while replacing its layout and handlers. The user enters a phone number and requests a code
 * through sendSum. A successful reply enables the code field and next button and starts a
 * 120-second countdown that keeps the request button unclickable. Tapping next checks phone and
 * code through checkSum, and only a successful reply whose message is ok opens
 * UserResetPwdStep2Activity with both values. Timer ticks run on the Timer's own thread and reach
 * the views only through mHandler.
 */
package cn.lorvotra.app.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.CheckSumWrapper;
import cn.lorvotra.app.core.VerifyCodeWrapper;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class UserResetPwdStep1Activity extends UserRegisterActivity implements

View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the countdown; startCount resets it to 120 and each timer tick lowers it by
     * one.
     */
    private int count = 120;
    /**
     * Message codes sent from the timer thread: MSG_WAITCODE updates the countdown label, and
     * MSG_REGETCODE restores the button.
     */
    private static final int MSG_WAITCODE = 1;
    private static final int MSG_REGETCODE = 2;

    VerifyCodeWrapper verifyCodeWrapper;
    CheckSumWrapper checkSumWrapper;

    @Inject
    BootstrapService bootstrapService;

    ImageView mIvBack;

    /**
     * Created with the activity, so it handles messages on the looper of the thread that
     * constructed the activity, which lets timer ticks update the button from that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WAITCODE:
                    // count is read when the message is handled, not when it was sent, so the
                    // label can already show the lowered value, for example 119 on the first tick.
                    mBtnGetCode.setText(count + "s后重新获取");
                    break;
                case MSG_REGETCODE:
                    // Restores the normal background and makes the button tappable again for a new
                    // request.
                    mBtnGetCode.setBackgroundResource(R.drawable.idenfycode_selector);
                    mBtnGetCode.setClickable(true);
                    mBtnGetCode.setText("重新获取");// （按钮文字修改为重新获取）
                    break;
                default:
                    break;
            }
        }

    };

    public void onClick(View v) {

        // Replaces the superclass click handling: back finishes this screen, the code button
        // requests a code, and next checks it.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_get_veg:
                handleRequestingCode();
                break;
            case R.id.reg_next:
                handleCheckSum();
                break;
        }

    }

    @Override
    protected void initView() {
        // Replaces the layout and looks views up by id directly; the code field and next button
        // stay disabled until a code request succeeds.
        setContentView(R.layout.activity_reset_pwd_step1);
        mIvBack = (ImageView) findViewById(R.id.back);
        mEditRegPhone = (EditText) findViewById(R.id.edit_reg_phone);
        mEditRegCode = (EditText) findViewById(R.id.edit_reg_veri);
        mBtnRegNext = (Button) findViewById(R.id.reg_next);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_veg);

        mBtnRegNext.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mEditRegCode.setEnabled(false);
        mBtnRegNext.setEnabled(false);
    }

    private void startCount() {

        // Each new countdown starts from the full 120 seconds.
        count = 120;
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Traced from count 120: the ticks at 120 down to 1 post MSG_WAITCODE, and the
                // tick at 0 posts MSG_REGETCODE and stops the timer. That makes 121 runs one
                // second apart, and count ends at -1 because the decrement below runs on every
                // tick.
                if (count > 0) {
                    mHandler.sendEmptyMessage(MSG_WAITCODE);
                } else {
                    mHandler.sendEmptyMessage(MSG_REGETCODE);
                    // Cancelling from inside the task stops later runs; nulling mTimer lets
                    // onDestroy skip a timer that has already finished.
                    if (mTimer != null) {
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
        // First run at once, then one every 1000 ms on the Timer's background thread.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void handleRequestingCode() {
        // A non-null requestCodeTask means a request is in flight, so further taps do nothing.
        if (requestCodeTask == null) {
            // Store values at the time of the request attempt.
            phone = mEditRegPhone.getText().toString();

            // Check for a valid phone number.
            if (TextUtils.isEmpty(phone)
                    || !(phone.startsWith("13") || phone.startsWith("15")
                            || phone.startsWith("17") || phone
                            .startsWith("18")) || phone.length() != 11) {
                // Reached for an empty number, one not starting with 13, 15, 17 or 18, or one not
                // exactly 11 characters long: 13812345678 passes, while 12812345678 and 1381234567
                // fail. Only the prefix and length are checked, not the other characters.
                Toaster.showLong(UserResetPwdStep1Activity.this,
                        R.string.message_error_phone_format);

            } else {
                // Shows a short hint before the request starts; unlike the check step, this step
                // uses no progress dialog.
                Toast.makeText(UserResetPwdStep1Activity.this,
                        R.string.requesting_code_hint, Toast.LENGTH_SHORT)
                        .show();
                requestCodeTask = new SafeAsyncTask<Boolean>() {

                    @Override
                    public Boolean call() throws Exception {
                        // Sends the number with the literal find; the returned wrapper's isSuccess
                        // decides the Boolean passed on.
                        verifyCodeWrapper = bootstrapService.sendSum(phone,
                                "find");
                        return verifyCodeWrapper.isSuccess();
                    }

                    @Override
                    protected void onException(final Exception e)
                            throws RuntimeException {
                        // Non-Retrofit exceptions show and log the message of their cause, or
                        // their own message when there is no cause; Retrofit errors get the
                        // unknown-error text.
                        if (!(e instanceof RetrofitError)) {
                            final Throwable cause = ((e.getCause() != null) ? e
                                    .getCause() : e);
                            if (cause != null) {
                                Toaster.showLong(UserResetPwdStep1Activity.this,
                                        cause.getMessage());
                                Log.d("requstercode", "error code: "
                                        + cause.getMessage());
                            } else {
                                Toaster.showLong(UserResetPwdStep1Activity.this,
                                        R.string.message_error_requesting_code_failed);
                            }
                        } else {// RetrofitError
                            Toaster.showLong(UserResetPwdStep1Activity.this,
                                    R.string.message_error_requesting_code_unknown);

                        }
                    }

                    @TargetApi(21)
                    @Override
                    public void onSuccess(final Boolean authSuccess) {
                        // On success the code field and next button become usable, and the request
                        // button takes its waiting background and stops responding until
                        // MSG_REGETCODE restores it. Otherwise the server's message is shown.
                        if (authSuccess) {
                            mEditRegCode.setEnabled(true);
                            mBtnRegNext.setEnabled(true);
                            mBtnGetCode
                                    .setBackgroundResource(R.drawable.getting_code);
                            mBtnGetCode.setClickable(false);
                            startCount();
                        } else {
                            Toaster.showLong(UserResetPwdStep1Activity.this,
                                    verifyCodeWrapper.getMsg());
                        }

                    }

                    @Override
                    protected void onFinally() throws RuntimeException {
                        // Clearing the task lets a later tap send a new request once the countdown
                        // makes the button clickable again.
                        requestCodeTask = null;
                    }
                };
                requestCodeTask.execute();
            }
        }
    }

    @Override
    protected void handleCheckSum() {
        // Skips the tap while a check is running; the phone field is read again, so an edit made
        // after requesting the code is what gets checked.
        if (checkCodeTask == null) {

            // Store values at the time of the check attempt.
            phone = mEditRegPhone.getText().toString();

            // Check for a valid phone number.
            if (TextUtils.isEmpty(phone)
                    || !(phone.startsWith("13") || phone.startsWith("15")
                            || phone.startsWith("17") || phone
                            .startsWith("18")) || phone.length() != 11) {
                Toaster.showLong(UserResetPwdStep1Activity.this,
                        R.string.message_error_phone_format);
            } else {
                code = mEditRegCode.getText().toString();
                // The code must be exactly six characters: 123456 passes, while 12345 or an empty
                // field shows the code-format message.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    Toaster.showLong(UserResetPwdStep1Activity.this,
                            R.string.message_error_code_format);
                } else {
                    // The progress shown here is hidden in onFinally, where checkCodeTask is also
                    // cleared.
                    showProgress();

                    checkCodeTask = new SafeAsyncTask<Boolean>() {

                        @Override
                        public Boolean call() throws Exception {

                            checkSumWrapper = bootstrapService.checkSum(phone,
                                    code);

                            return checkSumWrapper.isSuccess();
                        }

                        @Override
                        protected void onException(final Exception e)
                                throws RuntimeException {

                            // Messages are chosen as in the code request, with fallback texts
                            // specific to code checking, and the exception is also logged.
                            if (!(e instanceof RetrofitError)) {
                                final Throwable cause = ((e.getCause() != null) ? e
                                        .getCause() : e);
                                if (cause != null) {
                                    Toaster.showLong(
                                            UserResetPwdStep1Activity.this,
                                            cause.getMessage());
                                } else {
                                    Toaster.showLong(
                                            UserResetPwdStep1Activity.this,
                                            R.string.message_error_code_not_passed);
                                }
                            } else {
                                Toaster.showLong(
                                        UserResetPwdStep1Activity.this,
                                        R.string.message_error_code_unknown);
                            }
                            Log.d("resetpwd", "check onException"
                                    + e.toString());
                        }

                        @Override
                        public void onSuccess(final Boolean authSuccess) {
                            if (authSuccess) {
                                // Moving on needs both isSuccess and a message exactly equal to
                                // ok; any other message from a successful reply is shown to the
                                // user.
                                if (checkSumWrapper.getMsg().equals("ok")) {
                                    Bundle bundle = new Bundle();
                                    // These keys are the same strings as ARG_PHONE and
                                    // ARG_VERIFY_CODE in UserRegisterSetPwdActivity.
                                    bundle.putString(
                                            "arg_phone",
                                            phone);
                                    bundle.putString(
                                            "arg_verify_code",
                                            code);
                                    ActivityCutoverHelper.activitySwitchOverlay(
                                            UserResetPwdStep1Activity.this,
                                            UserResetPwdStep2Activity.class,
                                            bundle, true, 0,
                                            ActivityCutoverHelper.TRANS_NO_RIGHT);
                                } else {
                                    Toaster.showLong(
                                            UserResetPwdStep1Activity.this,
                                            checkSumWrapper.getMsg());
                                }
                            } else {
                                // When isSuccess is false, the generic not-passed text is shown
                                // rather than the server's message.
                                Toaster.showLong(
                                        UserResetPwdStep1Activity.this,
                                        R.string.message_error_code_not_passed);
                            }

                        }

                        @Override
                        protected void onFinally() throws RuntimeException {
                            hideProgress();
                            checkCodeTask = null;
                        }
                    };
                    checkCodeTask.execute();

                }

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting to mHandler after the screen is gone; mTimer
        // is already null when the countdown ended by itself.
        if (mTimer != null) {// 关闭时停止倒计时
            mTimer.cancel();
        }
    }

}
