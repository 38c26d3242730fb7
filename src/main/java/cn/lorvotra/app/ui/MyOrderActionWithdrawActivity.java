/*
 * Shows one bandwidth order passed in the launching Intent and lets the user withdraw it. onCreate
 * fills the date, plan, usage-date and price fields and wires the action button. A click starts
 * one background withdraw request whose result is shown as a toast; on success the activity posts
 * a refresh event on the shared Bus and closes. Bus registration follows the resume and pause
 * cycle, and cancelling the progress dialog cancels the running request.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.WithDraw;
import cn.lorvotra.app.events.OrderListNeedRefreshEvent;
import cn.lorvotra.app.util.DateUtils;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class MyOrderActionWithdrawActivity extends BootstrapActivity implements View.OnClickListener {

    @Inject protected Bus eventBus;
    @Inject BootstrapService bootstrapService;

    @InjectView(R.id.back) ImageView mIvBack;
    @InjectView(R.id.btn_action) Button mBtnAction;
    @InjectView(R.id.tv_buying_date) TextView mTvBuyingDate;
    @InjectView(R.id.tv_content) TextView mTvContent;
    @InjectView(R.id.tv_using_date) TextView mTvUsingDate;
    @InjectView(R.id.tv_desc) TextView mTvDesc;
    @InjectView(R.id.tv_price) TextView mTvPrice;

    boolean mIsComboOrders;
    BandwidthOrder mOrder;

    /**
     * Non-null only while a withdraw request is running; handleAction uses it to ignore repeated
     * clicks, and onFinally clears it.
     */
    private SafeAsyncTask<Boolean> orderActionTask;
    /**
     * Holds the last server reply so onSuccess can read its error code after call has returned on
     * the background thread.
     */
    WithDraw plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_action_withdraw);

        Intent intent = getIntent();
        mOrder = (BandwidthOrder) intent.getExtras().getSerializable("bandwidth_order_item");
        // With no order the fields are blanked and a retry hint is shown, and the action button
        // gets no listener, so a withdraw can only start when an order id is present.
        if (mOrder == null) {
            mTvBuyingDate.setText("");
            mTvContent.setText("");
            mTvUsingDate.setText("");
            mTvDesc.setText(R.string.message_failed_tips_to_retry);
        } else {
            // The creation date is parsed without milliseconds and shown as month and day only;
            // the usage date carries milliseconds and so needs its own pattern.
            String buyDate = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM月dd日", mOrder.getCreatorDateString());
            mTvBuyingDate.setText(buyDate);
            mTvContent.setText(mOrder.getFlowPlanName());
            // Starts empty so that a missing usage date still gives the formatted description,
            // with a blank where the date would be.
            String panlDate = "";
            if (mOrder.getPanlUserDate() != null) {
                panlDate = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss.SSS", "MM.dd", mOrder
                        .getPanlUserDate());
            }
            mTvUsingDate.setText(getString(R.string.book_usage_date_desc, panlDate));

            mTvPrice.setText(getString(R.string.total_amount_desc, mOrder.getOrderAmount()));
            mBtnAction.setOnClickListener(this);
        }

        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while in the foreground; onPause undoes it, so each register is matched
        // by one unregister.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_action:
                handleAction();
                break;
        }

    }

    protected void handleAction() {

        if (orderActionTask == null) {
            orderActionTask = new SafeAsyncTask<Boolean>() {

                public Boolean call() throws Exception {

                    // Runs off the main thread; a thrown exception is routed to onException
                    // instead of onSuccess.
                    plan = bootstrapService.withdrawOrder(mOrder.getOrderID());
                    return plan.isSuccess();
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    // Retrofit failures get a generic unknown-error message, while other
                    // exceptions show their cause's message, or their own message when they have
                    // no cause.
                    if (!(e instanceof RetrofitError)) {
                        final Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause != null) {
                            Toaster.showLong(MyOrderActionWithdrawActivity.this, cause.getMessage());
                        } else {
                            Toaster.showLong(MyOrderActionWithdrawActivity.this,
                                    R.string.message_requesting_error);
                        }
                    } else {
                        Toaster.showLong(MyOrderActionWithdrawActivity.this,
                                R.string.message_requesting_unknown_error);
                    }
                }

                @Override
                public void onSuccess(final Boolean authSuccess) {
                    if (authSuccess) {
                        Toaster.showLong(MyOrderActionWithdrawActivity.this, R.string.message_requesting_ok);
                        onSuccessResult();
                    } else {
                        // When the reply reports failure, its error code chooses the message:
                        // "200" and "205" each have their own string, and any other code gets the
                        // generic error.
                        if ("200".equals(plan.getError())) {
                            Toaster.showLong(MyOrderActionWithdrawActivity.this,
                                    R.string.message_withdraw_200);
                        } else if ("205".equals(plan.getError())) {
                            Toaster.showLong(MyOrderActionWithdrawActivity.this,
                                    R.string.message_withdraw_205);
                            
                        } else {
                            Toaster.showLong(MyOrderActionWithdrawActivity.this,
                                    R.string.message_requesting_error);
                        }
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after either outcome, so a failed or refused withdraw can be retried
                    // with another click.
                    orderActionTask = null;
                }
            };
            orderActionTask.execute();
        }
    }

    private void onSuccessResult() {
        // The event is posted before finish, so subscribers can reload the order list after this
        // screen closes.
        eventBus.post(new OrderListNeedRefreshEvent(""));
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every dialog id gives this progress dialog; showProgress and
        // hideProgress both use id 0.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_requesting));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                if (orderActionTask != null) {
                    // cancel(true) also allows the background thread running the request to be
                    // interrupted.
                    orderActionTask.cancel(true);
                }
            }
        });
        return dialog;
    }

    protected void hideProgress() {
        dismissDialog(0);
    }

    protected void showProgress() {
        showDialog(0);
    }

}
