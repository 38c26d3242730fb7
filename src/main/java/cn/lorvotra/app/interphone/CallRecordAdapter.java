/*
 * Feeds a list of CallRecord objects to a list view, inflating one callrecord_item layout per row
 * and filling its five text views for each position. It keeps the caller's list by reference, so
 * changes made to that list appear after notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package cn.lorvotra.app.interphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {
	private List<CallRecord> reCordList;
	private Context context;

	public CallRecordAdapter(Context mContext, List<CallRecord> mRecordList) {
		this.context = mContext;
		this.reCordList = mRecordList;
	}

	public int getCount() {
		// A null list counts as empty and gives zero rows; getItem and getView still index the
		// list directly.
		return reCordList == null ? 0 : reCordList.size();
	}

	public Object getItem(int position) {
		return reCordList.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift when earlier items are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;

		// A new row is inflated and its text views are looked up once; a recycled row reuses the
		// holder saved in its tag and skips findViewById.
		if (convertView == null) {
			view = View.inflate(context, R.layout.callrecord_item, null);
			viewHolder = new ViewHolder();
			viewHolder.callName = (TextView) view
					.findViewById(R.id.tv_callname);
			viewHolder.callNum = (TextView) view.findViewById(R.id.tv_callnum);
			viewHolder.callDate = (TextView) view.findViewById(R.id.tv_callday);
			viewHolder.callHour = (TextView) view
					.findViewById(R.id.tv_callhour);
			viewHolder.callArea = (TextView) view
			        .findViewById(R.id.tv_area);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.callName.setText(reCordList.get(position).getCallName());
		viewHolder.callNum.setText(reCordList.get(position).getCallNum());
		viewHolder.callDate.setText(reCordList.get(position).getCallDay());
		viewHolder.callHour.setText(reCordList.get(position).getCallHour());
		viewHolder.callArea.setText(reCordList.get(position).getCallArea());
		return view;
	}

	/**
	 * Caches the five text views of one row so that recycled rows need no lookups.
	 */
	static class ViewHolder {
		private TextView callName;
		private TextView callNum;
		private TextView callDate;
		private TextView callHour;
		private TextView callArea;

	}
	
}
