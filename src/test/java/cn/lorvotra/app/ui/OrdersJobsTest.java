/*
 * Tests the orders tab of MainActivity, the order action screens and the QR scanner under
 * Robolectric, with orders created on the server through the helpers of OrdersTestSupport. Each
 * test reaches the tab's ListView through list(), which tolerates a tab that is not yet built, and
 * polls with waitFor until the server's answers are shown. shown(), row(), order() and click()
 * find orders by reading the adapter rather than the on-screen views, and action() chains a row
 * click, an action button and the screen that button starts. The DeviceInfo singleton holds the
 * connected router's SN, which the tests set through parseResponse and which is cleared after each
 * test.
 */
package cn.lorvotra.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.lorvotra.app.OrdersTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.Trafficmall_order_Activity;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.ui.qrfunction.MipcaActivityCapture;
import cn.lorvotra.app.ui.view.MyDatePickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orders tab, the order actions and the scanner, against the stand-in server with orders
 * made through the mall's endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest extends OrdersTestSupport {

    /**
     * The text of the device header row's plan name, made of a name, a newline and the SN, as
     * shown() reads it before it appends the button text.
     */
    private static final String DEVICE_ROW = "途狗全球WiFi\nTG20160001";

    /**
     * DeviceInfo is a singleton, so clearing its router data after each test keeps an SN set here
     * out of later tests.
     */
    @After
    public void forgetRouter() {
        DeviceInfo.getInstance().cleanRouterData();
    }

    @Test
    public void ordersTabListsByBuyTimeAndBySuiteFiltersByDeviceAndScans() throws Exception {
        MainActivity main = ordersTab();
        // Before login the tab shows the not-logged-in image, and tapping that image must start
        // the authenticator screen.
        waitFor(() -> main.findViewById(R.id.iv_no_login).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_no_login).performClick();
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "abc12345");
        // Four orders are made on the server: one unpaid, one paid, one paid and then activated,
        // and one paid for TG20160003.
        String unpaid = order("3", 1, inHours(2), false);
        String paid = order("1", 2, inHours(2), true);
        String inUse = order("5", 1, inHours(2), true);
        activate(inUse);
        order("2", 1, inHours(2), true, "TG20160003");
        // A fresh main screen is built so the tab loads the new orders; each expected entry is a
        // plan name followed by the button text that the order's state gives.
        MainActivity tab = ordersTab();
        waitFor(() -> shown(tab).containsAll(Arrays.asList("泰国1日 去付款", "日本2日 激活", "英国1日 使用中", "韩国1日 激活")));
        assertEquals(DEVICE_ROW + " 不可操作", last(shown(tab))); // bought in 2016

        // by suite: the orders in use on the connected router, under the router's row
        DeviceInfo.getInstance().parseResponse(tab, "{\"cmd\":10,\"result\":\"TG20160001\"}");
        // With the router SN set just above, the by-suite view lists orders under the router's own
        // row.
        tab.findViewById(R.id.btn_order_by_suite).performClick();
        // shown() adds an empty string for a hidden button, so DEVICE_ROW + " " is the router's
        // row with its button hidden.
        waitFor(() -> shown(tab).contains(DEVICE_ROW + " "));
        // The activated order is listed under the router, and the paid order that was never
        // activated is not.
        assertTrue(shown(tab).contains("英国1日 "));
        assertFalse(shown(tab).contains("日本2日 "));

        tab.findViewById(R.id.btn_order_by_buy_time).performClick();
        // Back in the by-buy-time view, entry 1 of the device picker is TG20160001; picking it
        // filters the list to that SN, so the order bought for TG20160003 drops out.
        tab.findViewById(R.id.rl_devices).performClick();
        pickDevice(1);
        assertEquals("TG20160001", ((TextView) tab.findViewById(R.id.tv_device_sn)).getText().toString());
        waitFor(() -> shown(tab).contains("日本2日 激活"));
        assertFalse(shown(tab).contains("韩国1日 激活"));
        tab.findViewById(R.id.rl_devices).performClick();
        // Entry 0 of the picker opens the QR scanner instead of filtering the list.
        pickDevice(0);
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        // a router with a new SN connects: the picker lists it
        DeviceInfo.getInstance().parseResponse(tab, "{\"cmd\":10,\"result\":\"TG20160009\"}");
        // The connected broadcast makes the tab read the new SN, and idling runs the receiver
        // before the picker is opened again.
        tab.sendBroadcast(new Intent("lorvotra.action.router.client.connected"));
        ShadowLooper.idleMainLooper();
        tab.findViewById(R.id.rl_devices).performClick();
        ListView devices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
        // The new SN is appended as the picker's last entry.
        assertEquals("TG20160009", ((DeviceDeal) devices.getItemAtPosition(devices.getCount() - 1)).getSN());

        // by buy time, a row without a creation date comes last
        MyOrderListAdapter byBuyTime = new MyOrderListAdapter(tab, R.layout.bandwidth_order_list_item, tab.getLayoutInflater(), null, 1, null);
        byBuyTime.setItems(new Object[] {new BandwidthOrder("途狗全球WiFi\nTG20160009", null, "TG20160009", "购买"), order(tab, paid)});
        assertEquals(paid, byBuyTime.getItem(0).getOrderID());

        // the order list made without arguments filters by no SN
        Activity host = Robolectric.setupActivity(Activity.class);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MyOrderListFragment()).commit();
        waitFor(() -> host.findViewById(android.R.id.list) != null && ((ListView) host.findViewById(android.R.id.list)).getCount() == 2 + 4);
    }

    @Test
    public void actionsChangeBookingWithdrawAndActivatePaidOrdersAndAnUnpaidOneOpensItsOrderScreen() throws Exception {
        logIn("13800138000", "abc12345");
        String unpaid = order("3", 1, inHours(2), false);
        String rebooked = order("2", 1, inHours(2), true);
        String withdrawn = order("3", 2, inHours(2), true);
        String activated = order("4", 1, inHours(2), true);
        MainActivity tab = ordersTab();
        // The activated order was made last, so once its row shows, the list has loaded.
        waitFor(() -> row(tab, activated) >= 0);

        // Tapping an unpaid order starts the mall's order screen, which gets the order as
        // serializable OrderData with the same ID.
        click(tab, unpaid);
        Intent pay = shadowOf(tab).getNextStartedActivity();
        assertEquals(Trafficmall_order_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, ((OrderData) pay.getSerializableExtra("orderData")).orderData_orderID);

        MyOrderActionChangeBookTimeActivity change = action(tab, rebooked, R.id.btn_change_book_time, MyOrderActionChangeBookTimeActivity.class);
        change.findViewById(R.id.rl_select_date).performClick();
        // The booking screen's date row opens a dialog that holds a DatePicker and a TimePicker.
        Dialog time = ShadowDialog.getLatestDialog();
        // only the time is changed, back to the time the dialog opened at, on the first day it shows (tomorrow)
        Calendar now = Calendar.getInstance();
        TimePicker clock = (TimePicker) time.findViewById(R.id.timePicker);
        // The minute is moved one step ahead and then back, so the picker sees a change yet ends
        // on the minute it opened at; the % 60 makes minute 59 step to 0 rather than to 60.
        clock.setMinute((now.get(Calendar.MINUTE) + 1) % 60);
        clock.setMinute(now.get(Calendar.MINUTE));
        DatePicker date = (DatePicker) time.findViewById(R.id.datePicker);
        // DatePicker months are 0-based, so month index 4 prints as 05; the new booking date must
        // start with this yyyy-MM-dd day.
        String day = String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
        // The dialog's confirm button must close the dialog.
        time.findViewById(R.id.diog_bt).performClick();
        assertFalse(time.isShowing());
        // Submitting finishes the screen and the tab reloads; the wait holds until the order's
        // planned use date falls on the chosen day.
        change.findViewById(R.id.btn_action).performClick();
        waitFor(change::isFinishing);
        waitFor(() -> order(tab, rebooked) != null && order(tab, rebooked).getPanlUserDate().startsWith(day));
        assertEquals(4, order(tab, rebooked).getOperatableStatus());

        MyOrderActionWithdrawActivity withdraw = action(tab, withdrawn, R.id.btn_withdraw, MyOrderActionWithdrawActivity.class);
        // Withdrawing finishes the screen, and the order's status then turns to the unavailable
        // text.
        withdraw.findViewById(R.id.btn_action).performClick();
        waitFor(withdraw::isFinishing);
        waitFor(() -> order(tab, withdrawn) != null && "不可用".equals(order(tab, withdrawn).getOrderStatus()));

        MyOrderActionActivateActivity activate = action(tab, activated, R.id.btn_activate, MyOrderActionActivateActivity.class);
        // The activate button names the router SN that the order will be activated on.
        assertEquals("在TG20160001上激活", ((TextView) activate.findViewById(R.id.btn_action)).getText().toString());
        activate.findViewById(R.id.btn_action).performClick();
        waitFor(activate::isFinishing);
        waitFor(() -> order(tab, activated) != null && "使用中".equals(order(tab, activated).getOrderStatus()));

        // a date picker that the framework makes again (rotation) keeps its date and takes a pick
        ActivityController<Activity> turned = Robolectric.buildActivity(Activity.class).setup();
        new MyDatePickerDialog(turned.get(), "2016-05-04 10:00:00.000", (shown, sent, picked) -> { }).show(turned.get().getFragmentManager(), "date");
        turned.get().getFragmentManager().executePendingTransactions();
        turned.recreate();
        DatePickerDialog again = (DatePickerDialog) ((MyDatePickerDialog) turned.get().getFragmentManager().findFragmentByTag("date")).getDialog();
        assertEquals(4, again.getDatePicker().getDayOfMonth());
        // Pressing OK after the rebuild runs the empty pick callback, and idling runs any posted
        // work, so this part passes as long as no exception is thrown.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scannerShowsTheTextOfAQrCodeInTheCameraFrames() throws Exception {
        // The scanner opens the camera only when the CAMERA permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scanner = Robolectric.setupActivity(MipcaActivityCapture.class);
        // The activity's private camera field is read by reflection to reach Robolectric's shadow
        // camera.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are NV21: a full-size Y plane plus a half-size interleaved chroma plane,
        // so a 640 by 480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // With every byte at 255 the frame is blank white and holds nothing to decode, so the hint
        // text stays.
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame); // nothing to read yet
        TextView text = (TextView) scanner.findViewById(R.id.capture_result);
        assertEquals(scanner.getString(R.string.capture_hint), text.getText().toString());

        // The code is drawn as a square as wide as the shorter preview side, into the top-left
        // corner of the Y plane only.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode("SN:TG20160009", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Rows of the Y plane lie size.width bytes apart; dark modules become luminance 0
                // and light ones 255.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The result view already holds the decoded text when the callback returns, with no looper
        // step in between.
        assertEquals("SN:TG20160009", text.getText().toString());
    }

    /** The main screen on its orders tab. */
    private static MainActivity ordersTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.product_button).performClick();
        return main;
    }

    /**
     * Returns null while the tab's list container is not yet inflated, so polling lambdas can call
     * it early.
     */
    private static ListView list(Activity main) {
        View container = main.findViewById(R.id.order_list_container);
        return container == null ? null : (ListView) container.findViewById(android.R.id.list);
    }

    /** Each row as its plan name and its operation button's text. */
    private static List<String> shown(Activity main) {
        List<String> rows = new ArrayList<String>();
        ListView list = list(main);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof BandwidthOrder) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(((TextView) row.findViewById(R.id.tv_suite)).getText() + " "
                        + (row.findViewById(R.id.btn_operation).getVisibility() == View.VISIBLE
                        ? ((TextView) row.findViewById(R.id.btn_operation)).getText() : ""));
            }
        }
        return rows;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> rows) {
        return rows.get(rows.size() - 1);
    }

    /**
     * Gives the adapter position of the order with this ID, or -1 if the list is not ready or does
     * not hold that order.
     */
    private static int row(Activity main, String orderID) {
        ListView list = list(main);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof BandwidthOrder && orderID.equals(((BandwidthOrder) item).getOrderID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the listed BandwidthOrder object or null, so callers read the status again after
     * each reload.
     */
    private static BandwidthOrder order(Activity main, String orderID) {
        int row = row(main, orderID);
        return row < 0 ? null : (BandwidthOrder) list(main).getItemAtPosition(row);
    }

    /**
     * Taps the order's row through the ListView's item-click path, with a null view and id 0; the
     * order must already be listed.
     */
    private static void click(Activity main, String orderID) {
        list(main).performItemClick(null, row(main, orderID), 0);
    }

    /** Opens the order's actions dialog, taps the button and opens the screen it starts. */
    private static <T extends Activity> T action(Activity main, String orderID, int button, Class<T> screen) {
        click(main, orderID);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        actions.findViewById(button).performClick();
        assertFalse(actions.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Picks from the most recently shown AlertDialog, so the device picker must be the last dialog
     * opened.
     */
    private static void pickDevice(int position) {
        ListView devices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
        devices.performItemClick(null, position, 0);
    }
}
