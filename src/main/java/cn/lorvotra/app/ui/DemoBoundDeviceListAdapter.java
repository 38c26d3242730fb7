/*
 * Builds rows of the bound_device_list_item layout for DemoBoundDevice items through
 * AlternatingColorListAdapter, and puts each device's shop name into the row's one registered
 * view.
 */
package cn.lorvotra.app.ui;

import android.view.LayoutInflater;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.DemoBoundDevice;

import java.util.List;

public class DemoBoundDeviceListAdapter extends AlternatingColorListAdapter<DemoBoundDevice> {
    public DemoBoundDeviceListAdapter(LayoutInflater inflater, List<DemoBoundDevice> items, boolean highlightSelectedPosition) {
        super(R.layout.bound_device_list_item, inflater, items, highlightSelectedPosition);
    }

    public DemoBoundDeviceListAdapter(LayoutInflater inflater, List<DemoBoundDevice> items) {
        super(R.layout.bound_device_list_item, inflater, items);
    }

    @Override
    protected int[] getChildViewIds() {
        // tv_suite is the only entry, and it pairs with the index 0 that update passes to setText.
        return new int[] {
            R.id.tv_suite
        };
    }

    @Override
    protected void update(int position, DemoBoundDevice demoBoundDevice) {
        super.update(position, demoBoundDevice);
        setText(0, demoBoundDevice.getShop_name());
    }
}
