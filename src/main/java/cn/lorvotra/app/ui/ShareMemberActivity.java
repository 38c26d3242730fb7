/*
 * Shows router status and the list of linked clients, and refreshes them when router broadcasts
 * arrive. The status is the online count, the manufacturer name shown as the main account, and the
 * SSID. onCreate binds DeviceControl to this activity, builds AccertAdapter over the client list
 * from DeviceInfo, and registers mReceiver. onDestroy unregisters the receiver and unbinds, so
 * those calls stay paired. updataStatus reads everything again from the DeviceInfo singleton and
 * notifies the adapter, and pause and resume are reported to the analytics agent.
 */
package cn.lorvotra.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.config.PhoneInfo;
import cn.lorvotra.app.device.DeviceClient;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.device.RouterConfigService;
import cn.lorvotra.app.ui.view.AccertAdapter;
import cn.lorvotra.app.util.ActivityCutoverHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShareMemberActivity extends BootstrapActivity {
	public static final String TAG="ShareMemberActivity";
	

	/*** 授权列表 ***/
	private ListView mAccert_list;
	
	/*** 在线人数 ***/
	private TextView onLinenum;
	/*** 主账号  ***/
	private TextView mainAccount;
	
	/**
	 * SSID label of the router.
	 */
	private TextView Ssid;
	/*** 授权列表数据源  ***/
	private ArrayList<DeviceClient> mClient;
	/* 广播意图过滤器 */
	private IntentFilter mIntentFilter;
	
	/* 用来处理任务 */
	private BroadcastReceiver mReceiver;
	
	/* 授权列表适配器 */
	private AccertAdapter accertAdapter;
	
	//路由器服务
		private RouterConfigService mService;
	
	//路由器信息
		private DeviceInfo deviceInfo;
	
	private Context context;
	
	//路由器控制类
		private DeviceControl deviceControl;
		
		/**
		 * Client list handed to AccertAdapter when it is built.
		 */
		private ArrayList<DeviceClient> mDeviceClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_member);	
		// The views must be looked up before updataStatus writes to them.
		initViewID();
		 
		context = this;
		
		Log.d(TAG, "LocalMac" + PhoneInfo.getLocalMac(context));
		Log.d(TAG, "changshang" + Build.MANUFACTURER);		
		
		deviceInfo = DeviceInfo.getInstance();	
		mDeviceClient=new ArrayList<DeviceClient>(); 
		deviceControl = DeviceControl.getInstance();
		deviceControl.bindServiceToActivity(context);

		mService = deviceControl.getmService();
		
		// Replaces the empty list created above; this is the instance the adapter receives.
		mDeviceClient=deviceInfo.getLink(context);
		accertAdapter = new AccertAdapter(context,mDeviceClient,deviceControl,deviceInfo);
		
		mAccert_list.setAdapter(accertAdapter);		
		// First render, before any broadcast arrives.
		updataStatus();
		
		// 设置广播信息过滤
		mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
		mIntentFilter.addAction("lorvotra.action.router.client.connected");
		mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
			
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// The data and disconnected actions refresh the screen; the connected action does
				// nothing.
				if ("lorvotra.action.router.response.data".equals(action)) {
					updataStatus();
				} else if ("lorvotra.action.router.client.connected".equals(action)) {			
				} else if ("lorvotra.action.router.client.disconnected".equals(action)) {
					updataStatus();
				}
			}
		};
		
		// 注册一个广播接收事件
		registerReceiver(mReceiver, mIntentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		unregisterReceiver(mReceiver);
		deviceControl.unbindServiceToActivity(context);
	}
	
	
	private void initViewID() {
		mAccert_list = (ListView) findViewById(R.id.accert_list);			
		onLinenum=(TextView)findViewById(R.id.onlinenum);
		mainAccount=(TextView)findViewById(R.id.main_account);
		Ssid=(TextView)findViewById(R.id.tv_ssid);
	}


	// 更新页面数据
	private void updataStatus() {
		// Appending "" turns the count into a String so setText treats it as text; a bare int
		// would be read as a string resource id.
		onLinenum.setText(deviceInfo.getLinkNum()+"");
		mainAccount.setText(PhoneInfo.getFacturer());
		Ssid.setText(deviceInfo.getSsid());
		mDeviceClient=deviceInfo.getLink(context);	
		accertAdapter.notifyDataSetChanged();		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_share_member, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; other items fall through to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Public and taking a View so it can serve as a layout onClick handler; back switches to
	 * MyDeviceActivity2 with the TRANS_NO_LEFT transition.
	 */
	public void onClicked(View v) {

		switch (v.getId()) {
		case R.id.back:
			ActivityCutoverHelper.activitySwitchOverlay(this, MyDeviceActivity2.class, false, 0,
					ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		// The analytics agent tracks the session from here until the matching call in onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
