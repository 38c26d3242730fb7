/*
 * Adapter for a grid whose cells each show an icon resource above a text label. Cell views are
 * inflated once and then reused through convertView.
 */
package cn.lorvotra.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvotra.app.R;

/**
 * Grid cells of an icon over a label, one per entry of the two arrays.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;
    private final int[] iconIds;

    public GridViewAdapter(Context context, String[] labels, int[] iconIds) {
        this.context = context;
        this.labels = labels;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        // The labels set the count, so iconIds needs at least as many entries as labels, or
        // getView fails for the extra positions.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is. Both fields are set below on every call, so no
            // stale icon or label shows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(iconIds[position]);
        ((TextView) convertView.findViewById(R.id.tv_grid_label)).setText(labels[position]);
        return convertView;
    }
}
