/*
 * Lazily created singleton that binds RouterConfigService and forwards device commands to it. Once
 * onServiceConnected runs, the service taken from its binder is stored in mService. Each command
 * method builds a length-prefixed JSON string with Command.make and hands it to sendData. Every
 * command method does nothing while mService is still null, so callers must bind first and wait
 * for the connection before commands take effect.
 */
package cn.lorvotra.app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.lorvotra.app.util.SharePreferencesTools;

import java.util.HashMap;

public class DeviceControl {
	public final static String TAG = "DeviceControl";
	private static DeviceControl mDeviceControl = null;
	private RouterConfigService mService;

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static DeviceControl getInstance() {
		if (mDeviceControl == null) {
			mDeviceControl = new DeviceControl();
		}
		return mDeviceControl;
	}

	private DeviceControl() {
	}

	public void bindServiceToActivity(Context context) {
		Log.d(TAG, "bindServiceToActivity");
		Intent bsIntent = new Intent(context, RouterConfigService.class);
		// BIND_AUTO_CREATE starts the service if needed. mService stays null until
		// onServiceConnected is called back, so any command sent right after this returns is
		// dropped.
		context.bindService(bsIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindServiceToActivity(Context context) {
		// Uses the same connection object as the bind; mService is not cleared here.
		context.unbindService(mConnection);
	}

	public RouterConfigService getmService() {
		return mService;
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder obj) {
			// The cast holds only while the bound service returns its InstanceBinder; any other
			// binder type would throw ClassCastException.
			RouterConfigService.InstanceBinder binder = (RouterConfigService.InstanceBinder) obj;
			mService = binder.getService();// 得到service
			Log.d(TAG, "onServiceConnected!  ");
			if (mService != null) {
				Log.d(TAG, "ServiceConnection is not null ");
			}
		}

		// mService is left set here, so after a disconnect the command methods still call the old
		// service object.
		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected");
		}
	};
	
	/**
	 * The MAC goes out as a quoted JSON string param, for example {"cmd":1,"param":"aa:bb"}, with
	 * its four-digit byte length in front.
	 */
	public void blackClient(String mac){
		if (mService != null)
			mService.sendData(Command.make(Command.BLOCK_CLIENT, mac));//添加到黑名单
	}
	
	public void unBlackClient(String mac){
		if (mService != null)
			mService.sendData(Command.make(Command.UNBLOCK_CLIENT, mac));//从黑名单中删除
	}
	/**
	 * Reads the stored DEVICE_SSID, defaulting to an empty string, and sends it with the new
	 * password as a CHANGE_SSID_PW map. The order of the pairs in the JSON follows HashMap
	 * iteration.
	 */
	public void modefyPwd(Context context,String pwd){
		String devicessid = (String) SharePreferencesTools.get(context, "DEVICE_SSID", "");//获取路由器的SSID
		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("ssid", devicessid);//路由器的SSID
		mHash.put("password", pwd);//要修改的密码
		if (mService != null)
			mService.sendData(Command.make(Command.CHANGE_SSID_PW, mHash));
	}
	public void setListAPNToprefer(String id){
	    // An empty id, or a service not yet bound, sends nothing.
	    if(!"".equals(id) && mService != null){
            Log.d(TAG, "setListAPNToprefer");
            mService.sendData(Command.make(Command.CMD_SET_LISTAPN, id));
        }	
	}
	
	/**
	 * Each map entry is sent as a quoted string pair next to the SET_APN code; this method does
	 * not check which keys the map holds.
	 */
	public void setAPNAndMakeUsed(HashMap<String, String> hashmap) {
		Log.d(TAG, "setAPNAndMakeUsed");
		if (mService != null)
			mService.sendData(Command.make(Command.SET_APN, hashmap));
	}
}
