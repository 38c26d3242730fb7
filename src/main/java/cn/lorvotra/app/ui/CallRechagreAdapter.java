/*
 * Shows call records as list rows, each with the date, time, called number, cost and duration. The
 * constructor sorts the caller's list in place, newest first, then keeps it. getView turns the
 * duration in seconds into HH:mm:ss text and splits the creation timestamp into a date cell and a
 * time cell. Recycled rows are reused through a ViewHolder kept in each view's tag.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.CallLogWrapper;
import cn.lorvotra.app.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallRechagreAdapter extends BaseAdapter{
	private List<CallLogWrapper.DataEntity> billInfos;
	private Context mContext;
	public CallRechagreAdapter(Context context, List<CallLogWrapper.DataEntity> billInfos) {
		this.mContext=context;
		// Collections.sort reorders the passed list itself, so the caller sees the new order too.
		// A null list skips sorting and shows zero rows.
		sortItems(billInfos);
		this.billInfos=billInfos;
	}

	@Override
	public int getCount() {
		return null==billInfos?0:this.billInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return billInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	protected void sortItems(List<CallLogWrapper.DataEntity> items){
		if(items==null){
			return;
		}
		Collections.sort(items, new ComparatorOrderByBuyTime());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if(convertView==null){
			view=View.inflate(mContext,R.layout.callrecharge_item,null);
			holder=new ViewHolder();
			holder.tv_rechargemoney=(TextView) view.findViewById(R.id.tv_rechargemoney);
			holder.tv_rechargemsg=(TextView) view.findViewById(R.id.tv_recharge_msg);
			holder.tv_rechargetime=(TextView) view.findViewById(R.id.tv_recharge_time);
			holder.tv_rechargehour=(TextView) view.findViewById(R.id.tv_rechargehour);
			holder.tv_rechargecalllength= (TextView) view.findViewById(R.id.tv_calllength);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		CallLogWrapper.DataEntity item=billInfos.get(position);
		// The length is seconds as text, and text that is not a number makes Integer.valueOf throw
		// NumberFormatException. For example, 3725 gives hour 1, minute (3725-3600)/60 = 2 and
		// second 3725-3600-120 = 5, shown as "01:02:05".
		int calllength = Integer.valueOf(item.getLength());
		int hour = calllength/3600;
		int minute = (calllength-hour*3600)/60;
		int second = calllength-hour*3600-minute*60;
		String hour_str ="";
		// Values below 10 get a leading zero. Hours of 100 or more simply print with three digits.
		if(hour<10){
			hour_str="0"+hour;
		}else{
			hour_str=""+hour;
		}
		String minute_str="";
		if(minute<10){
			minute_str ="0"+minute;
		}else{
			minute_str=""+minute;
		}
		String second_str="";
		if(second<10){
			second_str ="0"+second;
		}else{
			second_str = ""+second;
		}
		String callLengthStr ="" +hour_str+":"+minute_str+":"+second_str+"";
		// "HH": the hour on a 24-hour clock, as the text has no AM/PM marker.
		String hourstr = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "HH.mm.ss", item.getCreateDate());
		// Both cells parse the same "yyyy-MM-dd HH:mm:ss" text: one keeps month.day and the other
		// keeps the time of day.
		String monthstr = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM.dd", item.getCreateDate());
		holder.tv_rechargetime.setText(monthstr);
		holder.tv_rechargemsg.setText(item.getCalled());
		holder.tv_rechargemoney.setText(item.getMoney()+"元");
		holder.tv_rechargehour.setText(hourstr);
		holder.tv_rechargecalllength.setText(callLengthStr);
		return view;
	}
	private class ViewHolder{
		private TextView tv_rechargetime;//充值日期
		private TextView tv_rechargemsg;	
		private TextView tv_rechargemoney;
		private TextView tv_rechargehour;	
		private TextView tv_rechargecalllength;
	}
	public class ComparatorOrderByBuyTime implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			CallLogWrapper.DataEntity first = (CallLogWrapper.DataEntity)lhs;
			CallLogWrapper.DataEntity second = (CallLogWrapper.DataEntity)rhs;
			
			// The arguments are reversed, so newer records come first. String order matches time
			// order here because the timestamps are zero-padded "yyyy-MM-dd HH:mm:ss" text.
			return second.getCreateDate().compareTo(first.getCreateDate());
		}
		
	}
}
