/*
 * Shows one row per DeviceClient, with the client's name and a button that turns a block on or off
 * through DeviceControl. A click records that row's holder and client in fields, sends the request
 * and shows a wait dialog that times out after 10 seconds. The constructor hands mHandler to
 * deviceInfo, and mHandler reacts to four result codes in msg.what: it cancels the wait dialog
 * and, on success, relabels the recorded button and flips the recorded client's isBlock. The
 * handler only updates the row recorded by the latest click.
 */
package cn.lorvotra.app.ui.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.DeviceClient;
import cn.lorvotra.app.device.DeviceControl;
import cn.lorvotra.app.device.DeviceInfo;

import java.util.ArrayList;

public class AccertAdapter extends BaseAdapter {

	private ArrayList<DeviceClient> mClient;

	private LayoutInflater mLayoutInflater;

	/**
	 * Holder of the row whose button was clicked last, set in onClick. It is separate from the
	 * local holder in getView, so a result relabels that clicked row rather than the row bound
	 * last.
	 */
	private ViewHolder holder;

	/**
	 * The handler sets isBlock on this client after a success, and the next click reads it to
	 * choose between block and unblock.
	 */
	private DeviceClient client; //最近点击的客户

	private Context context;

	/**
	 * Reassigned by every getView call and returned from it, so it only holds the row returned
	 * last.
	 */
	private View view;

	/**
	 * Replaced on every click, so the handler and the timeout listeners cancel whichever dialog
	 * the latest click created.
	 */
	private Dialog mWaitDialog;

	private DeviceControl deviceControl;

	private DeviceInfo deviceInfo;

	/**
	 * Result codes compared against msg.what in mHandler.
	 */
	private static final int BLACK_CLIENT_SUCCESS = 0x10;
	private static final int BLACK_CLIENT_FAIL = 0x11;
	private static final int UNBLACK_CLIENT_SUCCESS = 0x12;
	private static final int UNBLACK_CLIENT_FAIL = 0x13;
	public static final String TAG = "AccertAdapter";

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * adapter has to be created on the UI thread for these view updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On a successful block, switch the button to its unblock label and drawable and mark
			// the client as blocked.
			if (msg.what == BLACK_CLIENT_SUCCESS) {
				mWaitDialog.cancel();
				Toast.makeText(context, "限制成功！", Toast.LENGTH_SHORT).show();
				holder.black.setText("解除限制");
				holder.black.setBackgroundResource(R.drawable.unlimit);
				client.isBlock = true;
			} else if (msg.what == BLACK_CLIENT_FAIL) {
				mWaitDialog.cancel();
				Toast.makeText(context, "限制失败！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == UNBLACK_CLIENT_SUCCESS) {
				Toast.makeText(context, "解除限制成功！", Toast.LENGTH_SHORT).show();
				holder.black.setText("开启限制");
				holder.black.setBackgroundResource(R.drawable.limit);
				client.isBlock = false;
				mWaitDialog.cancel();
			} else if (msg.what == UNBLACK_CLIENT_FAIL) {
				Toast.makeText(context, "解除限制失败！", Toast.LENGTH_SHORT).show();
				mWaitDialog.cancel();
			}
		}
	};

	/**
	 * The list is stored by reference, not copied, so later edits show after notifyDataSetChanged.
	 * deviceInfo must be non-null because the handler is registered on it at once.
	 */
	public AccertAdapter(Context mContext, ArrayList clients,
			DeviceControl mDeviceControl, DeviceInfo mDeviceInfo) {
		this.context = mContext;
		this.mClient = clients;
		this.deviceControl = mDeviceControl;
		this.deviceInfo = mDeviceInfo;
		deviceInfo.setHandle(mHandler);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mClient == null ? 0 : mClient.size();
	}

	@Override
	public Object getItem(int position) {
		return mClient.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A new row is inflated and its holder stored in the view's tag, and a recycled row gets
		// its holder back from that tag.
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_client, null);
			holder = new ViewHolder();
			holder.clientName = (TextView) view.findViewById(R.id.tv_clientname);
			holder.black = (Button) view.findViewById(R.id.btn_blackclient);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Final, so the click listener below can capture this position's client and name.
		final DeviceClient mDeviceClient = mClient.get(position);
		final String mMac = mDeviceClient.getName();
		// Captured at bind time for the label; the click listener picks block or unblock from the
		// client itself, which a success result updates.
		final boolean mIsBlock = mDeviceClient.getIsblock();

		if (mIsBlock) {
			holder.black.setText("解除限制");
			holder.black.setBackgroundResource(R.drawable.unlimit);
		} else {
			holder.black.setText("开启限制");
			holder.black.setBackgroundResource(R.drawable.limit);
		}

		holder.clientName.setText(mMac);
		// Each bind sets a new listener, which replaces the old one on a recycled button.
		holder.black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the result relabels this row's button
				AccertAdapter.this.holder = holder;
				client = mDeviceClient;
				// Reads the client's current state at click time, so a success result that flipped
				// isBlock changes what the next click sends.
				if (!mDeviceClient.getIsblock()) {
					deviceControl.blackClient(mMac);
					// The request is sent before the dialog is shown. If no result arrives within
					// 10000 ms, the timeout cancels the dialog and shows a failure toast.
					mWaitDialog = CustomProgressDialog.createProgressDialog(
							context, 10000L,
							new CustomProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(ProgressDialog dialog) {
									mWaitDialog.cancel();
									Toast.makeText(context, "设置失败！",
											Toast.LENGTH_SHORT).show();
								}
							});
					mWaitDialog.show();
				} else {
					deviceControl.unBlackClient(mMac);
					mWaitDialog = CustomProgressDialog.createProgressDialog(
							context, 10000L,
							new CustomProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(ProgressDialog dialog) {
									mWaitDialog.cancel();
									Toast.makeText(context, "设置失败！",
											Toast.LENGTH_SHORT).show();
								}
							});
					mWaitDialog.show();
				}
			}
		});
		return view;
	}

	/**
	 * Cached views of one row, kept in the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	static class ViewHolder {
		public TextView clientName;
		public Button black;
	}

}
