/*
 * On any received broadcast, shows a low-battery notification through NotificationUtil, with text
 * built from the battery level held by the DeviceInfo instance.
 */
package cn.lorvotra.app.device;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.MyDeviceActivity2;
import cn.lorvotra.app.util.NotificationUtil;

public class NotificationBroadcast extends BroadcastReceiver {
	public static final String TAG = "Notification";
	private DeviceInfo mDeviceInfo;
	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		// The level is the last parsed battery reading: 0 before any reading and after
		// cleanRouterData.
		mDeviceInfo = DeviceInfo.getInstance();
		Intent intent = new Intent(context, MyDeviceActivity2.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		NotificationUtil.showDataFlowNotification(context, "低电量提醒", "途狗电量：" + mDeviceInfo.getBatteryPerent() + "%", R.drawable.notifi_logo);

	}
}
