/*
 * Runs the plan purchase screen under Robolectric against the local server. The test narrows the
 * plan list by district and then by plan type, opens payment for one plan and orders a customized
 * plan. assertPlans() polls until the BandwidthPlan names in the list match the expected ones
 * exactly and in order, and it ignores other kinds of list item. open() takes the intent that the
 * previous screen started and builds that screen from it.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthPlan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older plan purchase screens: plans by district and type, pay, customize. */
@RunWith(RobolectricTestRunner.class)
public class PlanPurchaseJobsTest extends AppTestSupport {

    @Test
    public void plansFilteredByDistrictAndTypeArePaidUnpaidAndACustomPlanIsOrdered() throws Exception {
        logIn("13800138000", "abc12345");
        // The screen is built with an explicit intent naming itself, and its list first shows
        // every plan.
        final PurchaseBandwidthActivity purchase = Robolectric.buildActivity(PurchaseBandwidthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseBandwidthActivity.class)).setup().get();
        assertPlans(purchase, "日本单日畅游", "日本三日畅游", "日本七日畅游", "英国三日畅游", "英国七日畅游", "美国七日畅游");

        purchase.findViewById(R.id.tv_category_district).performClick();
        ShadowLooper.idleMainLooper();
        final ListView districts = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.category_district_list);
        // The district dialog fills its list asynchronously; its four entries are an all entry
        // followed by three districts, so position 2 below picks the second district.
        waitFor(() -> districts.getAdapter().getCount() == 4); // 全部, 日本, 英国, 美国
        districts.performItemClick(null, 2, 2);
        assertPlans(purchase, "英国三日畅游", "英国七日畅游");
        // The type filter stays disabled until the types for the chosen district are known.
        waitFor(() -> purchase.findViewById(R.id.tv_category_plan).isEnabled());
        purchase.findViewById(R.id.tv_category_plan).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The types dialog lists plain strings, and item 2 is the seven-day type that is clicked
        // next.
        assertEquals("七日套餐", types.getListView().getAdapter().getItem(2));
        shadowOf(types).clickOnItem(2);
        assertPlans(purchase, "英国七日畅游");

        ListView plans = (ListView) purchase.findViewById(android.R.id.list);
        // Position 1 is the remaining plan's row, since the list also holds items that are not
        // plans; that row's action button starts the payment screen.
        plans.getAdapter().getView(1, null, plans).findViewById(R.id.btn_action).performClick();
        AliPayActivity pay = open(purchase, AliPayActivity.class);
        assertEquals("金额：160元", text(pay, R.id.tv_pay_amount));
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying reports an unpaid result that names the plan, its price and the unavailable
        // payment service.
        assertEquals("未支付：英国七日畅游 160元，支付服务不可用", text(pay, R.id.tv_pay_result));

        purchase.findViewById(R.id.btn_customize_order).performClick();
        final PlanCustomizeActivity custom = open(purchase, PlanCustomizeActivity.class);
        final ListView countries = (ListView) custom.findViewById(R.id.lv_customize_countries);
        // The country list gets its adapter only once the districts arrive.
        waitFor(() -> countries.getAdapter() != null);
        assertEquals(Arrays.asList("日本", "英国", "美国"), items(countries.getAdapter()));
        // Two countries and 3 days are entered, and asking for a price fills the result line
        // before the order button is pressed.
        countries.setItemChecked(0, true);
        countries.setItemChecked(1, true);
        ((EditText) custom.findViewById(R.id.edit_customize_days)).setText("3");
        custom.findViewById(R.id.btn_customize_price).performClick();
        waitFor(() -> text(custom, R.id.tv_customize_result).equals("价格：90元"));
        custom.findViewById(R.id.btn_customize_deal).performClick();
        waitFor(() -> text(custom, R.id.tv_customize_result).equals("已下单，请在我的订单中付款"));
    }

    private static void assertPlans(final Activity purchase, String... names) throws Exception {
        final List<Object> expected = new ArrayList<Object>(Arrays.asList(names));
        waitFor(() -> {
            ListView list = (ListView) purchase.findViewById(android.R.id.list);
            List<Object> shown = new ArrayList<Object>();
            // A list or adapter that is not yet set counts as empty, so the poll keeps going
            // instead of throwing.
            for (Object item : list == null || list.getAdapter() == null ? new ArrayList<Object>() : items(list.getAdapter())) {
                if (item instanceof BandwidthPlan) {
                    shown.add(((BandwidthPlan) item).getName());
                }
            }
            // List equality needs the same names in the same order.
            return expected.equals(shown);
        });
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
