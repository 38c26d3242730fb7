/*
 * Shows the device's APN entries as list rows, marks the preferred or selected entry, and lets a
 * tap make an entry preferred. A tap asks DeviceControl to switch the preferred APN and opens a
 * wait dialog. The result comes back as a message to this adapter's handler, which the constructor
 * gives to DeviceInfo; the handler then closes the dialog and shows a toast. If no reply arrives
 * within five seconds, the dialog's timeout closes it instead.
 */
package cn.lorvotra.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.CurrentAPNInfo;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.ui.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * APN列表适配器
 */
public class APNListAdapter extends BaseAdapter {

	private ArrayList<CurrentAPNInfo> mCurrentInfo;
	private Context context;

	private DeviceInfo deviceInfo;
	private DeviceControl deviceControl;

	// 提示框
	private Dialog mWaitDialog;

	private static final int SETAPNSUCCESS = 11;
	private static final int SETAPNFAIL = 12;

	/**
	 * 构造方法，传入上下文对象
	 * 
	 * @param mContext
	 * @param currentInfo
	 * @param mDeviceInfo
	 */
	public APNListAdapter(Context mContext, ArrayList currentInfo,
			DeviceInfo mDeviceInfo, DeviceControl mDeviceControl) {
		context = mContext;
		mCurrentInfo = currentInfo;
		deviceInfo = mDeviceInfo;
		deviceControl = mDeviceControl;
		// mHandler is set by a field initializer, so it already exists when the constructor body
		// passes it to deviceInfo.
		deviceInfo.setHandle(mHandler);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mCurrentInfo == null ? 0 : mCurrentInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mCurrentInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder = null;
		// A new row is inflated and its views are stored in a ViewHolder. A recycled row reuses
		// the holder saved in its tag.
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_apn, null);
			holder = new ViewHolder();

			holder.apnName = (TextView) view.findViewById(R.id.tv_apnname);
			holder.apn = (TextView) view.findViewById(R.id.tv_apn);
			holder.ifSelector = (ImageView) view.findViewById(R.id.img_ifselector);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// 数据赋值
		final CurrentAPNInfo mCurrentAPNInfo = mCurrentInfo.get(position);
		final String preferApnid = deviceInfo.getAPNId();
		final String listApnid = mCurrentAPNInfo.getApnId();
		boolean isSelector = mCurrentAPNInfo.getIsSelected();
		// The marker is hidden only when the item is not flagged as selected and the ids don't
		// match. The null checks run before equals, so preferApnid.equals is only called when it
		// is not null. For example, preferred "3" and row "3" show the marker, and preferred null
		// with isSelected true also shows it.
		if (("".equals(preferApnid) || preferApnid == null
				|| "".equals(listApnid) || listApnid == null || !preferApnid
					.equals(listApnid)) && !isSelector) {
			holder.ifSelector.setVisibility(View.INVISIBLE);
		} else {
			holder.ifSelector.setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceControl.setListAPNToprefer(listApnid);

				// 设置等待窗口
				mWaitDialog = CustomProgressDialog.createProgressDialog(
						APNListAdapter.this.context, 5 * 1000,
						new CustomProgressDialog.OnTimeOutListener() {
							@Override
							public void onTimeOut(ProgressDialog dialog) {
								// 设置超时
								Toast.makeText(APNListAdapter.this.context,
										"设置超时，请检查网络！", Toast.LENGTH_SHORT)
										.show();
								// The timeout closes the dialog itself, because a late reply or no
								// reply never reaches the handler for it.
								mWaitDialog.cancel();
							}
						});
				mWaitDialog.show();
			}
		});

		holder.apnName.setText(mCurrentAPNInfo.getApnName());
		holder.apn.setText(mCurrentAPNInfo.getApn());

		return view;
	}

	static class ViewHolder {
		private TextView apnName, apn;
		private ImageView ifSelector;
	}

	/** 结果处理 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both results close the wait dialog from the most recent tap, since each tap replaces
			// mWaitDialog.
			if (msg.what == SETAPNSUCCESS) {
				mWaitDialog.cancel();
				Toast.makeText(context, "设置成功，请稍后查看！", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == SETAPNFAIL) {
				mWaitDialog.cancel();
				Toast.makeText(context, "设置失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
