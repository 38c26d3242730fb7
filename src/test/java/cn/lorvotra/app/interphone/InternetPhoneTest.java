/*
 * Exercises the internet phone screens: opening InternetPhoneActivity from the home tab after a
 * login, dialing on its keypad into LingingActivity, the call log kept in the database, the
 * country chooser that sets the prefix, prices and flag, and the countdown on
 * WaitingDedicatedActivity. openPhone() must run before the tab helpers, call() and choose(),
 * since they all act on the phone field it sets. Screens started by a click are built from the
 * recorded intent, and the chooser's result is handed back to the phone screen by hand. The
 * database helper is reset after each test.
 */
package cn.lorvotra.app.interphone;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.yzx.api.UCSCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BillInuiryActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.util.SharePreferencesTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Internet phone: the screen, a call, the call log, country and price, callback waiting. */
@RunWith(RobolectricTestRunner.class)
public class InternetPhoneTest extends AppTestSupport {
    /**
     * Indexed by digit value, so DIGITS[d] is the key for d; call() picks a key with c - '0', so
     * '7' gives index 7.
     */
    private static final int[] DIGITS = {R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4,
            R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9};

    /**
     * Set by openPhone() and by the first test.
     */
    private MainActivity main;
    private InternetPhoneActivity phone;

    /** The app keeps its one database helper for the whole process; each test has its own files. */
    @After
    public void forgetTheDatabaseHelper() {
        // Without the reset, a later test would get a helper still tied to the previous test's
        // database files.
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void homeOpensThePhoneScreenWhenLoggedInWithItsTwoTabs() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home tab run what it posted before the click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.interphone).performClick();
        // Without a login the phone entry only toasts and starts no screen.
        assertEquals(main.getString(R.string.warn_please_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        openPhone();
        TabHost tabs = (TabHost) phone.findViewById(android.R.id.tabhost);
        // The call log tab is shown first; switching to tab 1 shows the dialer with its call key.
        assertEquals("通话记录", tabs.getCurrentTabTag());
        assertTrue(phone.findViewById(R.id.recordlist).isShown());
        dialerTab();
        assertEquals("拨号", tabs.getCurrentTabTag());
        assertTrue(phone.findViewById(R.id.dial_endcall).isShown());
    }

    @Test
    public void aTypedNumberIsCalledCountedDownStoredReportedAndHungUp() throws Exception {
        openPhone();
        dialerTab();
        call("13955556666");
        Intent next = shadowOf(phone).getNextStartedActivity();
        // Pressing call opens the in-call screen.
        assertEquals(LingingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LingingActivity> controller = Robolectric.buildActivity(LingingActivity.class, next).setup();
        final LingingActivity call = controller.get();
        // The screen shows the typed digits with 0086 added in front.
        assertEquals("008613955556666", text(call.findViewById(R.id.tv_call_phonenum)));
        assertEquals("1000", text(call.findViewById(R.id.tv_remaintime))); // 500 yuan at 0.5 a minute

        // One second in, the call is ringing; two seconds later it is connected and the duration
        // reads 00:00.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("对方正在响铃", text(call.findViewById(R.id.tv_call_information)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00", text(call.findViewById(R.id.tv_call_information)));
        // The remaining figure drops from 1000 to 999 as the call runs.
        waitFor(() -> text(call.findViewById(R.id.tv_remaintime)).equals("999"));

        // Mute and speaker are checked through UCSCall's own state. The keypad button reveals the
        // DTMF keys, and a tapped 5 appears in the field.
        call.findViewById(R.id.img_jingyin).performClick();
        assertTrue(UCSCall.isMicMute());
        call.findViewById(R.id.img_mianti).performClick();
        assertTrue(UCSCall.isSpeakerphoneOn());
        call.findViewById(R.id.img_bohaopan).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.key_layout).getVisibility());
        call.findViewById(R.id.digit5).performClick();
        assertEquals("5", text(call.findViewById(R.id.text_dtmf_number)));
        // Hanging up shows the self-hangup message, and the screen closes two seconds later.
        call.findViewById(R.id.dial_endcall).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("自己挂断电话", text(call.findViewById(R.id.tv_call_information)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());

        // The ended call is stored once, with the number as typed (no prefix) and the area 中国.
        List<MailList> stored = call.getHelper().getMailListDao().queryForAll();
        assertEquals(1, stored.size());
        assertEquals("13955556666", stored.get(0).getCallnum());
        assertEquals("中国", stored.get(0).getCallarea());
        controller.destroy();

        // The reported call is among the call charges of the bills' call tab.
        BillInuiryActivity bills = Robolectric.buildActivity(BillInuiryActivity.class).setup().get();
        // Tab 2 holds the call-charges fragment, found by its tag; its list fills once the server
        // replies.
        bills.setTab(2);
        ShadowLooper.idleMainLooper();
        final ListView charges = (ListView) bills.getSupportFragmentManager().findFragmentByTag("话费账单")
                .getView().findViewById(R.id.chargelistview);
        waitFor(() -> charges.getAdapter() != null);
        boolean listed = false;
        // The prefixed number must appear in some row. getView builds every row, because rows past
        // the screen have no child view.
        for (int i = 0; i < charges.getAdapter().getCount(); i++) {
            listed |= text(charges.getAdapter().getView(i, null, charges).findViewById(R.id.tv_recharge_msg))
                    .equals("008613955556666");
        }
        assertTrue(listed);
    }

    @Test
    public void theLogListsCallsNewestFirstATapDialsAndASwipeDeletes() throws Exception {
        openPhone();
        dialerTab();
        call("13911112222");
        ((EditText) phone.findViewById(R.id.text_dtmf_number)).setText("");
        call("13933334444");
        logTab();
        final ListView log = (ListView) phone.findViewById(R.id.recordlist);
        assertEquals(2, log.getAdapter().getCount());
        // Newest first: the second call is row 0.
        assertEquals("13933334444", text(log.getChildAt(0).findViewById(R.id.tv_callnum)));
        assertEquals("中国", text(log.getChildAt(0).findViewById(R.id.tv_area)));

        View first = log.getChildAt(0);
        // The touch runs through the vertical middle of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        // A drag from x 300 to x 50, 250 pixels to the left, reveals the row's hidden delete
        // button, which is child 0 of the row's second child.
        touch(log, MotionEvent.ACTION_DOWN, 300, y);
        touch(log, MotionEvent.ACTION_MOVE, 50, y);
        touch(log, MotionEvent.ACTION_UP, 50, y);
        View delete = ((ViewGroup) ((ViewGroup) log.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertTrue(delete.isShown());
        delete.performClick();
        ShadowLooper.idleMainLooper();
        // Deleting removes the row from both the list and the database, leaving the first call.
        assertEquals(1, log.getAdapter().getCount());
        assertEquals(1, new DAOHelp(phone).getDao().queryForAll().size());

        // Tapping a log entry switches to the dialer (tab 1) and puts its number there as the
        // hint.
        log.performItemClick(log.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((TabHost) phone.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("13911112222", ((EditText) phone.findViewById(R.id.text_dtmf_number)).getHint().toString());
    }

    @Test
    public void theChooserFindsACountryAndTheDialerShowsItsFlagAndPrices() throws Exception {
        openPhone();
        dialerTab();
        // "美" matches only 美国, whose +001 prefix, two per-minute prices and flag then show on the
        // dialer.
        choose(R.id.re_chaxun_country, "美", "美国");
        assertEquals("美国", text(phone.findViewById(R.id.tv_country)));
        assertEquals("+001", text(phone.findViewById(R.id.tv_country_id)));
        assertEquals("0.15/分钟", text(phone.findViewById(R.id.tv_putongfeiyong)));
        assertEquals("0.25/分钟", text(phone.findViewById(R.id.tv_gaozhiliangfeiyong)));
        assertFlag(R.drawable.meiguo);

        // The search also matches pinyin initials: "xby" finds only 西班牙.
        choose(R.id.re_now_country, "xby", "西班牙");
        assertEquals("+0034", text(phone.findViewById(R.id.tv_country_id)));
        assertEquals("0.35/分钟", text(phone.findViewById(R.id.tv_gaozhiliangfeiyong)));
        assertFlag(R.drawable.xibanya);

        server.stop(); // no connection: the back arrow still works
        // A snapshot of the toast count, so the wait below ends on the toast the chooser shows
        // when it cannot reach the server.
        final int toasts = ShadowToast.shownToastCount();
        phone.findViewById(R.id.re_now_country).performClick();
        CountryChooseActivity chooser = Robolectric.buildActivity(CountryChooseActivity.class,
                shadowOf(phone).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The server is restarted before back is tapped, so the rest of the test and later tests
        // find it.
        server = startServer();
        chooser.findViewById(R.id.back).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void theWaitingScreenShowsTheCallAndCountsDown() throws Exception {
        // calltime is the countdown's starting value, so the wait sees 2 one tick after 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingDedicatedActivity.class)
                .putExtra("callnum", "13911112222").putExtra("callname", "张三")
                .putExtra("calltime", 3).putExtra("callCountry", "美国");
        ActivityController<WaitingDedicatedActivity> controller =
                Robolectric.buildActivity(WaitingDedicatedActivity.class, intent).setup();
        final WaitingDedicatedActivity waiting = controller.get();
        assertEquals("13911112222", text(waiting.findViewById(R.id.tv_call_phonenum)));
        assertEquals("张三", text(waiting.findViewById(R.id.tv_call_name)));
        assertEquals("美国", text(waiting.findViewById(R.id.tv_call_area)));
        waitFor(() -> text(waiting.findViewById(R.id.tv_callbackremaintime)).equals("2"));
        // Destroying this screen stops it before the second one starts.
        controller.destroy();

        // At zero the call ends once and the countdown stops.
        final WaitingDedicatedActivity last = Robolectric.buildActivity(WaitingDedicatedActivity.class,
                intent.putExtra("calltime", 1)).setup().get();
        waitFor(() -> text(last.findViewById(R.id.tv_callbackremaintime)).equals("0"));
        Field timer = WaitingDedicatedActivity.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
        // reaching fail means the countdown timer is still live.
        try {
            ((Timer) timer.get(last)).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the countdown still runs");
        } catch (IllegalStateException stopped) {
        }
    }

    /** Logs in as the customer with a balance and opens the phone screen from the home tab. */
    private void openPhone() throws Exception {
        // The home tab idles before the click so that its views are ready.
        logIn("13800138000", "abc12345");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.interphone).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InternetPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The phone screen is built from the recorded intent and then idled, so the work it posted
        // to the main looper runs.
        phone = Robolectric.buildActivity(InternetPhoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Shows the dialer and waits for it to read the balance from the server. */
    private void dialerTab() throws Exception {
        ((TabHost) phone.findViewById(android.R.id.tabhost)).setCurrentTab(1); // as a tap on the tab
        ShadowLooper.idleMainLooper();
        // The stored user phone is the sign used here that the dialer's server read has finished.
        waitFor(() -> "13800138000".equals(SharePreferencesTools.get(phone, "userphone", "")));
    }

    private void logTab() {
        ((TabHost) phone.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ShadowLooper.idleMainLooper();
    }

    /** Types the number on the dialer's keypad and presses call. */
    private void call(String number) {
        for (char c : number.toCharArray()) {
            // A character that is not a digit would index outside DIGITS and throw.
            phone.findViewById(DIGITS[c - '0']).performClick();
        }
        // The field must now hold exactly the typed number, one key per digit.
        assertEquals(number, text(phone.findViewById(R.id.text_dtmf_number)));
        phone.findViewById(R.id.dial_endcall).performClick();
    }

    /**
     * Opens the chooser from the panel, jumps by the letter bar, searches, taps the one country
     * found and hands the choice back.
     */
    private void choose(int panel, String search, String country) throws Exception {
        phone.findViewById(panel).performClick();
        Intent next = shadowOf(phone).getNextStartedActivity();
        final CountryChooseActivity chooser = Robolectric.buildActivity(CountryChooseActivity.class, next).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter() != null);
        // All 10 countries are listed before any filter.
        assertEquals(10, list.getAdapter().getCount());
        View bar = chooser.findViewById(R.id.sidrbar);
        // 12.5 / 27 of the height is the middle of the thirteenth of 27 equal slots.
        touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27); // the letter bar's M
        ShadowLooper.idleMainLooper();
        // The letter jump scrolls so that 美国 is the first visible row; the up event ends the
        // touch.
        assertEquals("美国", text(list.getChildAt(0).findViewById(R.id.tv_country_name)));
        touch(bar, MotionEvent.ACTION_UP, 5, bar.getHeight() * 12.5f / 27);
        EditText filter = (EditText) chooser.findViewById(R.id.filter_edit);
        // A name that matches nothing empties the list, and clearing the filter brings all 10
        // back.
        filter.setText("无此国");
        assertEquals(0, list.getAdapter().getCount());
        filter.setText("");
        assertEquals(10, list.getAdapter().getCount());
        filter.setText(search);
        assertEquals(1, list.getAdapter().getCount());
        // Idling lets the list lay out its filtered row before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(country, text(list.getChildAt(0).findViewById(R.id.tv_country_name)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities built separately, so the chooser's
        // result code and intent are fed to the phone screen here.
        shadowOf(phone).receiveResult(next, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private void assertFlag(int flag) {
        // The flag is set as a background, and the shadow drawable reports which resource it was
        // created from.
        assertEquals(flag, shadowOf(phone.findViewById(R.id.img_countrylogo).getBackground()).getCreatedFromResId());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
