/*
 * Takes a new email from the input, shows a progress dialog, and sends it with modefyUser, where
 * every other argument is null. The boolean isSuccess of the answer decides the toast and whether
 * to switch to MainActivity. One task field blocks a second request while one runs. onFinally both
 * clears that field and closes the dialog, so the dialog goes away on success, refusal or
 * exception alike.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;

import javax.inject.Inject;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;

/**
 * Screen for changing the user's email, as the nickname and gender screens change theirs: the
 * stored email is the hint, empty input is refused, POST /customers/updateProfile with the email
 * only. Cancel and Back return to UserMessageActivity, a successful change goes to MainActivity.
 */
public class ModefyEmailActivity extends BootstrapActivity implements View.OnClickListener {

    @Inject
    BootstrapService bootstrapService;

    private EditText email;
    /**
     * Non-null from the moment a request starts until onFinally; handlerModefyEmail returns early
     * while it is set.
     */
    private SafeAsyncTask<Boolean> modefyEmailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modefy_email);
        email = (EditText) findViewById(R.id.text_dtmf_number);
        // The hint, not the text, gets the stored email, so the field starts empty; a missing
        // preference gives an empty hint.
        email.setHint((String) SharePreferencesTools.get(this, "email", ""));
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id gets this progress dialog; only id 0 is used, shown before the request
        // and dismissed in onFinally.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_requesting));
        dialog.setIndeterminate(true);
        return dialog;
    }

    private void handlerModefyEmail() {
        if (modefyEmailTask != null) {
            return;
        }
        final String newEmail = email.getText().toString();
        // Only zero-length input is refused here; nothing else about the address is checked before
        // sending.
        if (newEmail.length() == 0) {
            Toaster.showLong(this, R.string.message_modefyemail_noinput);
            return;
        }
        showDialog(0);
        modefyEmailTask = new SafeAsyncTask<Boolean>() {
            public Boolean call() throws Exception {
                return bootstrapService.modefyUser(null, null, newEmail, null).isSuccess();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                Toaster.showLong(ModefyEmailActivity.this, R.string.message_error_modefyemail_unknow);
            }

            @Override
            protected void onSuccess(Boolean success) throws Exception {
                // A false answer leaves the user on this screen with the error toast, the same one
                // an exception shows.
                if (success) {
                    Toaster.showLong(ModefyEmailActivity.this, R.string.message_success_modefyemailsuccess);
                    ActivityCutoverHelper.activitySwitchOverlay(ModefyEmailActivity.this,
                            MainActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
                } else {
                    Toaster.showLong(ModefyEmailActivity.this, R.string.message_error_modefyemail_unknow);
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                modefyEmailTask = null;
                dismissDialog(0);
            }
        };
        modefyEmailTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            handlerModefyEmail();
        } else {
            backToProfile();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the profile screen through backToProfile, as cancel does, instead of
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToProfile();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToProfile() {
        ActivityCutoverHelper.activitySwitchOverlay(this, UserMessageActivity.class, true, 0,
                ActivityCutoverHelper.TRANS_NO_LEFT);
    }
}
