/*
 * Shows the confirmation screen after a successful payment. onCreate binds five text views and
 * fills each one from a string extra of the launching intent: order ID, country name, time, serial
 * and amount. Both the title-bar back icon and the hardware Back key switch to
 * TrafficMall_Activity through ActivityCutoverHelper with identical arguments, rather than
 * returning to the previous screen.
 */
package cn.lorvotra.app.TrafficMall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.util.ActivityCutoverHelper;

public class Pay_Succeed_Activity extends FragmentActivity{
	private  TextView mTrafficmall_order_pay_succeed_orderData_orderID;
	private ImageView mTrafficmall_title_iv;
	private TextView mTrafficmall_order_pay_succeed_tv_countryname;
	private TextView mTrafficmall_order_tv_AppointmentTime;
	private TextView mTrafficmall_order_tv_sn;
	private TextView mTrafficmall_order_pay_succeed_money_tv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_succeed);
		getActionBar().hide();
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    mTrafficmall_order_pay_succeed_orderData_orderID =(TextView) findViewById(R.id.trafficmall_order_pay_succeed_orderData_orderID);
	    
	    mTrafficmall_order_pay_succeed_tv_countryname = (TextView) findViewById(R.id.trafficmall_order_pay_succeed_tv_countryname);

		mTrafficmall_order_tv_AppointmentTime = (TextView) findViewById(R.id.trafficmall_order_tv_AppointmentTime);
	    
	    mTrafficmall_order_tv_sn =(TextView) findViewById(R.id.trafficmall_order_tv_sn);
	    
	    mTrafficmall_order_pay_succeed_money_tv =(TextView) findViewById(R.id.trafficmall_order_pay_succeed_money_tv);
	    
	    // The caller must attach these extras. getExtras returns null when there are none, and the
	    // setText calls below would then fail. A single missing key only yields null text.
	    Bundle bundle = getIntent().getExtras();
	    
	    mTrafficmall_order_pay_succeed_orderData_orderID.setText(bundle.getString("orderData_orderID"));
	    
	    mTrafficmall_order_pay_succeed_tv_countryname.setText(bundle.getString("countryName"));

		mTrafficmall_order_tv_AppointmentTime.setText(bundle.getString("pay_succeed_time"));

		
	    mTrafficmall_order_tv_sn.setText(bundle.getString("pay_succeed_sn"));
	    
	    mTrafficmall_order_pay_succeed_money_tv.setText(bundle.getString("country_money"));
	    
	   // 标题栏 的返回按钮
		retreatButton();
	}

	private void retreatButton(){
		// This lookup must come after setContentView, because the icon belongs to the inflated
		// pay_succeed layout.
		mTrafficmall_title_iv = (ImageView)findViewById(R.id.lorvotra_title_iv);	
		mTrafficmall_title_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same target and arguments as onKeyDown, so the icon and the Back key
				// leave this screen the same way.
				ActivityCutoverHelper.activitySwitchOverlay(Pay_Succeed_Activity.this, TrafficMall_Activity.class, true, 0,ActivityCutoverHelper.TRANS_LEFT_NO);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//按下返回键时切换到流量商城页面
		if (KeyEvent.KEYCODE_BACK == keyCode){
				ActivityCutoverHelper.activitySwitchOverlay(this, TrafficMall_Activity.class, true, 0, ActivityCutoverHelper.TRANS_LEFT_NO);
				// Back is consumed here, so it never simply finishes this screen; other keys keep
				// their default handling.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
