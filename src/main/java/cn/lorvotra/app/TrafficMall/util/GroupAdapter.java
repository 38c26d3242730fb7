package cn.lorvotra.app.TrafficMall.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per string of the list (the SN numbers of the user's devices); row i shows
 * list.get(i). The list is used as given, not copied.
 */
public class GroupAdapter extends ArrayAdapter<String> {

    public GroupAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
