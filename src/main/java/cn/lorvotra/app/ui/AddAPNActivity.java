/*
 * Lets the user enter a new APN and sends it to the device. On submit, the form fields are
 * collected into a string map; an empty MCC or MNC box falls back to the hint that updateStatus
 * copies from DeviceInfo. The map goes to DeviceControl and a five-second wait dialog opens. The
 * result comes back as a message to mHandler, which DeviceInfo receives through setHandle, and
 * either outcome closes the dialog and switches to APNSettingActivity. A broadcast receiver
 * refreshes the hints when router response data arrives, and onDestroy releases it along with the
 * service binding made in onCreate.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.ui.view.CustomProgressDialog;
import cn.lorvotra.app.util.ActivityCutoverHelper;

import java.util.HashMap;

/**
 * 新建APN
 * 
 */
public class AddAPNActivity extends BootstrapActivity {

	private static final String TAG = "AddAPNActivity";
	
	@InjectView(R.id.ed_apnname)
	protected EditText apn_name;
	@InjectView(R.id.ed_apn)
	protected EditText apn;
	@InjectView(R.id.ed_apnmcc)
	protected EditText apn_mcc;
	@InjectView(R.id.ed_apnmnc)
	protected EditText apn_mnc;
	@InjectView(R.id.ed_apnuser)
	protected EditText apn_user;
	@InjectView(R.id.ed_apnpassword)
	protected EditText apn_password;
	@InjectView(R.id.submit)
	protected Button apn_submit;
	
	/**
	 * Assigned only when a submit passes validation; the handler branches and the timeout callback
	 * both cancel it.
	 */
	private Dialog mWaitDialog;
	
	private Context mContext;
	private DeviceControl mDeviceControl;
	private DeviceInfo mDeviceInfo;
	
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	
	/**
	 * These are the only msg.what values mHandler acts on; any other code is ignored.
	 */
	private static final int SET_APN_SUCCESS = 11;
	private static final int SET_APN_FAIL = 12;
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == SET_APN_SUCCESS) {
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_LONG).show();
				mWaitDialog.cancel();
				// Success and failure differ only in the toast text; both leave for
				// APNSettingActivity.
				ActivityCutoverHelper.activitySwitchOverlay(mContext, APNSettingActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
			} else if(msg.what == SET_APN_FAIL) {
				Toast.makeText(mContext, "添加失败", Toast.LENGTH_LONG).show();
				mWaitDialog.cancel();
				ActivityCutoverHelper.activitySwitchOverlay(mContext, APNSettingActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置只能竖向显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_add_apn);
		
		mContext = this;
		mDeviceInfo = DeviceInfo.getInstance();
		mDeviceControl = DeviceControl.getInstance();
		mDeviceControl.bindServiceToActivity(mContext);
		// Registers this handler with DeviceInfo so that the result message of a later submit
		// reaches this activity.
		mDeviceInfo.setHandle(mHandler);
		
		// Must run after the fields are bound, because it sets hints on apn_mcc and apn_mnc. The
		// hints start from what DeviceInfo holds now, and the receiver below refreshes them.
		updateStatus();
		
		apn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mApn_name = apn_name.getText().toString();
				String mApn = apn.getText().toString();
				String mApn_mcc = apn_mcc.getText().toString();
				String mApn_mnc = apn_mnc.getText().toString();
				String mApn_mcc_hint = "";
				String mApn_mnc_hint = "";
				String mApn_user = apn_user.getText().toString();
				String mApn_password = apn_password.getText().toString();
				
				if(apn_mcc.getHint() != null) {
					mApn_mcc_hint = apn_mcc.getHint().toString();
				}
				if(apn_mnc.getHint() != null) {
					mApn_mnc_hint = apn_mnc.getHint().toString();
				}
				
				// The name is checked first and then the APN. If either is empty, a toast asks for
				// the missing one and nothing is sent.
				if(!("".equals(mApn_name)) 
					&& (mApn_name != null)) {
					if(!("".equals(mApn))
						&& (mApn != null)) {
						HashMap<String, String> hashmap = new HashMap<String, String>();
						hashmap.put("apnname", mApn_name);
						hashmap.put("apn", mApn);
						// An empty MCC box sends its hint instead. For example, a blank box whose
						// hint was set from DeviceInfo.getMCC() sends that value, and a blank box
						// with no hint sends an empty string. MNC follows the same rule.
						if(!("".equals(mApn_mcc))) {
							hashmap.put("mcc", mApn_mcc);
						} else {
							hashmap.put("mcc", mApn_mcc_hint);
						}
						if(!("".equals(mApn_mnc))) {
							hashmap.put("mnc", mApn_mnc);
						} else {
							hashmap.put("mnc", mApn_mnc_hint);
						}
						if(mApn_user != null) {
							hashmap.put("user", mApn_user);
						} else {
							hashmap.put("user", "");
						}
						if(mApn_password != null) {
							hashmap.put("password", mApn_password);
						} else {
							hashmap.put("password", "");
						}
						Log.d(TAG, "mcc=:" + mApn_mcc);
						Log.d(TAG, "mcc_hint=:" + mApn_mcc_hint);
						Log.d(TAG, "mnc=:" + apn_mnc.getText().toString());
						
						// The request is sent before the dialog opens; the result arrives later
						// through mHandler.
						mDeviceControl.setAPNAndMakeUsed(hashmap);
						
						// If no result cancels the dialog within 5000 ms, this callback closes it
						// and shows a toast, and the screen stays open.
						mWaitDialog = CustomProgressDialog.createProgressDialog(mContext, 5000L, new CustomProgressDialog.OnTimeOutListener() {
							@Override
							public void onTimeOut(ProgressDialog dialog) {
								mWaitDialog.cancel();
								Toast.makeText(mContext, "设置超时", Toast.LENGTH_SHORT).show();
							}
						});
						mWaitDialog.show();
					} else {
						Toast.makeText(AddAPNActivity.this, "请输入apn", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AddAPNActivity.this, "请输入apn名称", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Only the response-data action triggers work; the two client actions pass the filter but
		// are ignored.
		mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
		mIntentFilter.addAction("lorvotra.action.router.client.connected");
		mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
				if("lorvotra.action.router.response.data".equals(action)) {
					updateStatus();
				} else if("lorvotra.action.router.client.connected".equals(action)) {
					// nothing
				} else if("lorvotra.action.router.client.disconnected".equals(action)) {
					
				}
			}
		};
		registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_apn, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Copies DeviceInfo's MCC and MNC into the hints of the two fields, which the submit handler
	 * sends when those fields are left empty.
	 */
	private void updateStatus() {
		apn_mcc.setHint(mDeviceInfo.getMCC());
		apn_mnc.setHint(mDeviceInfo.getMNC());
	}
	
	/**
	 * For the back view, returns to APNSettingActivity with the same transition used after a
	 * submit result; other ids do nothing.
	 */
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 跳转到APNSettingActivity
			ActivityCutoverHelper.activitySwitchOverlay(this, APNSettingActivity.class, true, 0, ActivityCutoverHelper.TRANS_NO_RIGHT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		mDeviceControl.unbindServiceToActivity(mContext);
	}
}
