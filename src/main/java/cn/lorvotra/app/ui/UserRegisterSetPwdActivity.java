/*
 * Final registration screen: it shows the phone number passed in by the previous step, checks the
 * two typed passwords, then registers phone, password and verification code through
 * BootstrapService. A reply with user data is cached in preferences and posted on the event bus.
 * It then becomes an AccountManager account, whose name and type are returned as the authenticator
 * result before the screen closes. A non-null registerTask marks a request in flight until
 * onFinally clears it, and dialog id 0 ties showProgress, hideProgress and onCreateDialog
 * together.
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
import cn.lorvotra.app.core.UserWrapper;
import cn.lorvotra.app.events.ResetMainActivityPageEvent;
import cn.lorvotra.app.events.UserLoginEvent;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class UserRegisterSetPwdActivity extends
        ActionBarAccountAuthenticatorActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; UserResetPwdStep1Activity writes the same literal
     * strings into the bundle it sends on.
     */
    public static final String ARG_PHONE = "arg_phone";
    public static final String ARG_VERIFY_CODE = "arg_verify_code";

    private AccountManager accountManager;

    /**
     * phone and code come from the intent extras and go unchanged to register; a missing extra
     * leaves its field null.
     */
    private String phone;
    private String code;
    /**
     * Captured when the finish button is tapped and reused in finishLogin as the stored account
     * password.
     */
    private String password;

    @InjectView(R.id.edit_reg_pwd)
    EditText mEditRegPwd;
    @InjectView(R.id.edit_reinput_pwd)
    EditText mEditRegPwdConfirm;
    @InjectView(R.id.reg_finish)
    Button mBtnFinishRegister;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;

    @InjectView(R.id.back)
    ImageView mIvBack;
    private SafeAsyncTask<Boolean> registerTask;

    /**
     * Assigned inside call and read again in onSuccess to choose the message when no user came
     * back.
     */
    UserWrapper userWrapper;

    @Inject
    BootstrapService bootstrapService;
    @Inject
    protected Bus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register_pwd);
        getActionBar().hide();

        // ButterKnife.inject needs the layout set above to find its views, and both injections
        // must come before the lines below that use the bound views, bootstrapService and
        // eventBus.
        Injector.inject(this);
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

        switch (v.getId()) {
            case R.id.back:
                ActivityCutoverHelper helper = new ActivityCutoverHelper(this,
                        UserRegisterActivity.class);
                helper.setAnimation(ActivityCutoverHelper.TRANS_RIGHT_LEFT);
                helper.startActivityByAnimation(true);
                break;
            case R.id.reg_finish:
                handleRegister();
                break;
        }

    }

    private void handleRegister() {
        // A non-null task means a request is still running, so further taps are ignored.
        if (registerTask == null) {
            // Store values at the time of the register attempt

            password = mEditRegPwd.getText().toString();
            String passwordComfirm = mEditRegPwdConfirm.getText().toString();
            // Accepts 8 to 16 letters and digits with at least one of each: abc12345 passes, while
            // 12345678 (digits only), abcdefgh (letters only), abc1234 (seven characters) and
            // abc_1234 (underscore) fail.
            String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";

            // Check for a valid password.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password)
                    || password.length() < 6 || passwordComfirm.length() < 6) {
                // Reached for an empty password or an entry under six characters; an empty
                // confirmation is caught by its length check. Matching six- or seven-character
                // entries, such as abc123 twice, pass here and then fail the regex, so they are
                // reported as too easy.
                Toaster.showLong(UserRegisterSetPwdActivity.this,
                        R.string.message_error_password_format);

            } else if (!password.equals(passwordComfirm)) {
                // A mismatch is reported before strength, so two different weak entries show this
                // message rather than too easy.
                Toaster.showLong(UserRegisterSetPwdActivity.this,
                        R.string.message_error_password_not_the_same);
            } else if (!password.matches(regex)) {
                Toaster.showLong(UserRegisterSetPwdActivity.this,
                        R.string.message_error_password_too_easy);
            } else {
                // Dialog 0 is shown before the request starts, so the dismissDialog(0) in
                // onFinally refers to a dialog already shown.
                showProgress();
                registerTask = new SafeAsyncTask<Boolean>() {

                    @Override
                    public Boolean call() throws Exception {
                        userWrapper = bootstrapService.register(phone,
                                password, code);
                        // Success needs both a reply and user data inside it; otherwise false goes
                        // to onSuccess, which shows the server message or the generic failure.
                        if (userWrapper != null
                                && userWrapper.getData() != null) {
                            User loggedInUser = userWrapper.getData();
                            String userString = Utils
                                    .encodeObject(loggedInUser);
                            // If encoding yields null the user is not cached, but the login event
                            // is still posted and true returned.
                            if (userString != null) {
                                PreferenceUtils
                                        .save(PreferenceUtils
                                                .getSynchronousPreferences(UserRegisterSetPwdActivity.this)
                                                .edit()
                                                .putString(
                                                        "cached_customer",
                                                        userString));
                            }
                            // Broadcast user login event
                            eventBus.post(new UserLoginEvent(loggedInUser));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onException(final Exception e)
                            throws RuntimeException {

                        // Non-Retrofit exceptions show the message of their cause, or of the
                        // exception itself when it has no cause; Retrofit errors get the generic
                        // registering-failed text.
                        if (!(e instanceof RetrofitError)) {
                            final Throwable cause = ((e.getCause() != null) ? e
                                    .getCause() : e);
                            if (cause != null) {
                                Toaster.showLong(
                                        UserRegisterSetPwdActivity.this,
                                        cause.getMessage());
                            } else {
                                Toaster.showLong(
                                        UserRegisterSetPwdActivity.this,
                                        R.string.message_error_registering_failed);
                            }
                        } else {
                            Toaster.showLong(UserRegisterSetPwdActivity.this,
                                    R.string.message_error_registering_failed);
                        }
                    }

                    @Override
                    public void onSuccess(final Boolean authSuccess) {
                        // False means the server replied without user data, so its message is
                        // shown instead; with no reply at all, the registering failure message.
                        if (authSuccess) {
                            finishLogin();
                        } else {
                            Toaster.showLong(UserRegisterSetPwdActivity.this, userWrapper != null
                                    ? userWrapper.getMsg() : getString(R.string.message_error_registering_failed));

                        }
                    }

                    @Override
                    protected void onFinally() throws RuntimeException {
                        // Clearing the task lets handleRegister start a new attempt.
                        hideProgress();
                        registerTask = null;
                    }
                };
                registerTask.execute();
            }
        }
    }

    protected void finishLogin() {

        // The account is named by the phone number, has type cn.lorvotra.app and stores the
        // password typed on this screen; the same name and type go into the result intent below.
        final Account account = new Account(phone,
                "cn.lorvotra.app");
        accountManager.addAccountExplicitly(account, password, null);

        // The saved preference and the ResetMainActivityPageEvent posted later both point the main
        // screen's navigation at page 0.
        PreferenceUtils.putIntSynchronously(this,
                "MAIN_NAV_CURRENT_PAGE_ID", 0);

        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, phone);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                "cn.lorvotra.app");

        // The same extras go to the authenticator result kept by the superclass and to the
        // activity result with RESULT_OK.
        this.setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);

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
        // Built for showDialog(0); the id is ignored, so every dialog request here produces this
        // registering progress dialog.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_registering));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Cancelling the dialog cancels a running registerTask with interruption allowed; a null
        // task means nothing is in flight.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (registerTask != null) {
                    registerTask.cancel(true);
                }
            }
        });
        return dialog;
    }

    protected void hideProgress() {
        // Uses the same id 0 as showProgress; dismissing an id that was never shown throws, so
        // this call relies on an earlier showProgress.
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
        // The settings item is consumed without any action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
