/*
 * Loads the country list once on creation into a multiple-choice list, skipping code 0. The kept
 * Country objects go into a field list in the same order as the rows. A click on either action
 * button collects the ids of the checked rows and the typed day count. One request method then
 * fetches a price or places a custom order, depending on which button was pressed. Either way the
 * answer text, or the server's message on refusal, goes into the result view, and a single task
 * field lets only one such request run at a time.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.Country;
import cn.lorvotra.app.core.CustomOrderWrapper;
import cn.lorvotra.app.core.PlanPriceWrapper;
import cn.lorvotra.app.util.SafeAsyncTask;

/**
 * 定制套餐: the chosen countries (GET /countries) and days are priced (GET /customPrice) or
 * ordered (POST /customDeal, an unpaid order that starts the next day); the answer is shown.
 */
public class PlanCustomizeActivity extends BootstrapActivity implements View.OnClickListener {

    @Inject
    BootstrapService bootstrapService;

    private ListView mCountries;
    private EditText mDays;
    private TextView mResult;
    /**
     * Row i of the list shows countries.get(i), because both are filled in the same loop; onClick
     * relies on this to map checked positions back to ids.
     */
    private final List<Country> countries = new ArrayList<Country>();
    private SafeAsyncTask<String> requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_customize);
        mCountries = (ListView) findViewById(R.id.lv_customize_countries);
        mDays = (EditText) findViewById(R.id.edit_customize_days);
        mResult = (TextView) findViewById(R.id.tv_customize_result);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_customize_price).setOnClickListener(this);
        findViewById(R.id.btn_customize_deal).setOnClickListener(this);
        loadCountries();
    }

    private void loadCountries() {
        new SafeAsyncTask<List<Country>>() {
            @Override
            public List<Country> call() throws Exception {
                return bootstrapService.getCountries();
            }

            @Override
            protected void onSuccess(List<Country> list) throws Exception {
                List<String> names = new ArrayList<String>();
                for (Country country : list) {
                    // code 0 is "全部", no country
                    if (country.getCode() != 0) {
                        countries.add(country);
                        names.add(country.getName());
                    }
                }
                mCountries.setAdapter(new ArrayAdapter<String>(PlanCustomizeActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // On failure the list stays empty, so every later action click ends at the
                // choose-countries toast.
                Toaster.showLong(PlanCustomizeActivity.this, "请检查网络连接后重试");
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        final List<String> chosen = new ArrayList<String>();
        // May be null, which the loop treats as no row checked.
        SparseBooleanArray checked = mCountries.getCheckedItemPositions();
        for (int i = 0; i < countries.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(countries.get(i).get_id());
            }
        }
        final String days = mDays.getText().toString().trim();
        // Days are only trimmed and checked for emptiness; the text goes to the server unparsed.
        if (chosen.isEmpty() || days.isEmpty()) {
            Toaster.showLong(this, R.string.purchase_customize_choose);
            return;
        }
        // Any id other than the price button, here the deal button, means placing an order.
        request(v.getId() == R.id.btn_customize_price, chosen, days);
    }

    private void request(final boolean priceOnly, final List<String> chosen, final String days) {
        // A request already running makes further clicks do nothing until onFinally clears the
        // field.
        if (requestTask != null) {
            return;
        }
        requestTask = new SafeAsyncTask<String>() {
            @Override
            public String call() throws Exception {
                if (priceOnly) {
                    PlanPriceWrapper price = bootstrapService.getPrice(chosen, days);
                    // stripTrailingZeros and toPlainString print 120.0 as "120" and 35.5 as
                    // "35.5", never in exponent form.
                    return price.isSuccess() ? getString(R.string.purchase_customize_price_result,
                            BigDecimal.valueOf(price.getPrice()).stripTrailingZeros().toPlainString()) : price.getMsg();
                }
                // from "1": the plan starts the day after the booking time
                CustomOrderWrapper order = bootstrapService.getCustomPlanOrder(chosen, days,
                        String.valueOf(System.currentTimeMillis()), "1");
                // The booking time sent above is the current epoch milliseconds as decimal text;
                // success shows a fixed confirmation rather than order details.
                return order.isSuccess() ? getString(R.string.purchase_customize_ordered) : order.getMsg();
            }

            @Override
            protected void onSuccess(String answer) throws Exception {
                mResult.setText(answer);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // An exception only shows a toast; the result view keeps its previous text.
                Toaster.showLong(PlanCustomizeActivity.this, R.string.message_requesting_error);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                requestTask = null;
            }
        };
        requestTask.execute();
    }
}
