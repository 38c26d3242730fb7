/*
 * List adapter for recharge log entries. The constructor sorts the list it receives in place,
 * newest creation date first, and keeps that same list. getView recycles rows through a
 * ViewHolder. Each row shows the entry's date shortened to month and day, and its amount followed
 * by a fixed suffix. A null list shows as empty.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.AddMoneyLogWrapper;
import cn.lorvotra.app.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
    private Context mContext;

    private List<AddMoneyLogWrapper.DataEntity> billInfos;

    public RechargeRecordAdapter(Context context, List<AddMoneyLogWrapper.DataEntity> billInfos) {
        mContext = context;
        // Sorting happens on the caller's list itself, so the caller's list (e.g.
        // RechargeFragment's billInfos) is reordered too.
        sortItems(billInfos);
        this.billInfos = billInfos;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so the list never asks getItem or getView for a position.
        return (this.billInfos == null) ? 0 : this.billInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.billInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list is re-sorted or
        // replaced.
        return position;
    }

    protected void sortItems(List<AddMoneyLogWrapper.DataEntity> items) {
        if (items == null) {
            return;
        }
        Collections.sort(items, new ComparatorOrderByBuyTime());
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Rows are inflated only when there is none to recycle; recycled rows carry their
        // ViewHolder as the tag.
        if (convertview == null) {
            view = View.inflate(mContext, R.layout.recharge_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_rechargemoney = (TextView) view.findViewById(R.id.tv_rechargemoney);
            viewHolder.tv_rechargemsg = (TextView) view.findViewById(R.id.tv_recharge_msg);
            viewHolder.tv_rechargetime = (TextView) view.findViewById(R.id.tv_recharge_time);

            view.setTag(viewHolder);
        } else {
            view = convertview;
            viewHolder = (ViewHolder) view.getTag();
        }
        AddMoneyLogWrapper.DataEntity billInfo = billInfos.get(position);
        // Parses the stored creation date with the first pattern and reformats it with the second,
        // keeping only month and day joined by a dot.
        String time = DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM.dd",billInfo.getCreatorDate());
        viewHolder.tv_rechargetime.setText(time);
        // The amount is appended to a fixed suffix by string concatenation, so it shows as the
        // entry returns it, with no number formatting.
        viewHolder.tv_rechargemoney.setText(billInfo.getRechargeAmount() + "元");
        return view;
    }

    private class ViewHolder {
        private TextView tv_rechargetime;
        private TextView tv_rechargemsg;
        private TextView tv_rechargemoney;
    }

    public class ComparatorOrderByBuyTime implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            AddMoneyLogWrapper.DataEntity dataEntity1 = (AddMoneyLogWrapper.DataEntity) lhs;
            AddMoneyLogWrapper.DataEntity dataEntity2 = (AddMoneyLogWrapper.DataEntity) rhs;
            // rhs is compared with lhs, which gives descending order; the strings are parsed
            // elsewhere as yyyy-MM-dd HH:mm:ss, and with these fixed-width fields text order
            // matches time order.
            return dataEntity2.getCreatorDate().compareTo(dataEntity1.getCreatorDate());
        }
    }

}
