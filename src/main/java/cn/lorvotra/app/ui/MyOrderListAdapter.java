/*
 * Lists the user's bandwidth orders in one of two modes chosen by orderBy. Mode 1 sorts by
 * creation time, newest first, and shows an operation label on each row based on payment and order
 * status. Mode 2 sorts by plan name and hides that label. Sorting happens in setItems(Object[])
 * before the items reach the base adapter, and update fills each row's four child views, which it
 * addresses by their index in getChildViewIds.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.util.DateUtils;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyOrderListAdapter extends SingleTypeAdapter<BandwidthOrder> {

    private ArrayList<DeviceDeal> bindedDeviceList;

    private int mDeviceCount;
    private Context mContext;
    private List<BandwidthOrder> ordersList;

    /**
     * 1 and 2 are the only modes handled; any other value leaves the items unsorted and the
     * operation view unchanged in update.
     */
    private int mOrderBy = 1;

    public MyOrderListAdapter(int layoutResourceId, LayoutInflater inflater,
            List<BandwidthOrder> items) {
        super(inflater, layoutResourceId);

    }

    /**
     * bindDevices may be null, and then mDeviceCount stays 0; otherwise the loop counts one per
     * element, so the count equals the list size.
     */
    public MyOrderListAdapter(Context context, int layoutResourceId, LayoutInflater inflater,
            List<BandwidthOrder> items, int orderBy, ArrayList<DeviceDeal> bindDevices) {
        this(layoutResourceId, inflater, items);
        mOrderBy = orderBy;
        
        this.bindedDeviceList = bindDevices;

        mContext = context;
        ordersList = items;

        mDeviceCount = 0;
        if (bindedDeviceList != null) {
            for (DeviceDeal deviceDeal : bindedDeviceList) {
                mDeviceCount++;
            }
        }
    }

    public void addDeviceItems(Collection<?> bindDevices) {
    }

    @Override
    public void setItems(Collection<?> items) {
        super.setItems(items);

    }

    @Override
    public void setItems(Object[] items) {
        sortItems(items);
        super.setItems(items);
    }

    /**
     * Arrays.asList wraps the array without copying it, so Collections.sort reorders the caller's
     * array in place, and setItems can then pass that same array on.
     */
    protected void sortItems(Object[] items) {
        if (1 == mOrderBy) {
            Collections.sort(Arrays.asList(items), new ComparatorOrderByBuyTime());
        } else if (2 == mOrderBy) {
            Collections.sort(Arrays.asList(items), new ComparatorOrderBySuite());
        }
    }

    /**
     * Sorts by plan name, ascending, with String.compareTo, which compares character codes: for
     * example "B" (66) comes before "a" (97).
     */
    public class ComparatorOrderBySuite implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            BandwidthOrder order1 = (BandwidthOrder) o1;
            BandwidthOrder order2 = (BandwidthOrder) o2;

            return order1.getFlowPlanName().compareTo(order2.getFlowPlanName());
        }

    }

    /**
     * Example: for two orders whose creation strings differ only in the hour, the later hour
     * compares greater, so that order is placed first.
     */
    public class ComparatorOrderByBuyTime implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            BandwidthOrder order1 = (BandwidthOrder) o1;
            BandwidthOrder order2 = (BandwidthOrder) o2;

            // The swapped arguments give descending order. String order matches time order only
            // because "yyyy-MM-dd HH:mm:ss" is fixed-width with the largest field first. A missing
            // date sorts as the earliest.
            String date1 = order1.getCreatorDateString() == null ? "" : order1.getCreatorDateString();
            String date2 = order2.getCreatorDateString() == null ? "" : order2.getCreatorDateString();
            return date2.compareTo(date1);
        }

    }

    @Override
    protected int[] getChildViewIds() {
        return new int[] {
                R.id.tv_date, R.id.tv_suite, R.id.tv_status, R.id.btn_operation
        };
    }

    @Override
    protected void update(int position, BandwidthOrder item) {

        // The child indexes below follow getChildViewIds: 0 is the date, 1 the plan name, 2 the
        // payment status and 3 the operation button.
        String orderDate = item.getCreatorDateString();
        String payStatus = item.getPOrderStatus(); // 支付状态：未付款、已付款
        String orderStatus = item.getOrderStatus(); // 流量订单状态：不可用、使用中、已过期
        String planUserDate = item.getPanlUserDate();

        // An order without a creation date shows the current day instead.
        if (TextUtils.isEmpty(orderDate)) {
            setText(0, DateUtils.formatFromDate("MM月dd日", new Date()));
        } else {
            setText(0, DateUtils.formatFromString("yyyy-MM-dd HH:mm:ss", "MM月dd日", orderDate));
        }
        setText(1, item.getFlowPlanName());
        setText(2, payStatus);

        TextView tvOperation = textView(3);
        // The pressable background is reset on every bind because rows are reused, and a branch
        // below may have given an earlier row the disabled look.
        tvOperation.setBackgroundResource(R.drawable.operation_button_selector);
        if (2 == mOrderBy) {
            tvOperation.setVisibility(View.INVISIBLE);
        } else if (1 == mOrderBy) {
            // Only an order whose status matches none of the listed states, and whose planned
            // usage date passes DateUtils.compareTime, gets an actionable label: pay when unpaid,
            // activate when paid. Every other combination shows a label on the disabled
            // background.
            switch (payStatus) {
                case "未付款":
                    if ("使用中".equals(orderStatus)) {
                        setText(3, "不可操作");
                        tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    } else if ("已过期".equals(orderStatus)) {
                        setText(3, R.string.order_status_timeout);
                        tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    } else {
                        if (DateUtils.compareTime("yyyy-MM-dd HH:mm:ss", planUserDate)) {
                            setText(3, R.string.order_operation_pay);
                        } else {
                            setText(3, "不可操作");
                            tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                        }
                    }
                    break;

                case "已付款":
                    if ("不可用".equals(orderStatus)) {
                        setText(3, R.string.order_status_notuse);
                        tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    } else if ("使用中".equals(orderStatus)) {
                        setText(3, R.string.order_status_using);
                        tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    } else if ("已过期".equals(orderStatus)) {
                        setText(3, R.string.order_status_timeout);
                        tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    } else {
                        if (DateUtils.compareTime("yyyy-MM-dd HH:mm:ss", planUserDate)) {
                            setText(3, R.string.order_operation_activate);
                        } else {
                            setText(3, "不可操作");
                            tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                        }
                    }
                    break;
                // Any other payment status, including an empty string, is shown as not operable.
                default:
                    setText(3, "不可操作");
                    tvOperation.setBackgroundResource(R.drawable.op_button_nopress);
                    break;
            }
        }
    }

}
