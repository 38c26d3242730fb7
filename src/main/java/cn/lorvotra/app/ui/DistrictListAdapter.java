/*
 * Lists Country items by name in rows of a layout the caller chooses, and marks each row selected
 * when its item reports isSelected. Without the header flag the first stored item is hidden:
 * getCount, getItem, getItemId and getView all shift by one, so list position 0 maps to items
 * index 1. Rows are reused through a ViewHolder kept as the view's tag.
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.Country;

import java.util.ArrayList;
import java.util.List;

public class DistrictListAdapter extends BaseAdapter
{
    Context mContext;
    int mLayoutResource;
    boolean mHasHeaderItemAll;
    ViewHolder mHolder;

    private ArrayList<Country> items = new ArrayList<Country>();

    public DistrictListAdapter(Context c, int layoutResource, boolean hasHeaderItemAll)
    {
        super();

        mContext = c;
        mLayoutResource = layoutResource;
        mHasHeaderItemAll = hasHeaderItemAll;
    }

    public ArrayList<Country> getItems()
    {
        return items;
    }

    /**
     * This appends rather than replaces, so calling it twice shows each country twice; getItems
     * returns this same list.
     */
    public void setItems(List<Country> countries)
    {
        items.addAll(countries);
    }

    @Override
    public int getCount()
    {
        // Example without the header: five stored countries give a count of four.
        return mHasHeaderItemAll ? items.size() : items.size() - 1;
    }

    @Override
    public Object getItem(int position)
    {
        return mHasHeaderItemAll ? items.get(position) : items.get(position + 1);
    }

    @Override
    public long getItemId(int position)
    {
        return mHasHeaderItemAll ? position : position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This uses the same offset as getItem, so the row shows the item that getItem returns.
        Country item = mHasHeaderItemAll ? items.get(position) : items.get(position + 1);

        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResource, null);

            mHolder = new ViewHolder();
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(mHolder);
        } else
        {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tvName.setText(item.getName());

        convertView.setSelected(item.isSelected());

        return convertView;
    }

    private class ViewHolder
    {
        private TextView tvName;
    }
}
