/*
 * Checks the balance on the account screen, the recharge screen's answers and the three tabs of
 * the bills screen. Each test logs in and reaches the account screen through accountScreen, then
 * moves on with open, which takes the next started Intent from a screen, checks its target class
 * and builds that activity with the Intent so its extras arrive. The bills test first creates a
 * recharge, a paid and an unpaid order and a call straight through the account screen's
 * BootstrapService, then reads each tab's rows through assertRows.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.SharePreferencesTools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The balance, recharge through the payment stand-in and the three bills. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobsTest extends AppTestSupport {

    @Test
    public void meTabAccountRowShowsTheBalance() throws Exception {
        // This account is not registered in this test, so the server must already hold it with
        // this balance.
        logIn("13800138000", "abc12345");
        assertEquals("500.0元", text(accountScreen(), R.id.tv_money));
    }

    @Test
    public void rechargeRefusesAnEmptyAmountAndShowsTheUnpaidAnswer() throws Exception {
        // A newly registered account, whose balance is 0.0 at the end.
        registerOnServer("13700137000", "abc12345");
        logIn("13700137000", "abc12345");
        TugouAccountActivity account = accountScreen();
        account.findViewById(R.id.rv_account_recharge).performClick();
        final AccountRecharge recharge = open(account, AccountRecharge.class);
        recharge.findViewById(R.id.btn_recharge).performClick();
        // An empty amount is refused at once with a toast, read without waiting.
        assertEquals("请输入大于0的充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.edit_recharge_amount)).setText("50");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The result text stays empty until the answer comes, so its length is the signal.
        waitFor(() -> text(recharge, R.id.tv_recharge_result).length() > 0);
        assertEquals("未支付：账户充值 50元，支付服务不可用", text(recharge, R.id.tv_recharge_result));
        recharge.findViewById(R.id.back).performClick();
        // Back starts the account screen anew, and the balance is still 0.0 because nothing was
        // paid.
        assertEquals("0.0元", text(open(recharge, TugouAccountActivity.class), R.id.tv_money));
    }

    @Test
    public void billsListRechargesPaidOrdersAndCalls() throws Exception {
        logIn("13800138000", "abc12345");
        TugouAccountActivity account = accountScreen();
        BootstrapService service = account.bootstrapService;
        String id = (String) SharePreferencesTools.get(account, "customerID", "");
        // Start time one day, 86400000 ms, after now, in the unpadded pattern the order call
        // takes.
        String start = new SimpleDateFormat("yyyy-M-d H:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        service.reCharge("30", id);
        // Creates an order and pays it with the orderID that came back, so it counts as paid.
        service.getouPay(id, service.getOrdersForApp("5", "3", start, id, "TG20160001").data.orderID, "");
        service.getOrdersForApp("1", "1", start, id, "TG20160001"); // unpaid
        service.getCallCountryCode("0044", "13800138000", "00447700900123");

        // Each poll clicks the bills row and takes that Intent, so one Intent is consumed per poll
        // until both extras are present.
        waitFor(() -> { // the account screen's orders and recharge records go along
            account.findViewById(R.id.re_chaxunzhangdan).performClick();
            Bundle extras = shadowOf(account).getNextStartedActivity().getExtras();
            return extras.getSerializable("orders") != null && extras.getSerializable("billInfos") != null;
        });
        // A fresh click queues the Intent that open takes, since the polls consumed theirs.
        account.findViewById(R.id.re_chaxunzhangdan).performClick();
        BillInuiryActivity bills = open(account, BillInuiryActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) bills.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1); // before the screen's own load of the orders has come back
        // Only the paid order appears; the unpaid one must add no row.
        assertRows(bills, R.id.tv_order_msg, "英国3日");
        tabs.setCurrentTab(0);
        assertRows(bills, R.id.tv_rechargemoney, "30元");
        tabs.setCurrentTab(2);
        assertRows(bills, R.id.tv_recharge_msg, "00447700900123");
    }

    /** Opens the me tab once the profile has come, then its account row's screen. */
    private static TugouAccountActivity accountScreen() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();
        // Waits until customerID has been stored, which the bills test reads back.
        waitFor(() -> !"".equals(SharePreferencesTools.get(main, "customerID", "")));
        main.findViewById(R.id.rv_menu_setting_password).performClick();
        return open(main, TugouAccountActivity.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the queued Intent off the queue, so each open consumes one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the open tab's list shows these texts in the rows' view. */
    private static void assertRows(final Activity bills, final int textId, String... texts) throws Exception {
        final List<String> expected = Arrays.asList(texts);
        waitFor(() -> {
            List<String> shown = new ArrayList<String>();
            ListView list = (ListView) bills.findViewById(R.id.chargelistview);
            // A missing list or adapter ends the loop at once with an empty result, so the wait
            // goes on.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list).findViewById(textId);
                shown.add(row == null ? null : text(row)); // null: still the tab before
            }
            // Count and order must match exactly, so an extra row keeps the wait going.
            return expected.equals(shown);
        });
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        // The view must be a TextView or the cast throws.
        return ((TextView) view).getText().toString();
    }
}
