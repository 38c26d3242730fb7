package cn.lorvotra.app.ui;

import android.view.LayoutInflater;

import cn.lorvotra.app.R;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.List;

/**
 * Row adapter whose rows alternate between two backgrounds. Selectable rows get backgrounds that
 * also show the pressed state.
 *
 * @param <V> type of the row items
 */
public abstract class AlternatingColorListAdapter<V> extends SingleTypeAdapter<V> {

    private final int primaryResource;
    private final int secondaryResource;

    public AlternatingColorListAdapter(int layoutId, LayoutInflater inflater, List<V> items) {
        this(layoutId, inflater, items, true);
    }

    public AlternatingColorListAdapter(int layoutId, LayoutInflater inflater, List<V> items, boolean selectable) {
        super(inflater, layoutId);
        if (selectable) {
            primaryResource = R.drawable.alternating_row_primary_selector;
            secondaryResource = R.drawable.alternating_row_secondary_selector;
        } else {
            primaryResource = R.color.alternating_row_primary;
            secondaryResource = R.color.alternating_row_secondary;
        }
        setItems(items);
    }

    @Override
    protected void update(int position, V item) {
        updater.view.setBackgroundResource(position % 2 == 0 ? primaryResource : secondaryResource);
    }
}
