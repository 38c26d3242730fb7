/*
 * Shows BandwidthOrder entries as rows of flowrecharge_item: the amount with a 元 suffix, the plan
 * name, the creation date, and a 预约 label with the planned use date. The adapter keeps the
 * caller's list reference and does not copy it, so changes to that list appear once
 * notifyDataSetChanged is called. Each row's four TextViews are looked up once and cached in a
 * ViewHolder tag.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.util.DateUtils;

import java.util.Date;
import java.util.List;

public class FlowChargeAdapter extends BaseAdapter{
	private Context mContext;
	
	private List<BandwidthOrder> orders;
	
	public FlowChargeAdapter(Context context,List<BandwidthOrder> orders) {
		mContext = context;
		this.orders=orders;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, while getItem and getView still index it directly.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.flowrecharge_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_ordermoney = (TextView) convertView.findViewById(R.id.tv_ordermoney);
			viewHolder.tv_order_msg = (TextView) convertView.findViewById(R.id.tv_order_msg);
			viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewHolder.tv_yuyuetime = (TextView) convertView.findViewById(R.id.tv_yuyuetime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置数据
		BandwidthOrder order= orders.get(position);
		String creatorDateString = order.getCreatorDateString();
		// The date is passed with the input pattern yyyy-MM-dd HH:mm:ss.SSS and the output pattern
		// MM.dd, which keeps only the month and day.
		String plannedUseDate = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss.SSS", "MM.dd",order.getPanlUserDate());//预订使用日期
		// Without a creation date, today's date is shown instead, in the MM月dd日 pattern rather
		// than the yy.MM.dd pattern used for a stored date.
		if(TextUtils.isEmpty(creatorDateString)){
			Log.d("FlowChargeAdapter", "TextUtils.isEmpty(createdAt)");
			viewHolder.tv_order_time.setText(DateUtils.formatFromDate("MM月dd日", new Date()));
		}else{
			creatorDateString = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "yy.MM.dd", creatorDateString);
			viewHolder.tv_order_time.setText(creatorDateString);
		}
		viewHolder.tv_ordermoney.setText(order.getOrderAmount()+"元");
		viewHolder.tv_order_msg.setText(order.getFlowPlanName());
		viewHolder.tv_yuyuetime.setText("预约"+plannedUseDate);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_order_msg;
		private TextView tv_order_time;
		private TextView tv_ordermoney;
		private TextView tv_yuyuetime;
	}
}
