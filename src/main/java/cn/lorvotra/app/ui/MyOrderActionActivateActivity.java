/*
 * onCreate reads the BandwidthOrder from the intent and fills in the plan name, the usage date
 * converted from "yyyy-MM-dd HH:mm:ss.SSS" to "MM.dd", and the button label with the order's SN.
 * Clicking the button starts a SafeAsyncTask that calls activateOrder off the click and reports
 * the outcome through onSuccess, onException and onFinally; the back view just finishes.
 */
package cn.lorvotra.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.core.BandwidthPlanWrapper;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.events.OrderListNeedRefreshEvent;
import cn.lorvotra.app.util.DateUtils;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Starts the order passed under "bandwidth_order_item" now, on its device (POST /activeDeal). On
 * success it asks the order list to refresh and closes; a refusal shows the server's message.
 */
public class MyOrderActionActivateActivity extends BootstrapActivity implements View.OnClickListener {

	@Inject protected Bus eventBus;
	@Inject BootstrapService bootstrapService;

	private BandwidthOrder mOrder;
	/**
	 * Written by call() so that onSuccess can show the server message when isSuccess is false.
	 */
	private BandwidthPlanWrapper result;
	private SafeAsyncTask<Boolean> orderActionTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_action_activate);
		// A missing extra leaves mOrder null and the next line throws, so callers must supply the
		// order.
		mOrder = (BandwidthOrder) getIntent().getSerializableExtra("bandwidth_order_item");
		((TextView) findViewById(R.id.tv_content)).setText(mOrder.getFlowPlanName());
		((TextView) findViewById(R.id.tv_using_date)).setText(getString(R.string.book_usage_date_desc,
				DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss.SSS", "MM.dd", mOrder.getPanlUserDate())));
		Button action = (Button) findViewById(R.id.btn_action);
		action.setText(getString(R.string.order_activate_commit, mOrder.getSN()));
		action.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (orderActionTask == null) {
			orderActionTask = new SafeAsyncTask<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					result = bootstrapService.activateOrder(mOrder.getFlowDealID(), mOrder.getSN());
					return result.isSuccess();
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					Toaster.showLong(MyOrderActionActivateActivity.this, R.string.message_requesting_unknown_error);
				}

				@Override
				protected void onSuccess(Boolean success) throws Exception {
					if (success) {
						Toaster.showLong(MyOrderActionActivateActivity.this, R.string.message_requesting_ok);
						// Lets subscribers on the bus reload the order list before this screen
						// closes.
						eventBus.post(new OrderListNeedRefreshEvent(""));
						finish();
					} else {
						Toaster.showLong(MyOrderActionActivateActivity.this, result.getMsg());
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					orderActionTask = null;
				}
			};
			orderActionTask.execute();
		}
	}
}
