/*
 * Final step of a password reset: it takes the phone number and verification code from the
 * starting intent, checks the new password typed twice, and sends phone, password and code to the
 * backend on a background task. When a user comes back it caches that user in preferences and
 * posts a login event. It then adds an Android account, returns the account name and type as the
 * authenticator result, posts an event setting the main page to 0, and closes. A progress dialog
 * with id 0 covers the request, and cancelling that dialog cancels the task.
 */
package cn.lorvotra.app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.events.ResetMainActivityPageEvent;
import cn.lorvotra.app.events.UserLoginEvent;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * 重设密码界面
 *
 **/
public class UserResetPwdStep2Activity extends ActionBarAccountAuthenticatorActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    ImageView mIvBack;

    @InjectView(R.id.tv_phone)
    TextView mTvPhone;

    @InjectView(R.id.edit_reg_pwd)
    EditText mEditRegPwd;

    @InjectView(R.id.edit_reinput_pwd)
    EditText mEditRegPwdConfirm;

    @InjectView(R.id.reg_finish)
    Button mBtnFinishRegister;

    /**
     * Set in onCreate; finishLogin uses it to add the account.
     */
    private AccountManager accountManager;

    /**
     * phone and code come from the intent; password is set during validation and read later by the
     * task and by finishLogin.
     */
    private String phone;
    private String code;
    private String password;

    /**
     * Intent extra keys the caller must fill; if they are absent, phone and code stay null.
     */
    public static final String ARG_PHONE = "arg_phone";
    public static final String ARG_VERIFY_CODE = "arg_verify_code";

    @Inject
    BootstrapService bootstrapService;
    @Inject
    protected Bus eventBus;

    /**
     * Non-null while a request runs; handleRegister ignores taps while it is set, and onFinally
     * clears it.
     */
    private SafeAsyncTask<Boolean> registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_reset_pwd_step2);
        getActionBar().hide();
        Injector.inject(this);
        // ButterKnife.inject must follow setContentView because it looks views up in that layout,
        // and it must come before the listener and text calls below that use those fields.
        ButterKnife.inject(this);
        accountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        phone = intent.getStringExtra(ARG_PHONE);
        code = intent.getStringExtra(ARG_VERIFY_CODE);
        mBtnFinishRegister.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvPhone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back: finish(); break;
            case R.id.reg_finish: handleRegister(); break;
        }
    }

    /**
     * Runs three checks in order, stopping at the first failure with its own message: too short,
     * then mismatch, then too weak. Only a password that passes all three starts the request.
     */
    private void handleRegister() {
        if (registerTask != null)
            return;
        password = mEditRegPwd.getText().toString();
        String passwordComfirm = mEditRegPwdConfirm.getText().toString();
        // Requires 8 to 16 letters or digits that are neither all digits nor all letters:
        // "abc12345" passes, while "12345678" and "abcdefgh" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
        // A matching 7-character entry passes this length check and the mismatch check, then fails
        // the regex and gets the too-easy message.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password) || password.length() < 6 || passwordComfirm.length() < 6) {
            Toaster.showLong(this, R.string.message_error_password_format);
        } else if (!password.equals(passwordComfirm)) {
            Toaster.showLong(this, R.string.message_error_password_not_the_same);
        } else if (!password.matches(regex)) {
            Toaster.showLong(this, R.string.message_error_password_too_easy);
        } else {
            // Shown before the task starts and hidden in onFinally whatever the outcome.
            showProgress();
            registerTask = new SafeAsyncTask<Boolean>() {
                public Boolean call() throws Exception {
                    // Runs off the main thread; a null user is treated as failure and returns
                    // false.
                    User user = bootstrapService.updatePwdForReset(phone, password, code);
                    if (user == null) {
                        return false;
                    } else {
                        String encodedUser = Utils.encodeObject(user);
                        // The user is cached only when encoding gives a non-null string, but the
                        // login event is posted either way.
                        if (encodedUser != null) {
                            PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(UserResetPwdStep2Activity.this)
                                    .edit()
                                    .putString("cached_customer", encodedUser));
                        }
                        eventBus.post(new UserLoginEvent(user));
                        return true;
                    }
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    // Retrofit errors get a fixed message; any other exception shows its cause's
                    // message, or its own message when there is no cause.
                    if (!(e instanceof RetrofitError)) {
                        final Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause != null) {
                            Toaster.showLong(UserResetPwdStep2Activity.this, cause.getMessage());
                        } else {
                            Toaster.showLong(UserResetPwdStep2Activity.this, R.string.message_error_update_psw_failed);
                        }
                    } else {
                        Toaster.showLong(UserResetPwdStep2Activity.this, R.string.message_error_update_psw_unknown);
                    }
                }

                @Override
                public void onSuccess(Boolean authSuccess) {
                    // false here means the service returned no user.
                    if(authSuccess){
                        finishLogin();
                    } else {
                        Toaster.showLong(UserResetPwdStep2Activity.this, R.string.message_error_update_psw_unknown);
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success or failure, and clearing registerTask lets the user try
                    // again.
                    hideProgress();
                    registerTask = null;
                }
            };
            registerTask.execute();
        }
    }

    protected void finishLogin() {
        // The account is named by the phone number and stores the new password.
        Account account = new Account(phone, "cn.lorvotra.app");
        accountManager.addAccountExplicitly(account, password, null);
        // Reset main activity's current page id to 0
        PreferenceUtils.putIntSynchronously(this, "MAIN_NAV_CURRENT_PAGE_ID", 0);

        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, phone);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.lorvotra.app");
        // The authenticator result and the activity result carry the same account name and type
        // extras.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        // jump to app home and finish activity
        eventBus.post(new ResetMainActivityPageEvent(0));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Built for dialog id 0, the only id that showProgress and hideProgress use.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_requesting));
        dialog.setIndeterminate(true);
        // Because the dialog is cancelable, dismissing it by back press triggers the cancel
        // listener below.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (registerTask != null) {
                    // cancel(true) allows the running request thread to be interrupted.
                    registerTask.cancel(true);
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_pwd, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
