/*
 * Lets the user rename the device's Wi-Fi network or change its password through a bound
 * RouterConfigService. Two toggle buttons show or hide the SSID and password forms. onClicked,
 * dispatched by view id, validates the entry and sends one CHANGE_SSID_PW command carrying both an
 * ssid and a password, taking the unchanged value from saved preferences. The service is bound in
 * onStart and unbound in onStop. A Handler handed to the shared DeviceInfo instance turns result
 * codes into toasts.
 */
package cn.lorvotra.app.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.Command;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.device.RouterConfigService;
import cn.lorvotra.app.util.ActivityCutoverHelper;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.util.HashMap;

public class UserModifyWifiPwdActivity extends BootstrapActivity {

	private Context mContext;
	private EditText mSSIDField;
	private View mChangeSSIDBtn;
	private View mSSIDForm;
	private View mSaveSSIDBtn;
	private View mPasswordForm;
	private View mSavePasswordBtn;
	private EditText mPasswordField;
	private View mChangePasswordBtn;
	private RouterConfigService mService;
	private RouterConfigService mConfigService;
	private static final String CMD_KEY = "cmd";
	private static final String RESULT_KEY = "result";
	/**
	 * Message codes that handleMessage turns into success and failure toasts; other codes are
	 * ignored.
	 */
	private static final int SET_SSIDPWD_SUCCESS = 13;
	private static final int SET_SSIDPWD_FAIL = 14;
	public static final String TAG = "ModifyPwdActivity";
	private DeviceInfo mDeviceInfo;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * Created with the no-argument constructor during field initialisation, so it uses the main
	 * thread's Looper and its toasts run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SET_SSIDPWD_SUCCESS) {
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == SET_SSIDPWD_FAIL) {
				Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
			}

		}
	};
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// mService stays null until this callback runs; the send buttons send nothing before.
			RouterConfigService.InstanceBinder binder = (RouterConfigService.InstanceBinder) service;

			mService = binder.getService();
			Log.d(TAG, "onServiceConnected!  ");

			if (mService != null) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		mContext = this;
		mDeviceInfo = DeviceInfo.getInstance();
		// Hands mHandler to the shared DeviceInfo instance so that messages it sends can reach
		// handleMessage.
		mDeviceInfo.setHandle(mHandler);
		// The views must be looked up before the listeners below are attached to them.
		initViewId();
		// Each change button only toggles its form between VISIBLE and GONE. Nothing is sent until
		// the matching save button is clicked.
		mChangeSSIDBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSSIDForm.getVisibility() == View.VISIBLE) {
					mSSIDForm.setVisibility(View.GONE);
				} else {
					mSSIDForm.setVisibility(View.VISIBLE);
				}
			}
		});

		mChangePasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (mPasswordForm.getVisibility() == View.VISIBLE) {
					mPasswordForm.setVisibility(View.GONE);
				} else {
					mPasswordForm.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initViewId() {
		mSSIDField = (EditText) findViewById(R.id.form_field_ssid);
		mPasswordField = (EditText) findViewById(R.id.form_field_password);
		mChangeSSIDBtn = (Button) findViewById(R.id.change_ssid_btn);
		mSSIDForm = (LinearLayout) findViewById(R.id.update_ssid_form);

		mPasswordForm = (LinearLayout) findViewById(R.id.update_password_form);
		mChangePasswordBtn = (Button) findViewById(R.id.change_password_btn);
		mSaveSSIDBtn = (Button) findViewById(R.id.update_ssid_btn);

		mSavePasswordBtn = (Button) findViewById(R.id.update_password_btn);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_modify_pwd, menu);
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
	 * Handles the back view and the two save buttons by id; any other id falls through and does
	 * nothing.
	 */
	public void onClicked(View view) {
		switch (view.getId()) {
		case (R.id.back): {
			ActivityCutoverHelper cutoverHelper = new ActivityCutoverHelper(
					UserModifyWifiPwdActivity.this, MyDeviceActivity2.class);
			cutoverHelper
					.setAnimation(ActivityCutoverHelper.TRANS_RIGHT_LEFT);
			cutoverHelper.startActivityByAnimation();
			break;
		}
		case (R.id.update_ssid_btn): {
			String ssid = mSSIDField.getText().toString().trim();
			// Input is trimmed first, so a name of only spaces also counts as empty and is
			// rejected.
			if ("".equals(ssid)) {
				Toast.makeText(UserModifyWifiPwdActivity.this, "用户名不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				// The command needs both values, so the current password comes from preferences,
				// falling back to a fixed default when none is stored.
				String devicepwd = (String) SharePreferencesTools.get(mContext,
						"DEVICE_PWD", "88888888");
				// The form is hidden and the user is warned that Wi-Fi will disconnect before the
				// command is sent.
				mSSIDForm.setVisibility(View.GONE);
				Toast.makeText(UserModifyWifiPwdActivity.this, "wifi将断开连接",
						Toast.LENGTH_LONG).show();
				HashMap<String, String> myhash = new HashMap<String, String>();
				myhash.put("ssid", ssid);
				myhash.put("password", devicepwd);
				// command 3 sets the device SSID and password
				if (mService != null)
					mService.sendData(Command.make(Command.CHANGE_SSID_PW, myhash));
			}
			break;
		}
		case (R.id.update_password_btn): {

			String password = mPasswordField.getText().toString().trim();
			// Length is counted after trimming. " 1234567 " has 7 characters and is rejected,
			// while 8 or more are accepted with no other check.
			if (password.length() < 8) {
				Toast.makeText(UserModifyWifiPwdActivity.this, "密码太短",
						Toast.LENGTH_LONG).show();
			} else {
				// Mirrors the SSID case: the stored SSID, or a fixed default, is sent together
				// with the new password.
				String devicessid = (String) SharePreferencesTools.get(
						mContext, "DEVICE_SSID",
						"00000000");
				mPasswordForm.setVisibility(View.GONE);
				Toast.makeText(UserModifyWifiPwdActivity.this, "wifi将断开连接",
						Toast.LENGTH_LONG).show();
				HashMap<String, String> myhash = new HashMap<String, String>();
				myhash.put("ssid", devicessid);
				myhash.put("password", password);
				// If the service is not yet connected, the change is dropped silently even though
				// the form is already hidden.
				if (mService != null)
					mService.sendData(Command.make(Command.CHANGE_SSID_PW, myhash));
			}
			break;
		}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, RouterConfigService.class);
		Log.d(TAG, "onStart");
		// The service is bound here and unbound in onStop.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the bind in onStart, so the binding lasts only while the screen is started.
		this.unbindService(mConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does nothing. Leaving goes through the back view, which
		// opens MyDeviceActivity2 using TRANS_RIGHT_LEFT.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
