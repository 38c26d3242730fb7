/*
 * Screen for changing a device's Wi-Fi password. It shows the current SSID from the shared
 * DeviceInfo and re-reads it whenever a router response broadcast arrives. On commit it checks the
 * old password against the one saved under DEVICE_PWD and validates the new one, then calls
 * DeviceControl.modefyPwd and shows a wait dialog. The outcome is handled by mHandler, which
 * onCreate gives to DeviceInfo; if the dialog's timeout fires first, the change is treated as
 * done. onCreate sets up the receiver and the service binding, and onDestroy releases both.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.ui.view.CustomProgressDialog;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SharePreferencesTools;

import com.umeng.analytics.MobclickAgent;

public class ModefyWifiActivity extends BootstrapActivity {
	
	public static final String TAG = "ModefyWifiActivity";
	
	/**
	 * Message codes that mHandler acts on; any other what value is ignored.
	 */
	private static final int SET_SSIDPWD_SUCCESS = 13;
	private static final int SET_SSIDPWD_FAIL	 = 14;
	private Context context;
	private DeviceControl deviceControl;
	private DeviceInfo mDeviceInfo;
	private EditText ssid,OldPwd,NewPwd,ReNewPwd;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private Dialog mWaitDialog;
	
	/**
	 * Created as a field of the activity, so it is bound to the thread that builds the activity.
	 * Both branches cancel mWaitDialog, so a message is expected only after a commit has created
	 * that dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==SET_SSIDPWD_SUCCESS){
				Toast.makeText(context, "设置密码成功,请重新连接wifi", Toast.LENGTH_SHORT).show();
				mWaitDialog.cancel();
				ActivityCutoverHelper cutoverHelper = new ActivityCutoverHelper(ModefyWifiActivity.this,MyDeviceActivity2.class);
				cutoverHelper.setAnimation(ActivityCutoverHelper.TRANS_RIGHT_LEFT);
				cutoverHelper.startActivityByAnimation();
			}else if(msg.what==SET_SSIDPWD_FAIL){
				Toast.makeText(context, "设置密码失败", Toast.LENGTH_SHORT).show();
				mWaitDialog.cancel();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modefywifi);
		// Views are looked up before updataStatus, which writes into ssid; reversing the order
		// would use a null field.
		initViewId();
		context = ModefyWifiActivity.this;
		mDeviceInfo = DeviceInfo.getInstance();
		// Gives the shared DeviceInfo instance this screen's handler so device results are
		// delivered here.
		mDeviceInfo.setHandle(mHandler);
		deviceControl = DeviceControl.getInstance();
		// Paired with unbindServiceToActivity in onDestroy.
		deviceControl.bindServiceToActivity(context);
		updataStatus();
		// Only the response-data action triggers work, which is to re-read the SSID from
		// DeviceInfo.
		mIntentFilter = new IntentFilter("lorvotra.action.router.response.data");
		mIntentFilter.addAction("lorvotra.action.router.client.connected");
		mIntentFilter.addAction("lorvotra.action.router.client.disconnected");
		mReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("lorvotra.action.router.response.data".equals(action)){
					updataStatus();
				}else if("lorvotra.action.router.client.connected".equals(action)){
					
				}else if("lorvotra.action.router.client.disconnected".equals(action)){
					
				}
			}
			
		};
		registerReceiver(mReceiver, mIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration and binding made in onCreate.
		unregisterReceiver(mReceiver);
		deviceControl.unbindServiceToActivity(context);
	}
	
	private void initViewId(){
		ssid 	= (EditText) findViewById(R.id.edt_ssid);
		OldPwd  = (EditText) findViewById(R.id.edt_oldpwd);
		NewPwd = (EditText) findViewById(R.id.edt_newpwd);
		ReNewPwd = (EditText) findViewById(R.id.edt_renewpwd);
	}
	
	private void updataStatus(){
		ssid.setText(mDeviceInfo.getSsid());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_modefy, menu);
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
	
	public void onClicked(View v){
		switch(v.getId()){
		case R.id.back:
			//返回设备管理界面
			ActivityCutoverHelper.activitySwitchOverlay(ModefyWifiActivity.this,MyDeviceActivity2.class,true,0,ActivityCutoverHelper.TRANS_NO_LEFT);
			break;
		case R.id.modefy_commit:
			//提交修改
			String devicepwd = (String) SharePreferencesTools.get(context, "DEVICE_PWD", "");
			String mOldPwd = OldPwd.getText().toString();
			String mNewPwd = NewPwd.getText().toString();
			String mReNewPwd = ReNewPwd.getText().toString();
			// Checks run in order: old password, new password not empty, new password at least 8
			// characters (7 is refused), then both new entries match. Each failure shows a toast
			// and breaks out of the switch.
			if(!"".equals(mOldPwd)&&(devicepwd.equals(mOldPwd))){
				if("".equals(mNewPwd)){
					Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
					break;
				}else if(mNewPwd.length()<8){
					Toast.makeText(context, "新密码不足八位，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(mNewPwd.equals(mReNewPwd)){
					// Sends the new password to the device; success or failure comes back as a
					// message to mHandler.
					deviceControl.modefyPwd(context,mNewPwd);
					// The dialog gets 8000L and a timeout listener; on timeout the change is
					// treated as successful, and the screen moves to MyDeviceActivity2 with the
					// same right-to-left transition as the success message.
					mWaitDialog = CustomProgressDialog.createProgressDialog(context, 8000L, new CustomProgressDialog.OnTimeOutListener() {
						
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							Toast.makeText(context, "设置成功，请重新连接", Toast.LENGTH_SHORT).show();
							ActivityCutoverHelper cutoverHelper = new ActivityCutoverHelper(ModefyWifiActivity.this,MyDeviceActivity2.class);
							cutoverHelper.setAnimation(ActivityCutoverHelper.TRANS_RIGHT_LEFT);
							cutoverHelper.startActivityByAnimation();
						}
					});
					mWaitDialog.show();
					break;
				}else{
					Toast.makeText(context, "新密码前后输入不一致", Toast.LENGTH_SHORT).show();
					break;
				}
			}else{
				Toast.makeText(context, "旧密码输入错误", Toast.LENGTH_SHORT).show();
				break;
				}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it is closed by the matching call in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
 
}
