/*
 * Confirms one order and pays it from the account balance. onCreate reads the OrderData extra,
 * fills the order's text views and wires the back and pay buttons. pay starts one SafeAsyncTask
 * whose call asks the server through the injected BootstrapService and stores the reply in
 * tugouPay, which onSuccess reads again to pick the next screen. pay_sat is non-null only while a
 * payment is under way, and the button stays disabled for that time.
 */
package cn.lorvotra.app.TrafficMall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.javabean.OrderData;
import cn.lorvotra.app.TrafficMall.javabean.TugouPay;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.Utils;

import javax.inject.Inject;

/**
 * 订单确认: shows the order of the extra "orderData" (OrderData) and pays it from the account
 * balance (POST /wifires/zxAccountPay). Its producers leave some fields null: a missing customer
 * ID is the logged-in customer's, and a missing text shows empty.
 */
public class Trafficmall_order_Activity extends FragmentActivity {

    @Inject
    BootstrapService bootstrapService;
    private OrderData orderData;
    private String mCustomerID;
    /**
     * Written by the task's call and read by onSuccess; it holds the last reply only.
     */
    private TugouPay tugouPay;
    private TextView mPay;//余额支付按钮
    private SafeAsyncTask<Boolean> pay_sat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficmall_order_activity);
        // Must come before pay can run, since pay uses the injected bootstrapService.
        Injector.inject(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        getActionBar().hide();//隐藏标题栏
        // The intent must carry extras with a Serializable OrderData under "orderData"; without
        // them onCreate fails here.
        orderData = (OrderData) getIntent().getExtras().getSerializable("orderData");
        mCustomerID = orderData.orderData_orderID_CustomerID;
        if (mCustomerID == null) {
            // Falls back to the customer cached under "cached_customer", so this path expects a
            // logged-in user whose User object was stored there.
            User user = (User) Utils.decodeObject(PreferenceUtils.getSynchronousPreferences(this)
                    .getString("cached_customer", null));
            mCustomerID = user.getCustomerID();
        }
        setText(R.id.trafficmall_order_tv_countryname, orderData.orderData_countryName);
        setText(R.id.trafficmall_order_tv_AppointmentTime, orderData.orderData_time);
        setText(R.id.trafficmall_order_tv_sn, orderData.orderData_sn);
        setText(R.id.trafficmall_order_tv_days, orderData.orderData_mDays);
        setText(R.id.trafficmall_order_tv_price, orderData.orderData_price);
        setText(R.id.trafficmall_order_tv_discount, orderData.orderData_discount);
        // An amount of "120" shows as "￥120元"; the same text goes to the success screen as
        // country_money.
        setText(R.id.trafficmall_order_tv_amount, "￥" + orderData.orderData_orderAmount + "元");
        setText(R.id.trafficmall_order_tv_orderID, orderData.orderData_orderID);

        findViewById(R.id.lorvotra_title_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPay = (TextView) findViewById(R.id.trafficmall_order_pay);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Every id passed in must name a TextView in trafficmall_order_activity.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * 余额支付. Success opens the pay-succeeded screen in place of this one; a refusal shows the
     * server's message.
     */
    private void pay() {
        // A tap while a payment is running does nothing, so a double tap sends the order once.
        if (pay_sat == null) {
            mPay.setEnabled(false);
            pay_sat = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Sends the customer, order ID and country name; the reply is kept in tugouPay
                    // for onSuccess.
                    tugouPay = bootstrapService.getouPay(mCustomerID, orderData.orderData_orderID,
                            orderData.orderData_countryName);
                    return tugouPay.isSuccess;
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);
                    if (tugouPay.isSuccess) {
                        Intent it = new Intent(Trafficmall_order_Activity.this, Pay_Succeed_Activity.class);
                        it.putExtra("orderData_orderID", orderData.orderData_orderID);
                        it.putExtra("countryName", orderData.orderData_countryName);
                        it.putExtra("pay_succeed_time", orderData.orderData_time);
                        it.putExtra("pay_succeed_sn", orderData.orderData_sn);
                        it.putExtra("country_money", "￥" + orderData.orderData_orderAmount + "元");
                        startActivity(it);
                        // Closes this screen so going back from the success screen does not return
                        // to the paid order.
                        finish();
                    } else {
                        Toast.makeText(Trafficmall_order_Activity.this, tugouPay.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Any exception from the request, such as a network error, shows a fixed
                    // server-failure toast.
                    Toast.makeText(Trafficmall_order_Activity.this, "服务器访问失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    // Clearing pay_sat and re-enabling the button after every outcome allows
                    // another attempt, e.g. after a refusal.
                    pay_sat = null;
                    mPay.setEnabled(true);
                }
            };
            pay_sat.execute();
        }
    }
}
