/*
 * Shows bandwidth orders as list rows, each with a date, a plan name, a status and an optional
 * action button. The constructor keeps the caller's list as it is, without copying or sorting it.
 * getView reads rows by position from that list and reuses recycled rows through a ViewHolder kept
 * in each view's tag. sortItems can reorder an array by creation-date string or by plan name,
 * depending on the order mode passed in. The bound device list is only counted.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BaseMyOrderListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Order mode read by sortItems: 1 sorts by creation-date string and 2 by plan name. Any other
	 * value makes sortItems do nothing.
	 */
	private int mOrderBy = 1;
	private int mDeviceCount;
	private ArrayList<DeviceDeal> bindedDeviceList;
	private List<BandwidthOrder> ordersList;
	
	public BaseMyOrderListAdapter(Context context, int resource, LayoutInflater inflater,
			List<BandwidthOrder> items, int orderBy, ArrayList<DeviceDeal> deviceList) {
		this.mContext = context;
		mOrderBy = orderBy;
		bindedDeviceList = deviceList;
		this.ordersList=items;
		mDeviceCount = 0;
		// mDeviceCount ends equal to the device list's size, or 0 when no list is given. For
		// example, three bound devices give 3.
		if (bindedDeviceList != null) {
			for (DeviceDeal dviDevice : bindedDeviceList) {
				mDeviceCount++;
			}
		}
	}
	
	// 1: order by buy time, 2: order by suite
	protected void sortItems(Object[] items) {
		// Arrays.asList wraps the array without copying it, so sorting the list reorders the
		// caller's array in place.
		if (1 == mOrderBy) {
			Collections.sort(Arrays.asList(items), new ComparatorOrderByBuyTime());
		} else if (2 == mOrderBy) {
			Collections.sort(Arrays.asList(items), new ComparatorOrderBySuite());
		}
	}

	@Override
	public int getCount() {
		// A null order list is shown as zero rows rather than failing.
		return null==ordersList?0:this.ordersList.size();
	}

	@Override
	public Object getItem(int position) {
		return ordersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its ViewHolder
		// is stored in the tag. Otherwise the holder is read back from the recycled view and its
		// lookups are skipped.
		if(convertView==null){
			view=View.inflate(mContext,R.layout.bandwidth_order_list_item,null);
			holder=new ViewHolder();
			holder.tv_date=(TextView) view.findViewById(R.id.tv_date);
			holder.tv_suite=(TextView) view.findViewById(R.id.tv_suite);
			holder.tv_status=(TextView) view.findViewById(R.id.tv_status);
			holder.btn_operation=(TextView) view.findViewById(R.id.btn_operation);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		BandwidthOrder order=ordersList.get(position);
		String dateStr=order.getCreatorDateString();
		// An empty or null creation date falls back to today's month and day, so the date cell is
		// never blank.
		if(TextUtils.isEmpty(dateStr)){
			holder.tv_date.setText(DateUtils.formatFromDate("MM月dd日", new Date()));
		}else {
			// The stored text is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month and day only.
			holder.tv_date.setText(DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM月dd日", dateStr));
		}
		holder.tv_suite.setText(order.getFlowPlanName());
		holder.tv_status.setText(order.getPOrderStatus());
		// Each branch sets the button's visibility explicitly, because a recycled row may still be
		// INVISIBLE from an earlier order. The two matched status texts choose the pay label and
		// the activate label.
		if(order.getPOrderStatus().equals("未付款")){
			holder.btn_operation.setText(R.string.order_operation_pay);
			holder.btn_operation.setVisibility(View.VISIBLE);
		}else if(order.getPOrderStatus().equals("已付款")){
			holder.btn_operation.setText(R.string.order_operation_activate);
			holder.btn_operation.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the button but keeps the space it takes in the row's layout.
			holder.btn_operation.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	private class ViewHolder{		
		private TextView tv_date;
		private TextView tv_suite;
		private TextView tv_status;
		private TextView btn_operation;
	}
	
	public class ComparatorOrderByBuyTime implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			BandwidthOrder first = (BandwidthOrder)lhs;
			BandwidthOrder second = (BandwidthOrder)rhs;
			
			// This compares strings. For text in the "yyyy-MM-dd HH:mm:ss" form, string order
			// matches ascending time order, because every field is zero-padded.
			return first.getCreatorDateString().compareTo(second.getCreatorDateString());
		}
		
	}
	
	public class ComparatorOrderBySuite implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			BandwidthOrder first = (BandwidthOrder)lhs;
			BandwidthOrder second = (BandwidthOrder)rhs;
			
			// Plan names are ordered by String.compareTo, so the order is by character code,
			// case-sensitive.
			return first.getFlowPlanName().compareTo(second.getFlowPlanName());
		}
		
	}

}
