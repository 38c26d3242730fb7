/*
 * Validates a typed recharge amount and asks the server to record the recharge for the stored
 * customer ID. It then passes the amount the server returned to PaymentService.pay and shows the
 * resulting text. One task field lets only one request run at a time. The task's result lands in
 * the result text: either the server's refusal message or the payment answer. The back button and
 * the hardware Back key both switch to TugouAccountActivity instead of simply finishing.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;

import java.math.BigDecimal;

import javax.inject.Inject;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.AddMoneyWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.SharePreferencesTools;
import payment.PaymentService;

/**
 * 账户充值: the amount makes a recharge record (POST /wifires/addMoneyFirst), which goes to the
 * payment service; its answer is shown. Back returns to the balance screen.
 */
public class AccountRecharge extends BootstrapActivity implements View.OnClickListener {

    @Inject
    BootstrapService bootstrapService;

    private EditText mAmount;
    private TextView mResult;
    /**
     * Non-null while a recharge request runs; handleRecharge returns early then, so repeated taps
     * start only one request, and onFinally clears the field whatever the outcome.
     */
    private SafeAsyncTask<String> rechargeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        mAmount = (EditText) findViewById(R.id.edit_recharge_amount);
        mResult = (TextView) findViewById(R.id.tv_recharge_result);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    private void handleRecharge() {
        if (rechargeTask != null) {
            return;
        }
        final String amount = mAmount.getText().toString().trim();
        try {
            // new BigDecimal rejects empty or non-numeric text with NumberFormatException, and
            // zero or negative values are turned into the same exception so one catch handles all:
            // "12.5" passes, while "0.00", "-3" and "" show the error toast.
            if (new BigDecimal(amount).signum() <= 0) {
                throw new NumberFormatException(amount);
            }
        } catch (NumberFormatException e) {
            Toaster.showLong(this, R.string.message_error_recharge_amount);
            return;
        }
        // An absent customerID preference yields the empty string, which is sent as is.
        final String customerID = (String) SharePreferencesTools.get(this, "customerID", "");
        rechargeTask = new SafeAsyncTask<String>() {
            @Override
            public String call() throws Exception {
                AddMoneyWrapper record = bootstrapService.reCharge(amount, customerID);
                if (!record.getIsSuccess()) {
                    return record.getMsg();
                }
                // The amount paid is the one in the server's record, not the typed text.
                return PaymentService.pay(getString(R.string.account_recharge), record.getData().getRechargeAmount());
            }

            @Override
            protected void onSuccess(String answer) throws Exception {
                mResult.setText(answer);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                Toaster.showLong(AccountRecharge.this, R.string.message_error_recharge_failed);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                rechargeTask = null;
            }
        };
        rechargeTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            handleRecharge();
        } else {
            backToAccount();
        }
    }

    /**
     * Consumes Back so it leads to the balance screen rather than the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToAccount();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToAccount() {
        ActivityCutoverHelper.activitySwitchOverlay(this, TugouAccountActivity.class, true, 0,
                ActivityCutoverHelper.TRANS_NO_LEFT);
    }
}
