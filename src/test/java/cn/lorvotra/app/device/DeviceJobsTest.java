/*
 * Drives the router features end to end: a RouterConfigService links to the router the test
 * support starts once Wi-Fi is on, polls it every 10 seconds, and the screens read the parsed
 * status from the DeviceInfo singleton. Each test begins with a fresh router and a receiver that
 * counts reply broadcasts, and poll() uses that count to know when a whole poll has been answered.
 * linkRouter() must run before any screen that needs router data. Screens are opened by a click
 * and then built from the intent that click recorded, and Wi-Fi is switched off after every test.
 */
package cn.lorvotra.app.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.SpeedTest.NetWorkSpeedInfo;
import cn.lorvotra.app.SpeedTest.ReadFile;
import cn.lorvotra.app.SpeedTest.SpeedTestActivity;
import cn.lorvotra.app.ui.APNSettingActivity;
import cn.lorvotra.app.ui.AddAPNActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.ui.ModefyWifiActivity;
import cn.lorvotra.app.ui.MyDeviceActivity2;
import cn.lorvotra.app.ui.ProgramFlowActivity;
import cn.lorvotra.app.ui.ShareMemberActivity;
import cn.lorvotra.app.ui.UserModifyWifiPwdActivity;
import cn.lorvotra.app.ui.view.RoundProgressBar;
import cn.lorvotra.app.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The router jobs against the stand-in router (and the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppTestSupport {
    /**
     * Robolectric gives each test a fresh application, so a field initializer is enough here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by linkRouter() and by the tests that create the service themselves; read inside waitFor
     * lambdas.
     */
    private RouterConfigService service;
    /**
     * Counts every reply broadcast since setup registered the receiver; it only grows, so poll()
     * compares against a snapshot.
     */
    private int replies;

    @Before
    public void freshRouterAndReplyCount() throws Exception {
        // Replacing the router discards what earlier tests changed on it, such as its password,
        // APNs, blocked clients and battery.
        router.stop();
        router = startRouter();
        // Every reply the service broadcasts under this action bumps the counter for the rest of
        // the test.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies++;
            }
        }, new IntentFilter("lorvotra.action.router.response.data"));
    }

    @After
    public void wifiOff() {
        // The next test starts with Wi-Fi off, so its service links only once that test turns
        // Wi-Fi on.
        setWifi(false);
    }

    /** The service runs, the phone joins the router's Wi-Fi, the app links and a poll is answered. */
    private void linkRouter() throws Exception {
        service = createRouterService().get();
        setWifi(true);
        // Linking is asynchronous, so the poll only starts once the socket is up.
        waitFor(() -> service.isConnected());
        poll();
    }

    /** The service's next status poll (every 10 s), with its twelve replies. */
    private void poll() throws Exception {
        final int before = replies;
        // Advancing the main looper by the poll interval fires the service's scheduled status
        // request.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Twelve replies past the snapshot mean one whole poll was answered. For example, with
        // replies at 24 before, the wait ends at 36, and replies from earlier polls never count.
        waitFor(() -> replies >= before + 12);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // This is null until a toast has been shown, which is why waitForToast calls
        // text.equals(toast()) and not the other way round.
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Clicks a view and opens the screen it started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // In Robolectric the click only records an intent; started() then builds the screen from
        // it.
        from.findViewById(id).performClick();
        return started(from, screen);
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Takes the oldest unread started intent, so each call consumes one. If the click opened
        // nothing, next is null and getComponent throws; a different screen fails the class check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the new screen's views are laid out
        // and its bindings are made.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int progress(View ring) throws Exception {
        // RoundProgressBar keeps its value in a private field named progress, so it is read by
        // reflection; a renamed field makes getDeclaredField throw NoSuchFieldException.
        Field progress = RoundProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(ring);
    }

    /** Logs in as the customer whose device the router is; the me tab stores its devices. */
    private void logInWithDevice() throws Exception {
        logInWithDevices("13800138000");
    }

    private void logInWithDevices(String phone) throws Exception {
        logIn(phone, "abc12345");
        // The me tab is what fetches the user's devices; the wait ends once it has stored them
        // under USERDEVICE.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();
        waitFor(() -> PreferenceUtils.getSynchronousPreferences(app).contains("USERDEVICE"));
    }

    private static boolean blocked(String mac) {
        // Looks the MAC up in the router's own client list rather than the app's, so the check
        // sees what the router actually applied.
        for (JsonElement c : router.list("clients")) {
            if (c.getAsJsonObject().get("addr").getAsString().equals(mac)) {
                return c.getAsJsonObject().get("isBlocked").getAsBoolean();
            }
        }
        // A MAC the router does not list fails the test, with that MAC as the message.
        throw new AssertionError(mac);
    }

    @Test
    public void linksWhenWifiConnectsPollsAndRelinksAfterADrop() throws Exception {
        ServiceController<RouterConfigService> controller = createRouterService();
        service = controller.get();
        // A whole poll interval passes with Wi-Fi off, and the service must still be unlinked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(service.isConnected());
        setWifi(true);
        waitFor(() -> service.isConnected());
        poll();
        // Each value below is one field of the router's status as a poll parses it; getTime
        // returns a number and the rest return strings.
        DeviceInfo info = DeviceInfo.getInstance();
        assertEquals("TG20160001", info.getSn());
        assertEquals("Tugo_0001", info.getSsid());
        assertEquals("80", info.getBatteryPerent());
        assertEquals("1100", info.getDataCount());
        assertEquals("948", info.getSurplus());
        assertEquals(720, info.getTime());
        assertEquals("V1.0.3", info.getVersion());
        assertEquals("CHINA MOBILE", info.getOperator());
        assertEquals("1", info.getAPNId());
        assertEquals(2, info.getAPNsList().size());
        assertEquals("2", info.getLinkNum());

        router.stop();
        // a poll's write finds the link gone (the poll after, when the close came amid its writes)
        waitWhileTimePasses(() -> !service.isConnected() && info.getSn() == null);
        // The new router listens on the same port, and two seconds of main-looper time let any
        // scheduled reconnect attempt run before the wait.
        router = startRouter();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> service.isConnected());
        poll();
        // The serial number, cleared by the drop, comes back with the first poll after relinking.
        assertEquals("TG20160001", info.getSn());

        controller.destroy(); // a destroyed service neither relinks nor polls
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The one-second real sleep gives any background connect attempt time to happen before the
        // check that none did.
        Thread.sleep(1000);
        assertFalse(service.isConnected());
        info.cleanRouterData(); // what its receiver did on a disconnect, for the next test
    }

    @Test
    public void readsAReplySplitAcrossSegmentsAndUsageAbove2GiB() throws Exception {
        router.stop(); // a router whose reply comes in two pieces
        // Listening on the router port on loopback makes the service connect here; a backlog of 0
        // makes the platform pick its default.
        ServerSocket fake = new ServerSocket(ROUTER_PORT, 0, InetAddress.getLoopbackAddress());
        try {
            // If the service never connects, accept() below gives up after ten seconds with a
            // SocketTimeoutException.
            fake.setSoTimeout(10000);
            service = createRouterService().get();
            setWifi(true);
            // Blocks until the service connects. Only the output side is used, and the service's
            // requests are never read.
            OutputStream out = fake.accept().getOutputStream();
            waitFor(() -> service.isConnected());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // its poll asks, then it reads
            // Each reply is a four-digit length followed by JSON; 0023 and 0077 are the character
            // counts of the two JSON bodies. This first write stops inside the "result" key, so
            // the service must keep the partial reply and join it to the next segment.
            out.write("0023{\"cmd\":14,\"res".getBytes("UTF-8"));
            out.flush();
            // The pause makes it likely that the two writes arrive as separate reads instead of
            // one merged read.
            Thread.sleep(300);
            // This write finishes reply 14 and carries all of reply 13 in one segment. Its
            // dataused of 3221225472 bytes is above the 2147483647 an int can hold.
            out.write(("ult\":333}0077{\"cmd\":13,\"result\":{\"dataused\":3221225472,"
                    + "\"xuzhi\":4096,\"xianshu\":0,\"flag\":0}}").getBytes("UTF-8"));
            out.flush();
            DeviceInfo info = DeviceInfo.getInstance();
            // 3221225472 / 1048576 = 3072 MB used, and the surplus checked below, 1024, is 4096
            // less those 3072.
            waitFor(() -> "3072".equals(info.getDataCount())); // 3 GiB used
            assertEquals(333, info.getTime());
            assertEquals("1024", info.getSurplus());
        } finally {
            // Closing in finally frees the router port for the next test's router even when an
            // assertion fails.
            fake.close();
        }
    }

    @Test
    public void homeTabShowsNoWifiThenTheRoutersStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any link, the ssid label shows the not-connected message, and tapping the ring
        // opens the system Wi-Fi settings.
        assertEquals(main.getString(R.string.message_device_wifi_not_connected), text(main, R.id.tv_wifissid));
        main.findViewById(R.id.relati_round).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        linkRouter();
        assertEquals("Tugo_0001", text(main, R.id.tv_wifissid));
        // After linking, the no-Wi-Fi ring is hidden and the status ring is shown.
        assertEquals(View.GONE, main.findViewById(R.id.relati_round).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_round).getVisibility());
        // 1100 * 100 / 2048 = 53.7, and the expected 53 shows that the fraction is dropped.
        assertEquals(53, progress(main.findViewById(R.id.roundProgressBar))); // 1100 of 2048 MB used
        // "无限流量" is the unlimited-data label.
        assertEquals("无限流量", text(main, R.id.tv_surplus_flow));
        // The time row only appears once its countdown has started, so main-looper time passes
        // until it is visible.
        waitWhileTimePasses(() -> main.findViewById(R.id.linear_time).getVisibility() == View.VISIBLE);
        String digits = text(main, R.id.time1) + text(main, R.id.time2) + text(main, R.id.time3)
                + text(main, R.id.time4) + text(main, R.id.time5) + text(main, R.id.time6);
        // The six digits read as HHMMSS. Hours 11 or 12 accept the value both before and after the
        // first tick, for example 120000 and then 115959.
        assertTrue(digits, digits.matches("1[12][0-5]\\d[0-5]\\d"));
    }

    @Test
    public void myDeviceNeedsTheRouterThenShowsItsRings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_btn_mydevice).performClick();
        // Without a linked router the device button only warns by toast and starts no screen.
        assertEquals(main.getString(R.string.warn_please_bind_tugo), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        linkRouter();
        // The battery appears twice, as the header figure and as the surplus ring's label, and
        // both come from the same poll.
        MyDeviceActivity2 device = open(main, R.id.img_btn_mydevice, MyDeviceActivity2.class);
        assertEquals("80%", text(device, R.id.tv_battery));
        assertEquals("80%", text(device, R.id.tv_surplusbattery));
        assertEquals("CHINA MOBILE", text(device, R.id.tv_device_operator));
        assertEquals("V1.0.3", text(device, R.id.tugouversion));
        assertEquals("无限流量", text(device, R.id.tv_surplus_flow));
        // The surplus-flow ring shows the same 53 as the home tab's ring.
        assertEquals(20, progress(device.findViewById(R.id.roundprogress_totalflow)));
        assertEquals(53, progress(device.findViewById(R.id.roundprogress_surplusflow)));
        assertEquals(50, progress(device.findViewById(R.id.roundprogress_surplustime)));
        // Passes once the remaining time reads 11 or 12 hours with minutes and seconds, whichever
        // tick the countdown is on.
        waitWhileTimePasses(() -> text(device, R.id.tv_surplus_time).matches("1[12]小时\\d+分\\d+秒"));
    }

    @Test
    public void apnIsSelectedAndAddedBehindTheDeveloperPassword() throws Exception {
        // Clearing the private static singleton makes getInstance() build a new DeviceControl, as
        // on a fresh start before the service is bound.
        Field single = DeviceControl.class.getDeclaredField("mDeviceControl");
        single.setAccessible(true);
        single.set(null, null); // a fresh app: asked before the service's binding came back
        // These three calls come before any binding and must return without throwing; the test
        // makes no other check on them.
        DeviceControl.getInstance().setListAPNToprefer("2");
        DeviceControl.getInstance().setAPNAndMakeUsed(new HashMap<String, String>());
        DeviceControl.getInstance().modefyPwd(app, "newpass88");

        linkRouter();
        MyDeviceActivity2 device = Robolectric.setupActivity(MyDeviceActivity2.class);
        // The APN entry sits behind a password dialog: a wrong password only toasts, and the right
        // one opens the APN list.
        device.findViewById(R.id.relative_apnset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.EditText_Pwd1);
        password.setText("1234");
        dialog.findViewById(R.id.countersign).performClick();
        assertEquals("密码不正确", toast());
        password.setText("DEVELOPER_PASSWORD");
        dialog.findViewById(R.id.countersign).performClick();
        APNSettingActivity apns = started(device, APNSettingActivity.class);
        ListView list = (ListView) apns.findViewById(R.id.apn_list);
        assertEquals(2, list.getAdapter().getCount());
        // Only row 0 is ticked, which matches the APNId "1" reported by the poll.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_ifselector).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_ifselector).getVisibility());
        // Selecting row 1 makes the router's preferred APN "2", but the tick moves only after the
        // next poll reports the change.
        list.getChildAt(1).performClick();
        waitForToast("设置成功，请稍后查看！");
        assertEquals("2", router.get("preferredApn"));
        poll();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_ifselector).getVisibility());

        AddAPNActivity add = open(apns, R.id.linear_addapn, AddAPNActivity.class);
        // The add screen shows "01" as the mnc hint. Submit checks the name first and then the
        // APN, each with its own toast.
        assertEquals("01", ((EditText) add.findViewById(R.id.ed_apnmnc)).getHint().toString());
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入apn名称", toast());
        ((EditText) add.findViewById(R.id.ed_apnname)).setText("CTNET");
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入apn", toast());
        ((EditText) add.findViewById(R.id.ed_apn)).setText("ctnet");
        add.findViewById(R.id.submit).performClick();
        waitForToast("添加成功");
        // The new APN becomes the third, with id "3", and is made preferred; the router stores mcc
        // "460" although no mcc was typed.
        assertEquals("3", router.get("preferredApn"));
        assertEquals("460", router.list("apns").get(2).getAsJsonObject().get("mcc").getAsString());
        poll();
        // After adding, the add screen returns to a new APN list that shows three rows with the
        // new one ticked.
        APNSettingActivity after = started(add, APNSettingActivity.class);
        ListView newList = (ListView) after.findViewById(R.id.apn_list);
        assertEquals(3, newList.getAdapter().getCount());
        assertEquals("CTNET", ((TextView) newList.getChildAt(2).findViewById(R.id.tv_apnname)).getText().toString());
        assertEquals(View.VISIBLE, newList.getChildAt(2).findViewById(R.id.img_ifselector).getVisibility());
    }

    @Test
    public void wifiPasswordIsCheckedThenChangedAndTheSsidByTheOtherScreen() throws Exception {
        // Changing Wi-Fi settings needs a login as the router's owner as well as a linked router.
        logInWithDevice();
        linkRouter();
        MyDeviceActivity2 device = Robolectric.setupActivity(MyDeviceActivity2.class);
        ModefyWifiActivity wifi = open(device, R.id.relative_wifiset, ModefyWifiActivity.class);
        assertEquals("Tugo_0001", text(wifi, R.id.edt_ssid));
        // Each row holds the old password, the new one, its repeat and the expected toast. Each
        // toast is there right after the click, with no wait; for example, "abc" fails the
        // eight-character minimum.
        String[][] refused = {
                {"1234", "abcdefgh", "abcdefgh", "旧密码输入错误"},
                {"12345678", "", "", "请输入新密码"},
                {"12345678", "abc", "abc", "新密码不足八位，请重新输入！"},
                {"12345678", "abcdefgh", "abcdefgx", "新密码前后输入不一致"}};
        for (String[] r : refused) {
            commitWifi(wifi, r[0], r[1], r[2]);
            assertEquals(r[3], toast());
        }
        // The 64 'a's pass the app's own checks, but the router refuses them, which produces the
        // failure toast.
        String tooLong = new String(new char[64]).replace('\0', 'a'); // the router takes up to 63
        commitWifi(wifi, "12345678", tooLong, tooLong);
        waitForToast("设置密码失败");
        // A success updates the router's password and returns to the device screen.
        commitWifi(wifi, "12345678", "newpass88", "newpass88");
        waitForToast("设置密码成功,请重新连接wifi");
        assertEquals("newpass88", router.get("password"));
        assertEquals(MyDeviceActivity2.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());

        poll();
        // This screen is built right after a poll, so it sees current router data.
        ActivityController<UserModifyWifiPwdActivity> shown = Robolectric.buildActivity(UserModifyWifiPwdActivity.class).setup();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        shown.pause().resume(); // covered and uncovered, not stopped: it keeps its binding
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        UserModifyWifiPwdActivity other = shown.get();
        other.findViewById(R.id.change_ssid_btn).performClick();
        ((EditText) other.findViewById(R.id.form_field_ssid)).setText("途狗WiFi");
        // The new ssid is not ASCII, and the password stays "newpass88", so changing one field
        // leaves the other as it was.
        other.findViewById(R.id.update_ssid_btn).performClick();
        waitForToast("修改成功");
        assertEquals("途狗WiFi", router.get("ssid"));
        assertEquals("newpass88", router.get("password"));
        other.findViewById(R.id.change_password_btn).performClick();
        ((EditText) other.findViewById(R.id.form_field_password)).setText("pass\"word\\1");
        other.findViewById(R.id.update_password_btn).performClick();
        waitFor(() -> "pass\"word\\1".equals(router.get("password")));
    }

    private static void commitWifi(ModefyWifiActivity wifi, String old, String pwd, String again) {
        ((EditText) wifi.findViewById(R.id.edt_oldpwd)).setText(old);
        ((EditText) wifi.findViewById(R.id.edt_newpwd)).setText(pwd);
        ((EditText) wifi.findViewById(R.id.edt_renewpwd)).setText(again);
        wifi.findViewById(R.id.modefy_commit).performClick();
    }

    @Test
    public void wifiAndShareNeedALoginAndTheBoughtRouter() throws Exception {
        linkRouter();
        MyDeviceActivity2 device = Robolectric.setupActivity(MyDeviceActivity2.class);
        // Both the Wi-Fi and the share entries check for a login first and only then for ownership
        // of the router.
        for (int entry : new int[]{R.id.relative_wifiset, R.id.relative_share}) {
            device.findViewById(entry).performClick();
            assertEquals(device.getString(R.string.warn_please_login), toast());
        }
        logInWithDevices("13900139000"); // a customer who rents another router
        device = Robolectric.setupActivity(MyDeviceActivity2.class);
        for (int entry : new int[]{R.id.relative_wifiset, R.id.relative_share}) {
            device.findViewById(entry).performClick();
            assertEquals(device.getString(R.string.warn_no_jurisdiction), toast());
        }
        // Neither refusal starts a screen.
        assertNull(shadowOf(device).getNextStartedActivity());
    }

    @Test
    public void clientsOtherThanThePhoneAreBlockedAndUnblocked() throws Exception {
        logInWithDevice();
        linkRouter();
        MyDeviceActivity2 device = Robolectric.setupActivity(MyDeviceActivity2.class);
        ShareMemberActivity share = open(device, R.id.relative_share, ShareMemberActivity.class);
        // Two clients are online. The main account row shows the phone's own manufacturer, while
        // the list holds the clients by MAC.
        assertEquals("2", text(share, R.id.onlinenum));
        assertEquals("Tugo_0001", text(share, R.id.tv_ssid));
        assertEquals(Build.MANUFACTURER, text(share, R.id.main_account));
        ListView list = (ListView) share.findViewById(R.id.accert_list);
        assertEquals(2, list.getAdapter().getCount());
        Button first = (Button) list.getChildAt(0).findViewById(R.id.btn_blackclient);
        Button second = (Button) list.getChildAt(1).findViewById(R.id.btn_blackclient);
        assertEquals("a4:5e:60:d1:22:33", ((TextView) list.getChildAt(0).findViewById(R.id.tv_clientname)).getText().toString());
        // Each button names the action it will take: "开启限制" blocks an unblocked client, and "解除限制"
        // unblocks a blocked one.
        assertEquals("开启限制", first.getText().toString());
        assertEquals("解除限制", second.getText().toString());

        // Each click toggles the client's state on the router, and the label flips after the
        // success toast.
        first.performClick();
        waitForToast("限制成功！");
        assertEquals("解除限制", first.getText().toString());
        assertTrue(blocked("a4:5e:60:d1:22:33"));
        second.performClick();
        waitForToast("解除限制成功！");
        assertEquals("开启限制", second.getText().toString());
        assertFalse(blocked("3c:15:c2:0a:bb:cc"));
        second.performClick(); // the same row again blocks what it unblocked
        waitForToast("限制成功！");
        assertEquals("解除限制", second.getText().toString());
        assertTrue(blocked("3c:15:c2:0a:bb:cc"));
    }

    @Test
    public void lowBatteryPostsTheNotificationOncePerBand() throws Exception {
        linkRouter();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted before the battery drops.
        assertEquals(0, notifications.getActiveNotifications().length);
        // At 15% the next poll posts a low-battery notification with the percentage in its text.
        router.setBattery(15);
        poll();
        Notification low = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("低电量提醒", low.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("途狗电量：15%", low.extras.getString(Notification.EXTRA_TEXT));
        // cancelAll empties the list, so an empty list after the 12% poll shows nothing new was
        // posted; 12 lies in the same band as 15.
        notifications.cancelAll();
        router.setBattery(12);
        poll();
        assertEquals(0, notifications.getActiveNotifications().length);
        // 5% lies in a lower band, so a new notification is posted.
        router.setBattery(5);
        poll();
        assertEquals("途狗电量：5%", notifications.getActiveNotifications()[0].getNotification()
                .extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void speedTestDownloadsTheFileAndShowsTheSpeed() throws Exception {
        // The speed test needs neither a linked router nor a login.
        MyDeviceActivity2 device = Robolectric.setupActivity(MyDeviceActivity2.class);
        SpeedTestActivity speed = open(device, R.id.relative_speedtest, SpeedTestActivity.class);
        // Once the status reads "测速完成" (test finished), the progress must be 100 and the speed a
        // non-zero number with a B/s unit.
        waitFor(() -> text(speed, R.id.tv_speed_test_status).equals("测速完成"));
        assertEquals(100, ((ProgressBar) speed.findViewById(R.id.pb_speed_test)).getProgress());
        String shown = text(speed, R.id.tv_speed);
        assertTrue(shown, shown.matches("[\\d.]+ [kMG]?B/s") && !shown.startsWith("0 "));

        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // With the JDK HttpServer a response length of 0 selects chunked transfer, so no
            // Content-Length reaches the client.
            exchange.sendResponseHeaders(200, 0); // no length: chunked
            exchange.getResponseBody().write(new byte[10000]);
            exchange.close();
        });
        chunked.start();
        try {
            NetWorkSpeedInfo info = new NetWorkSpeedInfo();
            // getFileFromUrl fills info in place; even with no length header, totalBytes must end
            // at the 10000 bytes counted.
            ReadFile.getFileFromUrl("http://127.0.0.1:" + chunked.getAddress().getPort() + "/", info);
            assertEquals(10000, info.hadFinishedBytes);
            assertEquals(10000, info.totalBytes);
            assertTrue(info.speed > 0);
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void appTrafficListsTheInstalledApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramFlowActivity flow = open(main, R.id.program_used, ProgramFlowActivity.class);
        ListView list = (ListView) flow.findViewById(R.id.program_list);
        // The list holds at least this app, and its row comes first.
        assertTrue(list.getAdapter().getCount() >= 1);
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) row.findViewById(R.id.tv_programname)).getText().toString());
        // The traffic text ends in a byte unit.
        assertTrue(((TextView) row.findViewById(R.id.tv_speed)).getText().toString().endsWith("B"));
    }
}
