/*
 * Reads the plan passed in the intent and shows its name and amount through formatted strings. The
 * pay button hands those same two values to PaymentService.pay and writes the returned text into
 * the result view; any other click finishes the screen.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthPlan;
import payment.PaymentService;

/**
 * 支付: shows the plan of the extra "meal_info" ("meal_type" "fixed") and its amount; pay hands
 * it to the payment service and shows the answer.
 */
public class AliPayActivity extends BootstrapActivity implements View.OnClickListener {

    private BandwidthPlan mPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        mPlan = (BandwidthPlan) getIntent().getSerializableExtra("meal_info");
        ((TextView) findViewById(R.id.tv_pay_plan)).setText(getString(R.string.purchase_pay_plan, mPlan.getName()));
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(getString(R.string.purchase_pay_amount, mPlan.getAmount()));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The pay call runs directly inside the click handler, on the main thread, so the screen
        // waits for its answer.
        if (v.getId() == R.id.btn_pay) {
            ((TextView) findViewById(R.id.tv_pay_result)).setText(PaymentService.pay(mPlan.getName(), mPlan.getAmount()));
        } else {
            finish();
        }
    }
}
