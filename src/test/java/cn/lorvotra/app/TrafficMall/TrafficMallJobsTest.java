package cn.lorvotra.app.TrafficMall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.com.example.sortlistview.SearchMainActivity;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.ui.LoadingActivity;
import cn.lorvotra.app.ui.MainActivity;
import cn.lorvotra.app.ui.TugouAccountActivity;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SharePreferencesTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The traffic mall: browse, reserve one country (with the share button), pay from the balance,
 * custom order of several countries.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficMallJobsTest extends AppTestSupport {

    @Test
    public void mallShowsHotCountriesSearchesAndListsEachContinent() throws Exception {
        TrafficMall_Activity mall = openMall("13800138000");
        // Right after opening, the mall's list shows the six hot countries in this order.
        assertShows(mall, R.id.trafficmall_search_fragment_lv, "日本", "韩国", "泰国", "英国", "美国", "澳大利亚");
        ListView list = (ListView) mall.findViewById(R.id.trafficmall_search_fragment_lv);
        EditText search = (EditText) mall.findViewById(R.id.tiafficmall_search_et);
        search.setText("大利");
        // Real time passes so the search for 大利 can come back off the main thread while the hot
        // list is still shown; the ListView's count must then still agree with its adapter.
        Thread.sleep(1000); // the search comes back off the main thread while the hot list is shown
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // The later search must win: the list has to end with the rows for 国, not with the late
        // reply for 大利.
        search.setText("国"); // typed before that search reached the list
        assertShows(mall, R.id.trafficmall_search_fragment_lv, "韩国", "泰国", "英国", "法国", "德国", "美国");
        search.setText("大利");
        assertShows(mall, R.id.trafficmall_search_fragment_lv, "意大利", "澳大利亚");
        // Row i holds the countries expected once the icon with view id i + 1 is clicked; ids 1 to
        // 5 are plain numbers, and id 6 opens the customize page in the last test.
        String[][] continents = {{"日本", "韩国", "泰国", "新加坡"}, {"南非", "埃及"},
                {"英国", "法国", "德国", "意大利"}, {"澳大利亚", "新西兰"}, {"美国", "加拿大"}};
        for (int icon = 1; icon <= 5; icon++) {
            mall.findViewById(icon).performClick();
            assertShows(mall, R.id.trafficmall_countryitem_lv, continents[icon - 1]);
        }
    }

    @Test
    public void reservingACountryOpensItsOrderWithTheAmount() throws Exception {
        Trafficmall_Flow_Message_Activity reserve = reserveScreen("13800138000");
        // The share dialog's view holds the shared text in the first child of its first child; it
        // must contain the app's share line.
        reserve.findViewById(R.id.trafficmall_flow_message_tv_share).performClick();
        ViewGroup board = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String shared = text(((ViewGroup) board.getChildAt(0)).getChildAt(0));
        assertTrue(shared, shared.contains("行云全球WiFi-让你无时无刻享受高速WiFi。http://www.travelwifi.example/wifishp/imgpage"));

        // Reserving 英国 for 3 days at 30元/天 gives 3 × 30 = 90, shown as ￥90元 on the order screen
        // with the chosen SN.
        Trafficmall_order_Activity order = reserve(reserve);
        assertEquals("英国Wi-Fi", text(order, R.id.trafficmall_order_tv_countryname));
        assertEquals("3", text(order, R.id.trafficmall_order_tv_days));
        assertEquals("30元/天", text(order, R.id.trafficmall_order_tv_price));
        assertEquals("TG20160001", text(order, R.id.trafficmall_order_tv_sn));
        assertEquals("￥90元", text(order, R.id.trafficmall_order_tv_amount));
        // The server's order id is shown as digits only.
        assertTrue(text(order, R.id.trafficmall_order_tv_orderID).matches("\\d+"));
    }

    @Test
    public void payingFromTheBalanceLowersIt() throws Exception {
        Trafficmall_order_Activity order = reserve(reserveScreen("13800138000"));
        // Paying from the balance starts Pay_Succeed_Activity, which must show the same order id
        // and the ￥90元 paid.
        order.findViewById(R.id.trafficmall_order_pay).performClick();
        Intent next = nextScreen(order, Pay_Succeed_Activity.class);
        Pay_Succeed_Activity paid = Robolectric.buildActivity(Pay_Succeed_Activity.class, next).setup().get();
        assertEquals(text(order, R.id.trafficmall_order_tv_orderID), text(paid, R.id.trafficmall_order_pay_succeed_orderData_orderID));
        assertEquals("￥90元", text(paid, R.id.trafficmall_order_pay_succeed_money_tv));

        // Opening the me tab makes the app fetch the balance into the money preference; the test
        // waits until it reads 410, the balance left after this payment.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.me_button).performClick();
        waitFor(() -> "410".equals(SharePreferencesTools.get(order, "money", "")));
        // The account screen shows that balance with one decimal, as 410.0元.
        assertEquals("410.0元", text(Robolectric.setupActivity(TugouAccountActivity.class), R.id.tv_money));
    }

    @Test
    public void payingWithTooSmallABalanceShowsTheServersMessage() throws Exception {
        // The second phone's account has too little money; the toast carries the server's message,
        // and the order screen stays open.
        Trafficmall_order_Activity order = reserve(reserveScreen("13900139000"));
        order.findViewById(R.id.trafficmall_order_pay).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void customOrderOfTwoChosenCountriesReachesTheOrderScreen() throws Exception {
        // The country cache must be stored before the custom page can list and price countries.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor(() -> PreferenceUtils.getSynchronousPreferences(RuntimeEnvironment.getApplication()).contains("allCountry"));
        TrafficMall_Activity mall = openMall("13800138000");
        // View id 6 opens the customize page; idling lets its views come up before they are
        // clicked.
        mall.findViewById(6).performClick();
        ShadowLooper.idleMainLooper();
        // An SN but no start time chosen: commit sends nothing.
        mall.findViewById(R.id.trafficmall_customize_fragment_relativelayout_sn).performClick();
        ListView sns = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sn_select);
        // Waits for the SN dialog's list to load its two entries, then picks the first one.
        waitFor(() -> sns.getCount() == 2);
        sns.performItemClick(null, 0, 0);
        mall.findViewById(R.id.lorvotra_title_tv_commit).performClick();
        // With an SN but no start time, commit only shows this toast and starts no screen.
        assertEquals("选择时间不能为空", ShadowToast.getTextOfLatestToast());
        TextView area = (TextView) mall.findViewById(R.id.trafficmall_customize_fragment_tv_area);

        // Choosing 英国 and committing writes 定制： 英国 into the area text; going back without choosing
        // puts 请选择国家 there.
        choose(mall, "英国").findViewById(R.id.lorvotra_title_tv_commit).performClick();
        assertEquals("定制： 英国", area.getText().toString().trim());
        choose(mall).findViewById(R.id.lorvotra_title_iv).performClick(); // back without choosing
        assertEquals("请选择国家", area.getText().toString());
        // With a second search also ticked, the area lists 法国 before 英国, joined as shown.
        choose(mall, "英国", "fg").findViewById(R.id.lorvotra_title_tv_commit).performClick();
        assertEquals("定制： 法国  ,英国", area.getText().toString().trim());

        mall.findViewById(R.id.trafficmall_customize_fragment_startTime).performClick();
        // Picks a start time and SN, then commits; the OrderData handed to the order screen must
        // carry the chosen names, the amount 30 and SN TG20160001.
        pickTimeAndSn(mall, R.id.trafficmall_customize_fragment_relativelayout_sn);
        mall.findViewById(R.id.lorvotra_title_tv_commit).performClick();
        OrderData order = (OrderData) nextScreen(mall, Trafficmall_order_Activity.class).getSerializableExtra("orderData");
        assertEquals("法国  ,英国", order.orderData_countryName.trim());
        assertEquals("30", order.orderData_orderAmount);
        assertEquals("TG20160001", order.orderData_sn);
    }

    /** Logs in, then opens the mall with the home tab's "buy data" button; waits for its SN list. */
    private TrafficMall_Activity openMall(String phone) throws Exception {
        // Waits until the mall has stored order_sn, so the SN list is available for the dialogs
        // later.
        logIn(phone, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_btn_bandwidth_shop).performClick();
        TrafficMall_Activity mall = Robolectric.buildActivity(TrafficMall_Activity.class,
                nextScreen(main, TrafficMall_Activity.class)).setup().get();
        waitFor(() -> PreferenceUtils.getSynchronousPreferences(mall).contains("order_sn"));
        return mall;
    }

    /** The reserve screen of the hot country 英国, opened from its row. */
    private Trafficmall_Flow_Message_Activity reserveScreen(String phone) throws Exception {
        TrafficMall_Activity mall = openMall(phone);
        assertShows(mall, R.id.trafficmall_search_fragment_lv, "日本", "韩国", "泰国", "英国", "美国", "澳大利亚");
        ListView list = (ListView) mall.findViewById(R.id.trafficmall_search_fragment_lv);
        // Row 3 of the hot list is 英国; its customization button opens the reserve screen.
        list.getAdapter().getView(3, null, list).findViewById(R.id.trafficmall_item_tx_customization).performClick();
        return Robolectric.buildActivity(Trafficmall_Flow_Message_Activity.class,
                nextScreen(mall, Trafficmall_Flow_Message_Activity.class)).setup().get();
    }

    /** Reserves 3 days from the next full hour on the first SN; returns the order screen. */
    private Trafficmall_order_Activity reserve(Trafficmall_Flow_Message_Activity reserve) throws Exception {
        // Two taps on add bring the days to 3; the total then reads ￥90元, matching 30 per day.
        reserve.findViewById(R.id.trafficmall_flow_message_fragment_days_iv_add).performClick();
        reserve.findViewById(R.id.trafficmall_flow_message_fragment_days_iv_add).performClick();
        assertEquals("￥90元", text(reserve, R.id.flow_message_total));
        reserve.findViewById(R.id.c).performClick();
        pickTimeAndSn(reserve, R.id.relative_sn);
        reserve.findViewById(R.id.reserve).performClick();
        return Robolectric.buildActivity(Trafficmall_order_Activity.class,
                nextScreen(reserve, Trafficmall_order_Activity.class)).setup().get();
    }

    /**
     * In the shown time dialog picks the next full hour (today unless it is past 23:00, so the
     * same-day check is met with a later hour and an earlier minute), then the first SN.
     */
    private void pickTimeAndSn(Activity screen, int snRow) {
        // The next full hour, e.g. 14:35 gives 15:00 today, while 23:20 gives 00:00 tomorrow as
        // the added hour carries over into the next day.
        Dialog time = ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(start.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) time.findViewById(R.id.timePicker)).setMinute(0);
        time.findViewById(R.id.diog_bt).performClick();
        // The time dialog must close on confirm, showing that the chosen time was accepted.
        assertTrue(!time.isShowing());
        // The SN row opens the SN dialog, and its first entry is chosen.
        screen.findViewById(snRow).performClick();
        ListView sns = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sn_select);
        sns.performItemClick(null, 0, 0);
    }

    /** Opens the customize page's country chooser and ticks the first country each search finds. */
    private SearchMainActivity choose(TrafficMall_Activity mall, String... searches) throws Exception {
        // Each search is typed into the chooser's filter and its first row ticked; the chooser is
        // returned so the caller taps commit or back.
        mall.findViewById(R.id.trafficmall_customize_fragment_area).performClick();
        SearchMainActivity chooser = Robolectric.buildActivity(SearchMainActivity.class,
                nextScreen(mall, SearchMainActivity.class)).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
        for (String search : searches) {
            ((EditText) chooser.findViewById(R.id.filter_edit)).setText(search);
            list.performItemClick(null, 0, 0);
        }
        return chooser;
    }

    private static void assertShows(Activity screen, int listId, String... names) throws Exception {
        List<String> expected = Arrays.asList(names);
        // Looks up the list again on each poll, since the page holding it may not be built yet.
        waitFor(() -> expected.equals(shown((ListView) screen.findViewById(listId))));
    }

    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        // A missing list or adapter counts as empty, so waitFor keeps polling instead of failing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((CountryData) list.getAdapter().getItem(i)).countryName);
        }
        return names;
    }

    private static Intent nextScreen(Activity from, Class<?> screen) throws Exception {
        // Peeks without consuming until an intent has been started, then consumes it and checks
        // that it targets the expected class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * The view must be a TextView; its text is returned as a plain String for comparing.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
