/*
 * Drives the account screens end to end under Robolectric against the server field from
 * AppTestSupport. Each test fills EditTexts by id, clicks buttons, and then checks toasts, the
 * AccountManager entry, the cached user in synchronous preferences, or a direct post to the login
 * endpoint. passCode returns the Intent the code screen started, the test builds the next screen
 * from it, and setPassword completes that screen, so register and reset share one chain. The tests
 * share the app and the server field, and one test reassigns server in a finally block so later
 * tests still have one running.
 */
package cn.lorvotra.app.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset password, log out, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {
    /**
     * Robolectric's application, from which the helpers and assertions read preferences, strings
     * and accounts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The id must name an EditText in the given screen or the cast throws; the text is replaced,
     * not appended.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Decodes the string stored under cached_customer back into a User; the tests call this only
     * after a login or a finished registration.
     */
    private User cachedUser() {
        return (User) Utils.decodeObject(PreferenceUtils.getSynchronousPreferences(app)
                .getString("cached_customer", ""));
    }

    /**
     * Gets a code for the phone on a register or reset screen and goes on to the next step, once
     * the user has cancelled a first check of the code.
     */
    private Intent passCode(UserRegisterActivity screen, String phone) throws Exception {
        type(screen, R.id.edit_reg_phone, phone);
        // Asking for a code is followed by a wait until the next button turns enabled.
        screen.findViewById(R.id.btn_get_veg).performClick();
        waitFor(() -> screen.findViewById(R.id.reg_next).isEnabled());
        // The code is read from the server's codes map for this phone, so the server must have
        // issued one by this point.
        type(screen, R.id.edit_reg_veri, server.codes.get(phone));
        screen.findViewById(R.id.reg_next).performClick();
        // Cancelling the dialog raised by the first press is why the loop below may have to press
        // next again.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> {
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                // Next is pressed only while no activity has been queued, so no further press
                // follows once one has started.
                screen.findViewById(R.id.reg_next).performClick();
            }
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Unlike the peeks above, this call takes the queued Intent off the queue, so the caller
        // gets it once.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Enters the new password twice on a set-password screen and waits for it to finish. */
    private void setPassword(Activity screen, String password) throws Exception {
        type(screen, R.id.edit_reg_pwd, password);
        type(screen, R.id.edit_reinput_pwd, password);
        screen.findViewById(R.id.reg_finish).performClick();
        // The screen finishing is the only success this helper checks; callers assert the account
        // and server state afterwards.
        waitFor(screen::isFinishing);
    }

    @Test
    public void loginRefusesMalformedPhoneAndWrongPasswordThenLogsIn() throws Exception {
        registerOnServer("13700000004", "abc12345");
        // Ten digits, one short of the registered phone, so the toast must be the app's own
        // format-error string resource.
        logIn("1370000000", "abc12345");
        assertEquals(app.getString(R.string.message_error_phone_format), ShadowToast.getTextOfLatestToast());
        logIn("13700000004", "abc99999");
        // Compared as a literal rather than a resource, so the text must match exactly.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may leave an account behind.
        assertFalse(AccountUtils.hasAccount(app));

        BootstrapAuthenticatorActivity login = logIn("13700000004", "abc12345");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The account is stored under the app's account type and named by the phone.
        assertEquals("13700000004", AccountManager.get(app).getAccountsByType("cn.lorvotra.app")[0].name);
        assertEquals("13700000004", cachedUser().getPhone());
    }

    @Test
    public void registerWithPrintedCodeChecksThePasswordAndLogsIn() throws Exception {
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        Intent next = passCode(register, "13500000005");
        // The code step must lead to the set-password screen.
        assertEquals(UserRegisterSetPwdActivity.class.getName(), next.getComponent().getClassName());
        UserRegisterSetPwdActivity setPwd = Robolectric.buildActivity(UserRegisterSetPwdActivity.class, next).setup().get();
        type(setPwd, R.id.edit_reg_pwd, "12345678");
        type(setPwd, R.id.edit_reinput_pwd, "12345678");
        setPwd.findViewById(R.id.reg_finish).performClick();
        // Both fields hold the same 12345678, so this refusal is about strength, not a mismatch;
        // it is read right after the click, with no wait.
        assertEquals(app.getString(R.string.message_error_password_too_easy), ShadowToast.getTextOfLatestToast());

        setPassword(setPwd, "abc12345");
        assertTrue(AccountUtils.hasAccount(app));
        assertEquals("13500000005", cachedUser().getPhone());
        // A direct login post confirms the server stored the password chosen on the screen.
        assertTrue(post("/customers/login", "phone=13500000005&password=abc12345").contains("\"isSuccess\":true"));
    }

    @Test
    public void networkErrorOfTheResetCodeShowsItsMessage() throws Exception {
        UserResetPwdStep1Activity reset = Robolectric.setupActivity(UserResetPwdStep1Activity.class);
        // With the server stopped, the code request cannot get an answer.
        server.stop();
        try {
            type(reset, R.id.edit_reg_phone, "13500000011");
            reset.findViewById(R.id.btn_get_veg).performClick();
            String unknown = app.getString(R.string.message_error_requesting_code_unknown);
            waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarts and reassigns the shared server even if the wait above throws, so later
            // tests still reach it.
            server = startServer();
        }
    }

    @Test
    public void resetForgottenPasswordLogsInWithTheNewOne() throws Exception {
        registerOnServer("13800000006", "abc12345");
        BootstrapAuthenticatorActivity login = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The forgot link's Intent is used to build the first reset step, so any extras it carries
        // arrive.
        Intent step1 = shadowOf(login).getNextStartedActivity();
        UserResetPwdStep1Activity reset = Robolectric.buildActivity(UserResetPwdStep1Activity.class, step1).setup().get();
        // UserResetPwdStep1Activity is passed where a UserRegisterActivity is expected, so the
        // reset reuses the registration code step.
        Intent step2 = passCode(reset, "13800000006");
        setPassword(Robolectric.buildActivity(UserResetPwdStep2Activity.class, step2).setup().get(), "new12345");

        // Reset ends logged in, not only with a changed password.
        assertTrue(AccountUtils.hasAccount(app));
        assertTrue(post("/customers/login", "phone=13800000006&password=new12345").contains("\"isSuccess\":true"));
    }

    @Test
    public void logoutFromTheMeTabRemovesTheAccount() throws Exception {
        registerOnServer("15800000007", "abc12345");
        logIn("15800000007", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();
        // Lets the tab switch run on the main looper before the logout button inside that tab is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_logout).performClick();
        // Waits for both the removal and the hint, since either may come after the other.
        waitFor(() -> !AccountUtils.hasAccount(app) && main.findViewById(R.id.tv_no_login_hint).isShown());
        // The cached user is set to an empty string, not removed; a removed key would return the
        // null default and fail this check.
        assertEquals("", PreferenceUtils.getSynchronousPreferences(app).getString("cached_customer", null));
        assertEquals(app.getString(R.string.message_logout_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        registerOnServer("18800000009", "abc12345");
        logIn("18800000009", "abc12345");
        // The phone arrives through the arg_phone extra, and the next line checks that it is
        // shown.
        UserModifyPasswordActivity modify = Robolectric.buildActivity(UserModifyPasswordActivity.class,
                new Intent(app, UserModifyPasswordActivity.class).putExtra("arg_phone", "18800000009")).setup().get();
        assertEquals("18800000009", ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());
        // The new password matches in both fields, so only the old-password check can refuse this
        // attempt.
        type(modify, R.id.edit_old_pwd, "abc00000");
        type(modify, R.id.edit_reg_pwd, "xyz12345");
        type(modify, R.id.edit_reinput_pwd, "xyz12345");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old field changes; the two new fields still hold xyz12345.
        type(modify, R.id.edit_old_pwd, "abc12345");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(modify::isFinishing);
        assertEquals(app.getString(R.string.message_success_modefy_pwd), ShadowToast.getTextOfLatestToast());
        // The post proves the server now takes the new password.
        assertTrue(post("/customers/login", "phone=18800000009&password=xyz12345").contains("\"isSuccess\":true"));
    }
}
