/*
 * Keeps its own list of devices, filled through clear and addDevice, and renders each row as a
 * single TextView. The row layout is inflated once per row view, and convertView is reused after
 * that.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.order.core.DeviceDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the device picker of the orders tab: a device without SN (the first row) stands for
 * "scan to add", every other row shows its device's SN.
 */
public class DevicesPickerListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DeviceDeal> mDevices = new ArrayList<DeviceDeal>();

    public DevicesPickerListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Neither this nor addDevice notifies the list, so a shown list reflects changes only after
     * notifyDataSetChanged.
     */
    public void clear() {
        mDevices.clear();
    }

    public void addDevice(DeviceDeal device) {
        mDevices.add(device);
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public DeviceDeal getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a device across clear and
        // re-add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_picker_list_item, parent, false);
        }
        // A null SN picks the scan-to-add text; the row layout's root view must be a TextView for
        // the cast below.
        String sn = getItem(position).getSN();
        ((TextView) convertView).setText(sn == null ? mContext.getString(R.string.device_picker_scan_to_add) : sn);
        return convertView;
    }
}
