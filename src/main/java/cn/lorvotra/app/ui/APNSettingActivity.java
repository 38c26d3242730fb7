/*
 * Lists the device's APNs and keeps the list up to date. onCreate binds DeviceControl's service,
 * builds an APNListAdapter over DeviceInfo's APN list and registers a receiver for router
 * broadcasts. onDestroy undoes both the binding and the registration, so the two must stay paired.
 * Data-response and client-disconnected broadcasts make the list redraw, and the back and add-APN
 * controls switch to other screens.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.CurrentAPNInfo;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.util.ActivityCutoverHelper;

import java.util.ArrayList;

/**
 * APN设置界面，显示并设置连接方式（APN选择、APN编辑）
 */
public class APNSettingActivity extends BootstrapActivity {
	public static final String TAG = "APNSettingActivity";
	// APN列表的界面元素
	@InjectView(R.id.apn_list)
	protected ListView apnListView;

	private ArrayList<CurrentAPNInfo> apnList;
	private APNListAdapter apnListAdapter;
	private Dialog mWaitDialog;

	private DeviceInfo deviceInfo;
	private DeviceControl deviceControl;

	private static final int SETAPNSUCCESS = 21;
	private static final int SETAPNFAIL = 22;

	private Context context;

	// 广播监听相关
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Locked to portrait, so turning the device does not recreate the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_apnsetting);
		context = this;

		// 获取deviceInfo实例
		deviceInfo = DeviceInfo.getInstance();
		deviceControl = DeviceControl.getInstance();
		// Bound here and unbound in onDestroy with the same context.
		deviceControl.bindServiceToActivity(context);

		// 获取APN列表并填充Adapter
		apnList = deviceInfo.getAPNsList();
		// The adapter registers its own handler on the shared DeviceInfo, so replies to APN
		// changes go to the adapter and not to this activity.
		apnListAdapter = new APNListAdapter(context, apnList, deviceInfo,
				deviceControl);
		apnListView.setAdapter(apnListAdapter);

		/** 注册广播接收器 */
		mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
		// The filter already holds the data action from its constructor; these two lines add the
		// client connect and disconnect events.
		mIntentFilter.addAction("lorvotra.action.router.client.connected"); // 客户端连接事件
		mIntentFilter.addAction("lorvotra.action.router.client.disconnected"); // 客户端断开连接
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("lorvotra.action.router.response.data".equals(action)) {
					updataStatus();
				} else if ("lorvotra.action.router.client.connected".equals(action)) {

				} else if ("lorvotra.action.router.client.disconnected".equals(action)) {
					updataStatus();
				}
			}
		};
		registerReceiver(mReceiver, mIntentFilter);
	}

	/** 数据更新 */
	private void updataStatus() {
		apnList = deviceInfo.getAPNsList();
		// This makes the list view ask the adapter for its rows again and redraw the selection
		// markers.
		apnListAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_apnsetting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// 设置返回、添加按钮点击事件
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.back:
			ActivityCutoverHelper.activitySwitchOverlay(APNSettingActivity.this, MyDeviceActivity2.class,
					true, 0, ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.linear_addapn: // 跳转至添加APN界面
			ActivityCutoverHelper.activitySwitchOverlay(APNSettingActivity.this, AddAPNActivity.class,
					false, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
			break;
		}
	}

	// Activity销毁时，解绑服务，注销广播监听器
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate acquired. unregisterReceiver throws for a receiver that was never
		// registered, so this depends on onCreate having reached registerReceiver.
		deviceControl.unbindServiceToActivity(context);
		unregisterReceiver(mReceiver);
	}
}
