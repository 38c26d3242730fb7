package cn.lorvotra.app.MyOrder;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.MyOrder.JavaBean.Myorder_Message;
import cn.lorvotra.app.OrdersTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_Flow_Message_Activity;
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.javabean.CountryData;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.ui.LoadingActivity;
import cn.lorvotra.app.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five order tabs of MyPagerAdapter in a caller's ViewPager, with orders made through the
 * mall's endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTabsTest extends OrdersTestSupport {

    @Test
    public void tabsShowTheirOrdersPageAndCancelWithdrawChangeBookingPayAndBuyAgain() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup(); // caches the countries' prices
        // Blocks until LoadingActivity's fetch has stored the allCountry key, so the price cache
        // is in place before any order is booked or any tab loads.
        waitFor(() -> PreferenceUtils.getSynchronousPreferences(RuntimeEnvironment.getApplication()).contains("allCountry"));
        logIn("13800138000", "abc12345");
        List<String> unpaid = new ArrayList<String>();
        for (int i = 0; i < 11; i++) {
            unpaid.add(0, order("3", 1, inHours(2), false));
        }
        String multi = order("1,3", 2, inHours(2), false);
        unpaid.add(0, multi);
        // Paid orders starting in two hours: withdrawn and rebooked are expected on the to-be-used
        // tab, and inUse moves to the first tab once activated.
        String withdrawn = order("3", 1, inHours(2), true);
        String rebooked = order("1", 1, inHours(2), true);
        String inUse = order("5", 1, inHours(2), true);
        activate(inUse);
        // Seventy-two hours back, so these paid orders are expected on the achieved tab, listed
        // newest first: europe, asia, finished.
        Calendar past = inHours(-72);
        String finished = order("2", 1, past, true);
        String asia = order("1,3", 1, past, true);
        String europe = order("5,6", 1, past, true);

        // A plain Activity is enough as host; the adapter takes its framework FragmentManager, not
        // a support one.
        Activity host = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.vp_pages);
        host.setContentView(pager);
        pager.setAdapter(new MyPagerAdapter(host.getFragmentManager()));

        // Tab 0 holds only the activated order; tab 1 holds the two paid future orders, the one
        // booked later listed first.
        assertShows(tab(pager, 0), inUse);
        ListView toBeUsed = tab(pager, 1);
        assertShows(toBeUsed, rebooked, withdrawn);
        button(toBeUsed, withdrawn, R.id.order_unreg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myorder_confirm).performClick();
        assertShows(toBeUsed, rebooked);
        // Rebooking to tomorrow: the row's unsubscribe button opens the date picker, found by its
        // fragment tag; choosing the day and pressing ok opens the time picker, whose ok is
        // pressed with its default time, and the row's time text must then start with tomorrow's
        // yyyy-MM-dd.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        button(toBeUsed, rebooked, R.id.unsubscribe).performClick();
        // The picker is shown through a fragment transaction that runs on the main looper, so it
        // is idled before findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog date = picker(host, "Datepickerdialog");
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        MyOrderTabsTest.<DialogFragment>picker(host, "Timepickerdialog").getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        waitFor(() -> text(toBeUsed, rebooked, R.id.myorder_countryName_tobeusedTime).startsWith(day));

        ListView unpaidTab = tab(pager, 2);
        // Only the first page of ten is shown at first; selecting row 9, the last of that page,
        // must bring in the remaining two, giving all twelve.
        assertShows(unpaidTab, unpaid.subList(0, 10).toArray(new String[0]));
        unpaidTab.setSelection(9);
        assertShows(unpaidTab, unpaid.toArray(new String[0]));
        // Cancels the second unpaid order; the list is then expected to fall back to the first ten
        // of the eleven left.
        button(unpaidTab, unpaid.get(1), R.id.order_unreg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.myorder_confirm).performClick();
        unpaid.remove(1);
        assertShows(unpaidTab, unpaid.subList(0, 10).toArray(new String[0]));
        // pulled down: until the reload comes, the list knows its rows are gone
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(unpaidTab.getParent(), "mListener").onRefresh();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(unpaidTab.getAdapter().getCount(), unpaidTab.getCount());
        assertShows(unpaidTab, unpaid.subList(0, 10).toArray(new String[0]));
        // The multi-country row shows both names joined by a comma, the days and the count.
        assertEquals("日本,泰国2日 x 1", text(unpaidTab, multi, R.id.myorder_countryName));
        button(unpaidTab, multi, R.id.unsubscribe).performClick();
        // The pay button (id unsubscribe) on an unpaid row starts Trafficmall_order_Activity; its
        // OrderData carries the names, 25元/天, 2 days and this order's id.
        OrderData pay = (OrderData) next(host, Trafficmall_order_Activity.class).getSerializableExtra("orderData");
        assertEquals(Arrays.asList("日本,泰国", "25元/天", "2", multi),
                Arrays.asList(pay.orderData_countryName, pay.orderData_price, pay.orderData_mDays, pay.orderData_orderID));

        ListView notAvailable = tab(pager, 3);
        // The withdrawn order only has to be among this tab's rows, so waiting stops once it has
        // arrived.
        waitFor(() -> ids(notAvailable).contains(withdrawn));
        ListView achieved = tab(pager, 4);
        assertShows(achieved, europe, asia, finished);
        // Asia's button is taken before europe's row is built and clicked only afterwards, so the
        // screen it starts must still carry asia's data, not that of the row drawn last.
        View asiaAgain = button(achieved, asia, R.id.unsubscribe);
        button(achieved, europe, R.id.unsubscribe); // a row drawn after it
        asiaAgain.performClick();
        // Buying again opens Trafficmall_Flow_Message_Activity with a CountryData holding the
        // joined names, the ids as booked ("1,3") and the price 25.
        CountryData asiaData = (CountryData) next(host, Trafficmall_Flow_Message_Activity.class).getSerializableExtra("CountryData");
        assertEquals(Arrays.asList("日本,泰国", "1,3", "25"), Arrays.asList(asiaData.countryName, asiaData.countryID, asiaData.flowPrice));
        button(achieved, finished, R.id.unsubscribe).performClick();
        CountryData again = (CountryData) next(host, Trafficmall_Flow_Message_Activity.class).getSerializableExtra("CountryData");
        assertEquals(Arrays.asList("韩国", "2", "25"), Arrays.asList(again.countryName, again.countryID, again.flowPrice));
    }

    /** The list of the tab, shown in the pager. */
    private static ListView tab(ViewPager pager, int position) {
        // Selecting the page and idling lets the pager attach that tab's fragment; the list is
        // then looked up in the view of the fragment getItem returns for the position.
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return (ListView) ((MyPagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.myorder_fragement_activity_lv);
    }

    /** Waits until the list shows exactly these orders, in this order, and stays so a moment. */
    private static void assertShows(ListView list, String... orderIDs) throws Exception {
        // After the list first matches, it sleeps 200 ms, idles again to run any late replies and
        // asserts once more, so a list that matched only briefly fails.
        List<String> expected = Arrays.asList(orderIDs);
        waitFor(() -> expected.equals(ids(list)));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(expected, ids(list));
    }

    /**
     * Reads each adapter item as a Myorder_Message.DataEntity; a list with no adapter yet gives an
     * empty list, so waitFor keeps polling instead of failing.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((Myorder_Message.DataEntity) list.getAdapter().getItem(i)).getOrderID());
        }
        return list.getAdapter() == null ? Collections.<String>emptyList() : ids;
    }

    private static View button(ListView list, String orderID, int id) {
        // Builds a fresh row view, with no view to reuse, at the order's position; the order must
        // be in the list, since its index goes straight to getView.
        return list.getAdapter().getView(ids(list).indexOf(orderID), null, list).findViewById(id);
    }

    private static String text(ListView list, String orderID, int id) {
        return ((TextView) button(list, orderID, id)).getText().toString();
    }

    /**
     * The cast is unchecked: the caller picks T, and a tag naming another type fails only where
     * the result is used; an unknown tag gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T picker(Activity host, String tag) {
        return (T) host.getFragmentManager().findFragmentByTag(tag);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes and consumes the next intent the activity started, so each call sees the next
        // screen in turn; it fails unless that intent targets the expected class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
