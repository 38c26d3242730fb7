/*
 * Builds rows of the bandwidth_order_list_item layout for BandwidthOrder items by passing the
 * layout id, inflater, items and optional highlight flag to AlternatingColorListAdapter.
 */
package cn.lorvotra.app.ui;

import android.view.LayoutInflater;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthOrder;

import java.util.List;

public class DemoBandwidthOrderListAdapter extends AlternatingColorListAdapter<BandwidthOrder> {
    public DemoBandwidthOrderListAdapter(LayoutInflater inflater, List<BandwidthOrder> items, boolean highlightSelectedPosition) {
        super(R.layout.bandwidth_order_list_item, inflater, items, highlightSelectedPosition);
    }

    public DemoBandwidthOrderListAdapter(LayoutInflater inflater, List<BandwidthOrder> items) {
        super(R.layout.bandwidth_order_list_item, inflater, items);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[] {
            R.id.tv_date, R.id.tv_suite
        };
    }

    /**
     * Only the superclass runs here, so this class never puts text from the order into tv_date or
     * tv_suite.
     */
    @Override
    protected void update(int position, BandwidthOrder bandwidthOrder) {
        super.update(position, bandwidthOrder);
    }
}
