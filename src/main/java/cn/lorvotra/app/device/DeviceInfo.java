/*
 * Holds the router's latest reported state and serves it to the UI. parseResponse turns a JSON
 * reply string into an object. A reply with an integer "error" field is only logged. Any other
 * reply is dispatched on its "cmd" value to parseResultFromResponse, which fills this instance's
 * fields, sends low-battery broadcasts and posts result codes to the Handler given to setHandle.
 * Set, block and unblock replies call mHandle directly, so setHandle must run before they are
 * parsed. Getters return null or zero until the matching reply arrives, or after cleanRouterData.
 */
package cn.lorvotra.app.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.config.PhoneInfo;
import cn.lorvotra.app.util.SharePreferencesTools;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	public static final String TAG = "DeviceInfo";

	/**
	 * Keys read from replies: "result" holds every command's payload, and dataused, xuzhi, xianshu
	 * and flag are fields of the data-count result object.
	 */
	private static final String RESULT_KEY = "result";
	private static final String RESULT_DATAUSED = "dataused";
	private static final String RESULT_XUZHI = "xuzhi";
	private static final String RESULT_XIANSHU = "xianshu";
	private static final String RESULT_FLAG = "flag";
	private static final String CMD_KEY = "cmd";

	/**
	 * Formatted in GET_DATA_COUNT; mTodayCount holds the raw xuzhi value as a string, not a
	 * computed figure.
	 */
	private String mDataCount;
	private String mTodayCount;
	private String mSurplus;
	private String opetatorName;
	private int mBatteryPerent;
	private int mLinkNum;
	/**
	 * Static, so the constructor, cleanRouterData and getLink all act on the one list shared
	 * across the class.
	 */
	private static ArrayList<DeviceClient> deviceClients;
	private ArrayList<CurrentAPNInfo> apnList;
	private String mSsid;
	private String mPassword;
	private String mSn;
	private String mAPNname;
	private String mAPN;
	private String mMCC;
	private String mMNC;
	private String mAPNId;
	private int mTime;
	private String mVersion;
	/**
	 * Latches allowing one low-battery broadcast per drop: the first covers levels 10 to 19, the
	 * second levels below 10; each is cleared once the level climbs back above its band.
	 */
	private boolean resetBatteryStatus = false;
	private boolean isResetBatteryStatus = false;
	private Handler mHandle;
	public void setHandle(Handler handle) {
		this.mHandle = handle;
	}
	/**
	 * Private, so instances come only from getInstance; it also replaces the static client list.
	 */
	private DeviceInfo() {
		deviceClients = new ArrayList<DeviceClient>();
		apnList = new ArrayList<CurrentAPNInfo>();
	}

	private static DeviceInfo mDeviceInfo = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DeviceInfo getInstance() {
		if (mDeviceInfo == null) {
			mDeviceInfo = new DeviceInfo();
		}
		return mDeviceInfo;
	}

	/**
	 * Malformed JSON is logged and dropped without touching any stored field.
	 */
	public void parseResponse(final Context context, String responseStr) {

		JSONObject response = null;
		try {
			response = new JSONObject(responseStr);
		} catch (JSONException e1) {
			Log.e(TAG, "parseResponse data.:" + responseStr);
			e1.printStackTrace();
			return;
		}

		int cmd = -1;
		int errorCode = -1;

		// An integer "error" field marks a failed reply; its payload is not parsed.
		try {
			errorCode = response.getInt("error");
			Log.w(TAG, "parse response error: " + errorCode);

			context.getString(R.string.server_comm_error_code, errorCode);
		} catch (JSONException e) {
			// no "error" field: the response carries a command result
			try {
				// Without a numeric "cmd" the reply cannot be routed, so a toast is shown and
				// parsing stops.
				cmd = response.getInt(CMD_KEY);
			} catch (JSONException e1) {
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_SHORT).show();
				return;
			}
			parseResultFromResponse(context, response, cmd);
		}
	}

	/**
	 * Each case reads "result" in its own shape (array, object, int or string). A JSONException
	 * shows a toast, prints or is ignored, and fields of other commands keep their earlier values.
	 */
	private void parseResultFromResponse(final Context context, JSONObject response, int cmd) {
		Message message = null;
		int falg;
		switch (cmd) {
		// list connected clients
		case Command.LIST_CLIENTS:
			try {
				// Emptying or recreating the list first makes each reply replace the list rather
				// than extend it; if a later element fails, entries parsed before it stay in the
				// list.
				if (deviceClients != null) {
					deviceClients.clear();
				} else {
					deviceClients = new ArrayList<DeviceClient>();
				}
				JSONArray clients = response.getJSONArray(RESULT_KEY);
				Log.i(TAG, "clients.length = " + clients.length());
				Log.i(TAG, "clients = " + clients.toString());
				int count2 = 0;
				JSONObject clt2;
				String mac;
				String list = "";
				for (int i = 0; i < clients.length(); i++) {
					clt2 = clients.getJSONObject(i);
					mac = clt2.getString("addr");
					// Boolean.valueOf yields true only for "true" in any case, so any other string
					// counts the client as unblocked.
					boolean isBolcked = Boolean.valueOf(clt2.getString("isBlocked"));
					Log.d(TAG, "mac=" + mac);
					list += clt2.toString().concat("\n");
					Log.d(TAG, "list==" + list);
					deviceClients.add(new DeviceClient(mac, isBolcked));
					// mLinkNum counts unblocked clients only: three entries with one blocked give
					// 2.
					if(!isBolcked){
						count2 = count2 + 1;
					}
				}
				mLinkNum = count2;
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_LIST_CLIENTS error!", Toast.LENGTH_LONG).show();
			}

			break;

		// battery level
		case Command.GET_BATTERY_PERCENTAGE:
			try {
				mBatteryPerent = response.getInt(RESULT_KEY);
				// Example: readings 18, 15, 8, 9, 25 broadcast only at 18 (first in 10–19) and at
				// 8 (first below 10). 25 clears both latches, so the next drop broadcasts again.
				if (mBatteryPerent >= 10 && mBatteryPerent < 20 && !resetBatteryStatus) {
					resetBatteryStatus = true;
					// The level is sent as the "BatteryPerent" extra; NotificationBroadcast takes
					// its level from getBatteryPerent instead.
					Intent startReceiver = new Intent("lorvotra.action.lowbarttery");
					startReceiver.putExtra("BatteryPerent", mBatteryPerent);
					context.sendBroadcast(startReceiver);
				} else if (mBatteryPerent < 10 && !isResetBatteryStatus) {
					isResetBatteryStatus = true;
					Intent startReceiver = new Intent("lorvotra.action.lowbarttery");
					startReceiver.putExtra("BatteryPerent", mBatteryPerent);
					context.sendBroadcast(startReceiver);
				}
				if (mBatteryPerent >= 20) {
					resetBatteryStatus = false;
				}
				if (mBatteryPerent >= 10) {
					isResetBatteryStatus = false;
				}
			} catch (JSONException e) {
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}

			break;

		// SSID and password
		case Command.GET_SSID_PW:
			try {
				JSONObject result = response.getJSONObject(RESULT_KEY);
				String ssid = result.getString("ssid");
				String password = result.getString("password");
				// Besides the fields, both values go to SharePreferencesTools.put under
				// DEVICE_SSID and DEVICE_PWD, which cleanRouterData does not touch.
				SharePreferencesTools.put(context, "DEVICE_SSID", ssid);
				SharePreferencesTools.put(context, "DEVICE_PWD", password);
				Log.d(TAG, "ssid = " + ssid);
				mSsid = ssid;
				mPassword = password;
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_GET_SSID_PW error!", Toast.LENGTH_LONG).show();
			}
			break;

		// serial number
		case Command.GET_SN:
			try {
				String sn = response.getString(RESULT_KEY);
				Log.d(TAG, "sn = " + sn);
				mSn = sn;
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_GET_SN error!", Toast.LENGTH_LONG).show();
			}
			break;

		// current APN
		case Command.GET_APN:
			try {
				// All five keys are read before any field is assigned, so a missing key leaves
				// every APN field at its previous value.
				JSONObject result = response.getJSONObject(RESULT_KEY);
				String apn_name = result.getString("apnname");
				String apn = result.getString("apn");
				String mcc = result.getString("mcc");
				String mnc = result.getString("mnc");
				String apnid = result.getString("apnid");
				Log.d(TAG, "apn_name = " + apn_name + ",apn=" + apn);
				mAPNname = apn_name;
				mAPN = apn;
				mMCC = mcc;
				mMNC = mnc;
				mAPNId = apnid;
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_GET_APN error!", Toast.LENGTH_LONG).show();
			}
			break;
		// set APN result
		case Command.SET_APN:
			try {
				// A result of 1 posts SET_APN_SUCCESS to mHandle; any other integer posts
				// SET_APN_FAIL.
				falg = response.getInt(RESULT_KEY);
				if (falg == 1) {
					message = new Message();
					message.what = SET_APN_SUCCESS;
					mHandle.sendMessage(message);
					Log.d(TAG, "success!");
				} else {
					message = new Message();
					message.what = SET_APN_FAIL;
					mHandle.sendMessage(message);
					Log.d(TAG, "fail!");
				}
			} catch (JSONException e) {
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}
			break;
		// set SSID and password result
		case Command.CHANGE_SSID_PW:
			try {
				// Same rule as SET_APN: 1 posts SET_SSIDPWD_SUCCESS, anything else
				// SET_SSIDPWD_FAIL.
				falg = response.getInt(RESULT_KEY);
				if (falg == 1) {
					message = new Message();
					message.what = SET_SSIDPWD_SUCCESS;
					mHandle.sendMessage(message);
				} else {
					message = new Message();
					message.what = SET_SSIDPWD_FAIL;
					mHandle.sendMessage(message);
				}
			} catch (JSONException e) {
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}

			break;
		// block client result
		case Command.BLOCK_CLIENT:
			try {
				// A result of 1 posts BLACK_CLIENT_SUCCESS, any other integer BLACK_CLIENT_FAIL.
				falg = response.getInt(RESULT_KEY);
				if (falg == 1) {
					message = new Message();
					message.what = BLACK_CLIENT_SUCCESS;
					mHandle.sendMessage(message);
				} else {
					message = new Message();
					message.what = BLACK_CLIENT_FAIL;
					mHandle.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}

			break;
		// unblock client result
		case Command.UNBLOCK_CLIENT:
			try {
				// A result of 1 posts UNBLACK_CLIENT_SUCCESS, any other integer
				// UNBLACK_CLIENT_FAIL.
				falg = response.getInt(RESULT_KEY);
				if (falg == 1) {
					message = new Message();
					message.what = UNBLACK_CLIENT_SUCCESS;
					mHandle.sendMessage(message);
				} else {
					message = new Message();
					message.what = UNBLACK_CLIENT_FAIL;
					mHandle.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}
			break;
		// data usage of the current day
		case Command.GET_DATA_COUNT:
			try {
				JSONObject dataJson = response.getJSONObject(RESULT_KEY);
				Log.i(TAG, "dataJson " + dataJson);
				// All four keys must be present or the whole case fails. xuzhi and xianshu are
				// read with getInt, so values outside int range throw.
				long dataCount = dataJson.getLong(RESULT_DATAUSED);
				long xuzhi = dataJson.getInt(RESULT_XUZHI);
				long xianshu = dataJson.getInt(RESULT_XIANSHU);
				int flag = dataJson.getInt(RESULT_FLAG);
				double datatotal = Double.valueOf(xuzhi);
				// dataused is divided by 1024 twice: 524288000 gives 500.0, and with xuzhi 2048
				// mSurplus becomes "1548" and mDataCount "500". If usage exceeds xuzhi, mSurplus
				// is negative.
				double result = Double.valueOf(dataCount) / 1024 / 1024;
				Log.d(TAG, "dataCount" + String.valueOf(dataCount));
				// Formatting follows the default locale, with at most two decimals and no grouping:
				// 1234.567 becomes "1234.57" in an English locale.
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				nf.setGroupingUsed(false);
				double result1 = datatotal - result;
				mSurplus = String.valueOf(nf.format(result1));
				mDataCount = String.valueOf(nf.format(result));
				mTodayCount = String.valueOf(xuzhi);
				Log.d(TAG, "mDataCount" + mDataCount);
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_GET_CURRENT_DAY_DATA_COUNT error!", Toast.LENGTH_LONG).show();
			}

			break;

		// operator name from the SIM's MCC/MNC
		case Command.GET_NETWORK_STATUS:
			try {
				JSONObject dataJson = response.getJSONObject(RESULT_KEY);
				String mOperatorName = dataJson.getString("simOperatorName");
				// Four fixed codes map to three fixed labels, with 46000 and 46002 sharing one;
				// any other string, including an empty one, gets a fallback label.
				if (mOperatorName.equals("46000") || mOperatorName.equals("46002")) {
					opetatorName = "中国移动";
				} else if (mOperatorName.equals("46001")) {
					opetatorName = "中国联通";
				} else if (mOperatorName.equals("46003")) {
					opetatorName = "中国电信";
				} else {
					opetatorName = "未知运营商";
				}
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_GET_CURRENT_DAY_DATA_COUNT error!", Toast.LENGTH_LONG).show();
			}
			break;
		// device time
		case Command.START_TIME:
			try {
				int time = response.getInt(RESULT_KEY);
				mTime = time;
				// GET_TIME is posted only if a Handler has been set; a missing or non-integer
				// result is ignored and mTime keeps its old value.
				if (null != mHandle) {
					message = new Message();
					message.what = GET_TIME;
					mHandle.sendMessage(message);
				}

				Log.d(TAG, "time" + String.valueOf(time));
			} catch (JSONException e) {

			}
			break;
		// firmware version
		case Command.VERSION:
			try {
				mVersion = response.getString(RESULT_KEY);
				Log.d(TAG, "version" + mVersion);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		// list of APNs
		case Command.CMD_GET_CURRENTAPNLIST:
			try {
				// Rebuilt from scratch like the client list; every entry needs apnname, apn and
				// apnid, and each is added with false as its last argument.
				if (apnList != null) {
					apnList.clear();
				} else {
					apnList = new ArrayList<CurrentAPNInfo>();
				}
				JSONArray apns = response.getJSONArray(RESULT_KEY);
				Log.i(TAG, "apns.length = " + apns.length());
				Log.i(TAG, "apns = " + apns.toString());
				JSONObject clt2;
				String apnname2;
				String apn2;
				String apnid2;
				String list = "";
				for (int i = 0; i < apns.length(); i++) {
					clt2 = apns.getJSONObject(i);
					apnname2 = clt2.getString("apnname");
					apn2 = clt2.getString("apn");
					apnid2 = clt2.getString("apnid");
					Log.d(TAG, "apnname=" + apnname2);
					list += clt2.toString().concat("\n");
					Log.d(TAG, "list==" + list);
					apnList.add(new CurrentAPNInfo(apnid2, apnname2, apn2, false));
				}
				Log.d(TAG, "apnList" + list);
			} catch (JSONException e) {
				Toast.makeText(context, "CMD_LIST_CLIENTS error!", Toast.LENGTH_LONG).show();
			}
			break;

		// APN change result
		case Command.CMD_SET_LISTAPN:
			try {
				// Posts the same codes as SET_APN, so the Handler cannot tell which of the two
				// commands replied.
				falg = response.getInt(RESULT_KEY);
				if (falg == 1) {
					message = new Message();
					message.what = SET_APN_SUCCESS;
					mHandle.sendMessage(message);
					Log.d(TAG, "success!");
				} else {
					message = new Message();
					message.what = SET_APN_FAIL;
					mHandle.sendMessage(message);
					Log.d(TAG, "fail!");
				}
			} catch (JSONException e) {
				Toast.makeText(context, "no cmd data found!", Toast.LENGTH_LONG).show();
			}
			break;

		// operator name as plain text
		case Command.CMD_GET_SIMOPERATORNAME:
			try {
				// Stores the raw string in the same field as GET_NETWORK_STATUS, so whichever
				// reply is parsed last wins.
				String mOperato = response.getString(RESULT_KEY);
				opetatorName = mOperato;
				Log.d(TAG, "mOperato" + mOperato);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks WifiManager for the current connection's info and returns its MAC address string.
	 */
	public static  String getDeviceMac(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		return info.getMacAddress();
	}

	public String getDataCount() {
		return mDataCount;
	}

	public String getSurplus() {
		return mSurplus;
	}

	public String getTodayCount() {
		return mTodayCount;
	}

	public String getBatteryPerent() {
		return String.valueOf(mBatteryPerent);
	}

	public String getLinkNum() {
		return String.valueOf(mLinkNum);
	}

	/**
	 * Removes every client whose getName() equals PhoneInfo.getLocalMac(context) from the shared
	 * list. It then returns that same list, not a copy, so the removal lasts and later
	 * LIST_CLIENTS replies clear and refill what callers hold.
	 */
	public ArrayList getLink(Context context) {
		if (deviceClients != null) {
			ArrayList<DeviceClient> myDeviceClient = new ArrayList<DeviceClient>();

			Log.d(TAG,"remove local2");
			for (DeviceClient deviceClient : deviceClients) {
				Log.d(TAG,"remove local1");
				if (deviceClient.getName().equals(PhoneInfo.getLocalMac(context))) {
					Log.d(TAG,"remove local");
					myDeviceClient.add(deviceClient);
				}
			}
			if (myDeviceClient != null) {
				deviceClients.removeAll(myDeviceClient);
			}
			return deviceClients;
		} else {
			// Reached after cleanRouterData, until the next LIST_CLIENTS reply recreates the list.
			Log.e(TAG, "deviceClients=null");
			return null;
		}
	}

	public void clearLink() {
		if (deviceClients != null) {
			deviceClients.clear();
		}
	}

	public String getSsid() {
		return mSsid;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getSn() {
		return mSn;
	}

	public String getAPNname() {
		return mAPNname;
	}

	public String getAPN() {
		return mAPN;

	}

	public String getMCC() {
		return mMCC;
	}

	public String getMNC() {
		return mMNC;
	}

	public String getAPNId() {
		return mAPNId;
	}

	public void setAPNId(String apnId) {
		mAPNId = apnId;
	}

	public int getTime() {
		return mTime;
	}

	public String getVersion() {
		return mVersion;
	}

	public ArrayList getAPNsList() {
		return apnList != null ? apnList : null;
	}

	public String getOperator() {
		// An empty operator name is reported as null, and a null field also comes back as null.
		return !"".equals(opetatorName) ? opetatorName : null;
	}

	/**
	 * Resets parsed values to null or zero. The battery latches, the Handler and the stored SSID
	 * preferences are left unchanged, and getLink and getAPNsList return null until the next list
	 * reply.
	 */
	public void cleanRouterData() {
		mDataCount = null;
		mTodayCount = null;
		mSurplus = null;
		mBatteryPerent = 0;
		mLinkNum = 0;
		deviceClients = null;
		mSsid = null;
		mPassword = null;
		mSn = null;
		mAPNname = null;
		mMCC = null;
		mMNC = null;
		mAPN = null;
		mAPNId = null;
		mTime = 0;
		mVersion = null;
		apnList = null;
		opetatorName = null;
	}

	/**
	 * Message.what codes posted to mHandle; they are private, so the receiving Handler must match
	 * these numbers itself.
	 */
	private static final int SET_APN_SUCCESS = 11;
	private static final int SET_APN_FAIL = 12;
	private static final int SET_SSIDPWD_SUCCESS = 13;
	private static final int SET_SSIDPWD_FAIL = 14;
	private static final int GET_TIME = 15;
	private static final int BLACK_CLIENT_SUCCESS = 16;
	private static final int BLACK_CLIENT_FAIL = 17;
	private static final int UNBLACK_CLIENT_SUCCESS = 18;
	private static final int UNBLACK_CLIENT_FAIL = 19;

}
