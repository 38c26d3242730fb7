/*
 * Typed input is checked locally first; only then do the phone and password go out on a background
 * task, which caches a returned user in preferences as an encoded string and posts it on the bus
 * before the UI side continues. finishLogin stores the account and its password, resets the saved
 * main page to 0, hands the account name and type to both the AccountManager caller and the
 * starting activity, posts a page reset and closes. Taps while a request runs are ignored, and the
 * progress dialog with id 0 stays up until the task ends on either outcome.
 */
package cn.lorvotra.app.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.events.ResetMainActivityPageEvent;
import cn.lorvotra.app.events.UserLoginEvent;
import cn.lorvotra.app.ui.UserRegisterActivity;
import cn.lorvotra.app.ui.UserResetPwdStep1Activity;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

/**
 * Login screen: phone and password, POST /customers/login. On success it ends as the register
 * and reset screens do: cached user, account of type "cn.lorvotra.app", login event, result.
 * It opens registration and the forgotten-password steps.
 */
public class BootstrapAuthenticatorActivity extends ActionBarAccountAuthenticatorActivity
        implements View.OnClickListener {

    /**
     * Injector.inject in onCreate fills both injected fields, so they are null before that call.
     */
    @Inject
    BootstrapService bootstrapService;
    @Inject
    Bus eventBus;

    private EditText mEditPhone;
    private EditText mEditPwd;
    private String phone;
    private String password;
    /**
     * Written by the background call and read in onSuccess for the server's msg when no user came
     * back.
     */
    private UserWrapper userWrapper;
    /**
     * Non-null only while a login request is pending; onFinally clears it.
     */
    private SafeAsyncTask<Boolean> authenticationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Injector.inject(this);
        mEditPhone = (EditText) findViewById(R.id.edit_login_phone);
        mEditPwd = (EditText) findViewById(R.id.edit_login_pwd);
        // All four clickable views go to onClick, which picks the action by view id.
        for (int id : new int[]{R.id.back, R.id.btn_login, R.id.tv_register, R.id.tv_forget_pwd}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving without a result bundle makes the base class report "canceled" to an
                // AccountManager caller.
                finish();
                break;
            case R.id.btn_login:
                handleLogin();
                break;
            case R.id.tv_register:
                ActivityCutoverHelper.activitySwitchOverlay(this, UserRegisterActivity.class, true, 0,
                        ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
            case R.id.tv_forget_pwd:
                ActivityCutoverHelper.activitySwitchOverlay(this, UserResetPwdStep1Activity.class, true, 0,
                        ActivityCutoverHelper.TRANS_NO_RIGHT);
                break;
        }
    }

    private void handleLogin() {
        // A second tap during a pending request starts nothing.
        if (authenticationTask != null) {
            return;
        }
        phone = mEditPhone.getText().toString();
        password = mEditPwd.getText().toString();
        // Eleven digits: a 1, then 3, 5, 7 or 8, then nine more; 13812345678 passes, while
        // 12812345678 and 1381234567 fail.
        if (!phone.matches("^1[3578]\\d{9}$")) {
            Toaster.showLong(this, R.string.message_error_phone_format);
        } else if (password.length() < 6) {
            Toaster.showLong(this, R.string.message_error_password_format);
        } else {
            // Dialog id 0 is built by onCreateDialog and dismissed in onFinally.
            showDialog(0);
            authenticationTask = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    userWrapper = bootstrapService.authenticate(phone, password);
                    User user = userWrapper.getData();
                    // A response without a user is not an exception: false reaches onSuccess,
                    // which shows the server's msg.
                    if (user == null) {
                        return false;
                    }
                    // This runs on the background thread, so the user is cached before onSuccess
                    // sees true.
                    PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(
                            BootstrapAuthenticatorActivity.this).edit()
                            .putString("cached_customer", Utils.encodeObject(user)));
                    eventBus.post(new UserLoginEvent(user));
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    // Any exception, from the network or from parsing, shows the same login-failed
                    // message; onFinally still closes the dialog and clears the guard.
                    Toaster.showLong(BootstrapAuthenticatorActivity.this, R.string.message_error_login_failed);
                }

                @Override
                protected void onSuccess(Boolean loggedIn) throws Exception {
                    if (loggedIn) {
                        finishLogin();
                    } else {
                        Toaster.showLong(BootstrapAuthenticatorActivity.this, userWrapper.getMsg());
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success and after failure, so the dialog is closed and a new
                    // login can start.
                    dismissDialog(0);
                    authenticationTask = null;
                }
            };
            authenticationTask.execute();
        }
    }

    private void finishLogin() {
        AccountManager accountManager = AccountManager.get(this);
        // The phone number is the account name.
        Account account = new Account(phone, AccountUtils.ACCOUNT_TYPE);
        // addAccountExplicitly returns false when the account cannot be added, for example when it
        // already exists; the password is then set on the existing account.
        if (!accountManager.addAccountExplicitly(account, password, null)) {
            accountManager.setPassword(account, password);
        }
        // The saved main page id becomes 0, the same page the ResetMainActivityPageEvent posted
        // below names.
        PreferenceUtils.putIntSynchronously(this, "MAIN_NAV_CURRENT_PAGE_ID", 0);
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, phone);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountUtils.ACCOUNT_TYPE);
        // The same extras go to the AccountManager caller (sent by the base class in finish) and,
        // through setResult, to the activity that started this screen.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        eventBus.post(new ResetMainActivityPageEvent(0));
        // finish has to come after setAccountAuthenticatorResult, because the base class sends the
        // stored result only here.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_logging_in));
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it while the request runs.
        dialog.setCancelable(false);
        return dialog;
    }
}
