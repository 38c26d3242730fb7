/*
 * Shows the status of the device held in the DeviceInfo singleton: operator, version, battery,
 * flow and remaining time. It also gates device actions on the cached login and the saved deal
 * list. onCreate reads the starting countdown from the "TIME" extra, decodes the deal list and
 * fills the views through updataStatus. It then registers a receiver that calls updataStatus again
 * on router data and disconnect broadcasts. mHandler is handed to DayTimer: each COUNTDOWN message
 * ticks the remaining time down by one second, and INITTIME reloads the count from DeviceInfo,
 * while the click handlers check hasLocalAccount, user and the deals before opening the WiFi,
 * share, speed test or APN screens.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.SpeedTest.SpeedTestActivity;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.config.PhoneInfo;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.device.DayTimer;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.ui.view.RoundProgressBar;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyDeviceActivity2 extends BootstrapActivity{

	private static final String TAG = "MyDeviceActivity2";
	/**
	 * Message code that reloads time from DeviceInfo; countDown posts it once the count has
	 * reached zero.
	 */
	private static final int INITTIME = 4;
	private RoundProgressBar mTotalFlowProgress;
	private RoundProgressBar mSurplusFlowProgress;
	private RoundProgressBar mSurplusTimeProgress;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Context mContext;
	/**
	 * Remaining time in seconds, shown and decremented by countDown; set from the "TIME" extra,
	 * then from DeviceInfo.getTime()*60 on each INITTIME message.
	 */
	private int time;
	private int hour;
	private int minute;
	private int second;
	/**
	 * Message code for one countdown tick.
	 */
	private static final int COUNTDOWN = 3;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private DeviceInfo mDeviceInfo;
	private DayTimer mDayTimer;
	/**
	 * Result of AccountUtils.hasAccount from checkUserInfo; the WiFi and share clicks test it
	 * before testing user.
	 */
	private boolean hasLocalAccount;
	private TextView mSurplusBattery;
	private TextView mSurplusFLow;
	private TextView mSurplusTime;
	private TextView mBattery;

	private Dialog dialog;

	private EditText editText_Pwd1;
	private String psw1;

	@InjectView(R.id.tv_device_operator)
	protected TextView tv_operator;			//运营商
	
	@InjectView(R.id.tugouversion)
	protected TextView tv_tugoVersion;		//途购本地版本号
	
	/**
	 * Deals decoded from the "USERDEVICE" preference, matched by SN against the current device in
	 * isPurchaseDevice and isLeaseDevice.
	 */
	List<DeviceDeal> devices;	//设备列表
	/**
	 * Cached customer decoded in checkUserInfo; it stays null without a local account or a
	 * non-empty cache, and the WiFi and share clicks then show the login warning.
	 */
	private User user;
	
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == COUNTDOWN) {
				countDown();
			}else if (msg.what == INITTIME) {
				// getTime() times 60 gives the seconds countDown expects; if that is still 0, the
				// next tick schedules another reload.
				time = mDeviceInfo.getTime()*60;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_activity2);

		initViewId();
		mDeviceInfo = DeviceInfo.getInstance();
		mDayTimer = new DayTimer();
		mDayTimer.setHandler(mHandler);
		mDayTimer.initTimer();
		mContext = this;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras time stays 0, so the first tick shows the "getting status" text and
			// schedules an INITTIME reload.
			time = bundle.getInt("TIME");
		}
		
		String str_userList = PreferenceUtils.getStringSynchronously(this, "USERDEVICE", "");
		devices = (List<DeviceDeal>) Utils.decodeObject(str_userList);
		
		// Runs before the receiver is registered, showing whatever DeviceInfo already holds; it
		// dereferences tv_operator and tv_tugoVersion, so those injected views must exist by this
		// point.
		updataStatus();

		mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
		mIntentFilter.addAction("lorvotra.action.router.client.connected");
		mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Connected broadcasts are received but redraw nothing; only data responses and
				// disconnects call updataStatus.
				if ("lorvotra.action.router.response.data".equals(action)) {
					updataStatus();
				} else if ("lorvotra.action.router.client.connected".equals(action)) {
				} else if ("lorvotra.action.router.client.disconnected"
						.equals(action)) {
					updataStatus();
				}
			}
		};
		// Undone by unregisterReceiver in onDestroy, so each registration lasts for one activity
		// instance.
		registerReceiver(mReceiver, mIntentFilter);
		
		checkUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private void initViewId() {
		mTotalFlowProgress = (RoundProgressBar) findViewById(R.id.roundprogress_totalflow);
		mSurplusFlowProgress = (RoundProgressBar) findViewById(R.id.roundprogress_surplusflow);
		mSurplusTimeProgress = (RoundProgressBar) findViewById(R.id.roundprogress_surplustime);
		mSurplusBattery = (TextView) findViewById(R.id.tv_surplusbattery);
		mSurplusFLow = (TextView) findViewById(R.id.tv_surplus_flow);
		mSurplusTime = (TextView) findViewById(R.id.tv_surplus_time);
		mBattery = (TextView) findViewById(R.id.tv_battery);
	}

	/**
	 * Redraws every status view from DeviceInfo; a null or empty field shows the "getting status"
	 * text or leaves its ring unchanged.
	 */
	private void updataStatus() {
		tv_operator.setText(mDeviceInfo.getOperator());
		tv_tugoVersion.setText(mDeviceInfo.getVersion());
		mBattery.setText(mDeviceInfo.getBatteryPerent() + "%");
		String surPlus = mDeviceInfo.getSurplus();
		String dataCount = mDeviceInfo.getDataCount();

		String todayCount = mDeviceInfo.getTodayCount();
		String surPlusBattery = mDeviceInfo.getBatteryPerent();
		int surplusTime = mDeviceInfo.getTime()*60;
		// "".equals(null) is false, so a null value passes the first test, then fails the != null
		// test and takes the else branch.
		if (!"".equals(surPlusBattery) && surPlusBattery!= null) {
			mSurplusBattery.setText(mDeviceInfo.getBatteryPerent() + "%");
		} else {
			mSurplusBattery.setText(getResources().getString(R.string.message_device_wifi_getting_status));
		}
		if (!"".equals(surPlus)&& surPlus!= null) {
			// Any non-empty surplus shows the infinite-flow text; the value itself is never
			// displayed.
			mSurplusFLow.setText(R.string.infinite_flow);
		} else {
			mSurplusFLow.setText(getResources().getString(R.string.message_device_wifi_getting_status));
		}

		if (!"".equals(dataCount) && dataCount != null) {
			if (!"".equals(todayCount) && todayCount != null) {
				
				// Double.valueOf throws NumberFormatException if either string is not numeric.
				Double dDataCount = Double.valueOf(dataCount);
				Double dTodayCount = Double.valueOf(todayCount);
				
				// Example: dataCount 30 and todayCount 40 give 75. The ranges share their
				// endpoints and the first match wins, so 75 gets low_flow and 50 gets middle_flow.
				// A value above 100 or below 0 keeps the old colour but is still set as progress.
				// A todayCount of 0 makes the quotient infinite, which the int cast turns into
				// Integer.MAX_VALUE.
				int percent = (int) (dDataCount * 100 / dTodayCount);
				if (percent >= 75 && percent <= 100) {
					mSurplusFlowProgress.setCricleColor(getResources().getColor(
							R.color.low_flow));
				} else if (percent >= 50 && percent <= 75) {
					mSurplusFlowProgress.setCricleColor(getResources().getColor(
							R.color.middle_flow));
				} else if (percent >= 0 && percent <= 50) {
					mSurplusFlowProgress.setCricleColor(getResources().getColor(
							R.color.full_flow));
				}
				mSurplusFlowProgress.setProgress(percent);
			}
		}

		if(surplusTime > 0){
					// Share of an 86400-second day still remaining; the ring gets the rest.
					// Example: 21600 s gives 25.0, so percent2 is 75. Zero or negative time leaves
					// the ring as it was.
					double percent = (Double.valueOf(surplusTime)/86400)*100;
					int percent2 = 100-(int) percent;
					Log.d(TAG,"percent="+String.valueOf(percent)+"  surplus="+String.valueOf(surplusTime)+"  percent2"+String.valueOf(percent2));
					mSurplusTimeProgress.setProgress(percent2);
		}
		
		if (!"".equals(surPlusBattery) && surPlusBattery != null) {
			// parseInt throws on a non-integer string such as a decimal; battery 80 sets this ring
			// to 20.
			int battery = Integer.parseInt(surPlusBattery);
			int percent = 100 - battery;
			mTotalFlowProgress.setProgress(percent);
		}

	}

	/**
	 * Called once per COUNTDOWN message. Example: time 3725 splits into 1 h, 2 min and 5 s for the
	 * R.string.time format, then becomes 3724.
	 */
	private void countDown() {
		if (time > 0) {
			hour = time / (60 * 60);
			minute = (time - hour * 60 * 60) / 60;
			second = time - hour * 60 * 60 - minute * 60;
			String counttime = getResources().getString(R.string.time, "" + hour, "" + minute, "" + second);
			mSurplusTime.setText(counttime);
			time--;
		}else{
			Log.d(TAG,"time<0");
			mSurplusTime.setText(getResources().getString(R.string.message_device_wifi_getting_status));
			// One reload 10 s later, however many ticks come while time is 0.
			if (!mHandler.hasMessages(INITTIME)) {
				mHandler.sendEmptyMessageDelayed(INITTIME, 10000);
			}
		}
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my_device_activity2, menu);
		return true;
	}
	
	/**
	 * 查看本地是否有用户信息，如果有，看缓存是否有用户信息，
	 * 如果有就读取出来
	 */
	private void checkUserInfo() {

		hasLocalAccount = AccountUtils.hasAccount(this);
		Log.d(TAG, "hasLocalAccount"+String.valueOf(hasLocalAccount));
		if (hasLocalAccount) {
			final String cached = PreferenceUtils.getSynchronousPreferences(
					MyDeviceActivity2.this).getString("cached_customer", null);
			// Only a non-empty cached_customer string is decoded into user.
			if (cached != null && !cached.isEmpty()) {
				user = (User) Utils.decodeObject(cached);
			}

		}

	}
	
	/**
	 * 判断是否为购买设备
	 */
	private boolean isPurchaseDevice(){
		
		// Returns true on the first deal whose SN equals the device SN, whose type is purchase
		// ("购买") and whose status is neither expired nor unavailable. An empty SN on either side
		// never matches, and a null list gives false.
		if (devices != null) {
			for(DeviceDeal deviceDeal: devices){
				Log.d("DeviceCheck","sn: "+deviceDeal.getSN());
				Log.d("DeviceCheck","sn: "+deviceDeal.getSN());
				if(!"".equals(deviceDeal.getSN())&&!"".equals(mDeviceInfo.getSn())){
					
					if(deviceDeal.getSN().equals(mDeviceInfo.getSn())){
						if(deviceDeal.getDeallType().equals("购买")){
							//过期的设备不管理
							if("已过期".equals(deviceDeal.getOrderStatus())
									||"不可用".equals(deviceDeal.getOrderStatus())){
								
							}else{
								return true;
							}
						}
					}
				}
				
			}
		}
		Log.d("DeviceCheck","sn2: "+mDeviceInfo.getSn());
		return false;
	}

	private boolean isLeaseDevice() {
		// Same SN and status matching as isPurchaseDevice, but it accepts either of the two lease
		// types ("租用" or "租赁").
		if (devices != null) {
			for (DeviceDeal deviceDeal : devices) {
				if (!"".equals(deviceDeal.getSN()) && !"".equals(mDeviceInfo.getSn())) {
					if (deviceDeal.getSN().equals(mDeviceInfo.getSn())) {
						if (deviceDeal.getDeallType().equals("租用")||
								deviceDeal.getDeallType().equals("租赁")) {
							// 过期的设备不管理
							if ("已过期".equals(deviceDeal.getOrderStatus())
									|| "不可用".equals(deviceDeal.getOrderStatus())) {

							} else {
								return true;
							}
						}
					}
				}

			}
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dispatches layout clicks by view id; back and speed test need no login, and APN settings go
	 * through the password dialog.
	 */
	public void onClicked(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			ActivityCutoverHelper.activitySwitchOverlay(MyDeviceActivity2.this, MainActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.relative_apnset:
			apnAuthentication();
			break;
		case R.id.relative_wifiset:
			if(hasLocalAccount){
				if(user != null){
					// WiFi settings need WiFi active on the phone, a non-empty SN from the device
					// and an active purchase deal for that SN; anything else shows the
					// no-jurisdiction toast.
					if (PhoneInfo.isWifiActive(mContext)
							&& !"".equals(mDeviceInfo.getSn())
							&&mDeviceInfo.getSn()!= null) 
					{
						if(isPurchaseDevice()){
							ActivityCutoverHelper.activitySwitchOverlay(MyDeviceActivity2.this, ModefyWifiActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
						}else{
							Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_no_jurisdiction) , Toast.LENGTH_SHORT).show();
						}
						
						
					}else{
						Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_no_jurisdiction) , Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_please_login) , Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_please_login) , Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.relative_share://分享
			
			if(hasLocalAccount){
				if(user != null){
					// Sharing needs the same checks as WiFi settings plus no active lease deal.
					// Since isPurchaseDevice is already true here, the lease toast means a lease
					// deal for the same SN also exists.
					if (PhoneInfo.isWifiActive(mContext) //wifi已连接
							&& !"".equals(mDeviceInfo.getSn()) 
							&&mDeviceInfo.getSn()!= null
							&&isPurchaseDevice()) {//设备有效
						
						if (isLeaseDevice()) { // 设备是否为租用
							// 租用设备
							Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_no_jurisdiction) , Toast.LENGTH_SHORT).show();
						}else{
							//购买设备
							ActivityCutoverHelper.activitySwitchOverlay(MyDeviceActivity2.this, ShareMemberActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
						}
						
					}else{
						Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_no_jurisdiction) , Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_please_login) , Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MyDeviceActivity2.this,getResources().getString(R.string.warn_please_login) , Toast.LENGTH_SHORT).show();
			}
			
			break;

		case R.id.relative_speedtest:
			ActivityCutoverHelper.activitySwitchOverlay(MyDeviceActivity2.this, SpeedTestActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a new dialog on every call. Confirm compares the trimmed input with the fixed string
	 * in the code and opens APNSettingActivity on a match; cancel only dismisses.
	 */
	private void apnAuthentication() {
		dialog = new Dialog(this);//创建Dialog
		dialog.setTitle("开发者权限");
		dialog.setContentView(R.layout.apn_dialog);//设置布局

		editText_Pwd1 = (EditText) dialog.findViewById(R.id.EditText_Pwd1);

		final Button countersign = (Button) dialog
				.findViewById(R.id.countersign);
		Button deselect = (Button) dialog.findViewById(R.id.deselect);

		countersign.setOnClickListener(new View.OnClickListener() {//设置确定按钮

			@Override
			public void onClick(View v) {
				
				psw1 = editText_Pwd1.getText().toString().trim();
				if(!"DEVELOPER_PASSWORD".equals(psw1))//判断密码
				{
					Toast.makeText(MyDeviceActivity2.this, "密码不正确", Toast.LENGTH_SHORT).show();
				}else {

					ActivityCutoverHelper.activitySwitchOverlay(MyDeviceActivity2.this,
							APNSettingActivity.class, false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
				}

			}
		});
		deselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the session to Umeng analytics; paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
