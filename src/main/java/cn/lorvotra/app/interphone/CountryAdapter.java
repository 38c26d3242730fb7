/*
 * Adapts a list of CountryAndCost rows to a ListView, grouping rows by the first character of
 * their sort letters. getView shows the group letter only above the first row of each group. It
 * finds that row through getSectionForPosition and then getPositionForSection. The headers come
 * out right only when the list is sorted so that equal letters are adjacent. updateListView
 * replaces the whole list, for example with filtered results.
 */
package cn.lorvotra.app.interphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.CountryAndCost;

import java.util.List;

/**
 * 国家资费列表：按首字母分组，每组第一行显示字母
 */
public class CountryAdapter extends BaseAdapter {

    private List<CountryAndCost> list;
    private Context context;

    public CountryAdapter(Context context, List<CountryAndCost> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows a new list, e.g. the result of a search. */
    public void updateListView(List<CountryAndCost> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning whenever the list is replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, and the holder caches the four view lookups so a reused row skips
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.country_choose_item, null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.name = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.code = (TextView) convertView.findViewById(R.id.tv_country_code);
            holder.price = (TextView) convertView.findViewById(R.id.tv_country_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryAndCost country = list.get(position);
        // The letter heads the first row of its group only.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(country.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(country.getCountryName());
        // The code gets a leading plus, e.g. 86 shows as +86, and the price gets a per-minute
        // suffix.
        holder.code.setText("+" + country.getCountryCode());
        holder.price.setText(country.getPrices() + "/分钟");
        return convertView;
    }

    /** The first letter of the row's group, as a char code. */
    public int getSectionForPosition(int position) {
        // The char is widened to int, e.g. 'A' gives 65. An empty sort string throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /** The first row whose group letter is the given char code, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan on each call; getView calls it for every row it binds, so the cost grows
        // with the list length.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no row matches, e.g. a letter that no country starts with.
        return -1;
    }

    static class ViewHolder {
        TextView catalog;
        TextView name;
        TextView code;
        TextView price;
    }
}
