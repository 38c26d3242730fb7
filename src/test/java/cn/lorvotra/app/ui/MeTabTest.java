/*
 * Drives the me tab of MainActivity under Robolectric against the local StubServer: the update
 * prompt, the download and install hand-off, the version screen, the contact and help screens, the
 * clear-cache toast and the share board. meTab() builds the main screen and stores it in the main
 * field, which open() and the tests then read, so meTab() must run first in each test.
 * serverVersion() restarts the shared server with a changed app version, and both tests that call
 * it put the default server back afterwards.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.UpdateAppVersionService;
import cn.lorvotra.app.ui.view.HelpTuGouActivity;
import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: version and update, contact, help, clear cache, share. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestSupport {
    /**
     * Set by meTab(); null until then.
     */
    private MainActivity main;

    /** Restarts the stand-in server with its data file's app version changed to the given one. */
    private static void serverVersion(String version) throws Exception {
        // A temporary copy is written so the data file under stubs/server stays unchanged for the
        // other tests.
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        // String.replace swaps every quoted "1.0.0" in the JSON, so any other field holding
        // exactly that value changes too.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
                "UTF-8").replace("\"1.0.0\"", "\"" + version + "\"").getBytes("UTF-8"));
        // The old server is stopped first so the new one can bind the same SERVER_PORT; the field
        // is reassigned so that later stop() calls reach the new server.
        server.stop();
        server = StubServer.start(SERVER_PORT, data);
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        // The server now offers 1.0.1 while the app reports 1.0.0, so opening the me tab should
        // raise the update prompt.
        serverVersion("1.0.1");
        meTab();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_version_updated_tipball).getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首个版本", text(prompt.findViewById(R.id.tv_update_log)));
        // Confirming the prompt starts the download service rather than an activity, and its
        // intent carries the download URL from the server data.
        prompt.findViewById(R.id.sureBtn).performClick();
        Intent update = shadowOf(main).getNextStartedService();
        String link = "http://127.0.0.1:8089/app/app.apk";
        assertEquals(link, update.getStringExtra("extra_down_url"));
        // Robolectric only records started services, so the test creates UpdateAppVersionService
        // itself from the recorded intent and sends it one start command (flags 0, startId 1).
        Robolectric.buildService(UpdateAppVersionService.class, update).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity() below still returns
                // it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        // The file downloaded into the cache dir must match the served app.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app/app.apk").toPath()),
                Files.readAllBytes(new File(main.getCacheDir(), "app.apk").toPath()));

        // The update row opens the version screen, which shows the same offer; its update button
        // starts the download service again.
        SettingVersionActivity version = open(R.id.rv_menu_setting_update_app, SettingVersionActivity.class);
        assertEquals("1.0.0", text(version.findViewById(R.id.tv_current_version)));
        assertEquals("1.0.1", text(version.findViewById(R.id.tv_newest_version)));
        assertEquals("首个版本", text(version.findViewById(R.id.tv_update_log)));
        version.findViewById(R.id.btn_update).performClick();
        assertEquals(link, shadowOf(version).getNextStartedService().getStringExtra("extra_down_url"));

        server.stop();
        server = startServer(); // the same version as the app's
        // A fresh version screen fetches the version again; the wait ends once the newest version
        // reads 1.0.0, and after that the button must say the app is up to date.
        final SettingVersionActivity again = open(R.id.rv_menu_setting_update_app, SettingVersionActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again.findViewById(R.id.tv_newest_version)).equals("1.0.0");
            }
        });
        assertEquals(again.getString(R.string.version_already_newest), text(again.findViewById(R.id.btn_update)));
    }

    @Test
    public void versionsAreComparedNumberByNumber() throws Exception {
        // The installed version name is forced to 1.9.0 and the server offers 1.10.0. Compared
        // number by number, 10 > 9 makes the server newer, while a character-by-character compare
        // would rank 1.10.0 below 1.9.0 and leave the tip ball hidden.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        serverVersion("1.10.0");
        meTab();
        waitFor(() -> main.findViewById(R.id.iv_version_updated_tipball).isShown());
        // Puts the default server data back for any later test.
        server.stop();
        server = startServer();
    }

    @Test
    public void contactHelpAndClearCache() {
        meTab();
        // Each row is checked by the class of the activity it starts, and that screen is then
        // built from the recorded intent.
        Activity contact = open(R.id.rv_menu_setting_contact, SettingContactActivity.class);
        assertEquals("客服电话：400-0000-000", text(contact.findViewById(R.id.tv_contact_phone)));
        Activity help = open(R.id.rv_menu_setting_help, HelpTuGouActivity.class);
        assertTrue(text(help.findViewById(R.id.tv_help_text)).contains("购买流量"));
        // The help screen's back button starts MainActivity, which is checked through the help
        // screen's next started intent.
        help.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rv_menu_setting_clear_cache).performClick();
        assertEquals("因时间关系，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareBoardShowsTheContent() {
        meTab();
        main.findViewById(R.id.rv_menu_setting_share).performClick();
        // The share board is the latest AlertDialog's custom view, and the text is read from the
        // first child of its first child, so changing that layout's nesting breaks this lookup.
        ViewGroup board = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String shown = text(((ViewGroup) board.getChildAt(0)).getChildAt(0));
        assertTrue(shown, shown.contains("内容：飞鸟全球WiFi-让你无时无刻享受高速WiFi。http://www.vendor.example/wifishp/imgpage"));
        assertTrue(shown, shown.contains("微信：飞鸟全球WiFi-app http://www.vendor.example/wifishp/imgpage"));
    }

    private void meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();
        // Runs the work that the tab switch posted to the main looper before the test looks at
        // views or dialogs.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a me-tab row and opens the screen it started. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
