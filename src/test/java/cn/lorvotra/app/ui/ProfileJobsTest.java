/*
 * Checks profile jobs under Robolectric against the local server. Opening the me tab syncs the
 * account into SharedPreferences, and the nickname, gender and email screens save values that the
 * profile screen later shows. A main screen destroyed before the sync returns stores nothing, and
 * the profile editor keeps what it was given. Each test registers and logs in its own phone
 * number, so the server's accounts do not collide; openMeTab() waits until the synced phone is
 * stored, and commit() waits for a change screen to finish after its button is tapped.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SharePreferencesTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account sync on the me tab, profile changes, profile editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestSupport {
    /**
     * The Robolectric application, used for the preference reads and the string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the me tab, which syncs the account, and waits for the synced phone. */
    private MainActivity openMeTab(String phone) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();
        // The stored userphone preference is the sign that the sync has finished.
        waitFor(() -> phone.equals(SharePreferencesTools.get(app, "userphone", "")));
        return main;
    }

    /** Commits a change screen and waits for it to return to the main screen. */
    private void commit(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // Change screens finish only after the server answers, so finishing marks the change as
        // saved.
        waitFor(() -> screen.isFinishing());
    }

    @Test
    public void meTabSyncsTheAccountAndShowsThePhone() throws Exception {
        registerOnServer("13900000014", "abc12345");
        logIn("13900000014", "abc12345");
        MainActivity main = openMeTab("13900000014");
        assertTrue(text(main, R.id.tv_user_name).contains("13900000014"));
        waitFor(() -> !"".equals(SharePreferencesTools.get(app, "clientNum", "")));
        // The synced client number is the phone number with an 8 in front of it.
        assertEquals("813900000014", SharePreferencesTools.get(app, "clientNum", ""));
        SharedPreferences sync = PreferenceUtils.getSynchronousPreferences(app);
        // The device record arrives separately in the synchronous preferences, under the
        // USERDEVICE key.
        waitFor(() -> sync.contains("USERDEVICE"));
    }

    @Test
    public void nicknameGenderAndEmailChangeAndShowOnTheProfile() throws Exception {
        registerOnServer("13900000008", "abc12345");
        logIn("13900000008", "abc12345");
        ModefyNickNameActivity nick = Robolectric.setupActivity(ModefyNickNameActivity.class);
        // An empty nickname is refused with a toast, and the screen stays open.
        nick.findViewById(R.id.commit).performClick();
        assertEquals(app.getString(R.string.message_modefynickname_noinput), ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.text_dtmf_number)).setText("阿狗");
        commit(nick, R.id.commit);
        // Tapping the woman row commits the gender at once.
        commit(Robolectric.setupActivity(ModifyGenderActivity.class), R.id.re_woman);
        ModefyEmailActivity email = Robolectric.setupActivity(ModefyEmailActivity.class);
        ((EditText) email.findViewById(R.id.text_dtmf_number)).setText("a@b.cn");
        commit(email, R.id.commit);
        assertEquals(app.getString(R.string.message_success_modefyemailsuccess), ShadowToast.getTextOfLatestToast());
        // After saving, the email screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());

        // Syncing again loads the saved values that the profile screen then shows.
        openMeTab("13900000008");
        ActivityController<UserMessageActivity> shown = Robolectric.buildActivity(UserMessageActivity.class).setup();
        shown.pause().resume(); // e.g. the screen went off and on again: the profile stays
        UserMessageActivity profile = shown.get();
        // The profile screen must still be open after the pause and resume, with every field
        // filled.
        assertFalse(profile.isFinishing());
        assertEquals("阿狗", text(profile, R.id.tv_nickname));
        assertEquals("女", text(profile, R.id.tv_gender));
        assertEquals("a@b.cn", text(profile, R.id.tv_email));
        assertEquals("13900000008", text(profile, R.id.tv_userphone));
    }

    @Test
    public void leavingTheMainScreenBeforeTheSyncReturnsDropsIt() throws Exception {
        registerOnServer("13900000015", "abc12345");
        logIn("13900000015", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.me_button).performClick();
        // The activity is destroyed while the me tab's requests are still out.
        main.pause().stop().destroy();
        Thread.sleep(1000); // the me tab's requests come back to a screen that is gone
        // Runs any callbacks that the answers posted; none of them may store the phone, so
        // userphone stays empty.
        ShadowLooper.idleMainLooper();
        assertEquals("", SharePreferencesTools.get(app, "userphone", ""));
    }

    @Test
    public void profileEditorSendsTheNicknameAndKeepsTheSignatureOnTheDevice() throws Exception {
        registerOnServer("13900000010", "abc12345");
        logIn("13900000010", "abc12345");
        UserUpdateProfileActivity editor = Robolectric.setupActivity(UserUpdateProfileActivity.class);
        // Submit becomes enabled once the editor has loaded the profile.
        waitFor(() -> editor.findViewById(R.id.submit).isEnabled());
        ((EditText) editor.findViewById(R.id.settings_nickname_text)).setText("小途");
        ((EditText) editor.findViewById(R.id.settings_signature_text)).setText("出发");
        commit(editor, R.id.submit);
        assertEquals(app.getString(R.string.message_update_profile_ok), ShadowToast.getTextOfLatestToast());

        // A new editor must show both the nickname and the signature saved by the first one.
        UserUpdateProfileActivity again = Robolectric.setupActivity(UserUpdateProfileActivity.class);
        waitFor(() -> again.findViewById(R.id.submit).isEnabled());
        assertEquals("小途", text(again, R.id.settings_nickname_text));
        assertEquals("出发", text(again, R.id.settings_signature_text));
    }
}
