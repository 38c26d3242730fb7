package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.LogoutService;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.Collections;
import java.util.List;

/**
 * List fragment that loads its items with loader 0 and shows them through a
 * {@link SingleTypeAdapter}. Until the first result arrives a progress bar is shown; afterwards
 * the list, and the empty text when there are no items.
 *
 * @param <E> type of the list items
 */
public abstract class ItemSimpleListFragment<E> extends Fragment implements LoaderManager.LoaderCallbacks<List<E>> {

    protected List<E> items = Collections.emptyList();

    /**
     * Left to subclasses, which record here whether the last load found a logged-in user.
     */
    protected int loginStatus;

    private ListView listView;
    private TextView emptyView;
    private View progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        progressBar = view.findViewById(R.id.pb_loading);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
        configureList(getActivity(), listView);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        emptyView = null;
        progressBar = null;
        super.onDestroyView();
    }

    /**
     * Sets the adapter made by {@link #createAdapter(List)}. Subclasses add header and footer
     * views before calling this.
     */
    protected void configureList(Activity activity, ListView listView) {
        listView.setAdapter(createAdapter(items));
    }

    protected abstract LogoutService getLogoutService();

    protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);

    /**
     * String resource shown for a failed load.
     */
    protected abstract int getErrorMessage(Exception exception);

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        Exception exception = getException(loader);
        if (exception != null) {
            showError(getErrorMessage(exception));
            showList();
            return;
        }
        this.items = items == null ? Collections.<E>emptyList() : items;
        ((SingleTypeAdapter<E>) getListAdapter().getWrappedAdapter()).setItems(this.items.toArray());
        showList();
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    /**
     * The exception kept by a {@link ThrowableLoader}, cleared on reading; null for other loaders.
     */
    protected Exception getException(Loader<List<E>> loader) {
        if (loader instanceof ThrowableLoader) {
            return ((ThrowableLoader<List<E>>) loader).clearException();
        }
        return null;
    }

    protected void showError(int message) {
        Toaster.showLong(getActivity(), message);
    }

    /**
     * The list's adapter; it wraps the item adapter, which {@link HeaderViewListAdapter#getWrappedAdapter()}
     * returns. Null while the fragment has no view or no adapter.
     */
    protected HeaderViewListAdapter getListAdapter() {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null || adapter instanceof HeaderViewListAdapter) {
            return (HeaderViewListAdapter) adapter;
        }
        return new HeaderViewListAdapter(null, null, adapter);
    }

    protected void setListAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    protected void setEmptyText(int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
    }

    /**
     * Hides the progress bar and shows the list, with the empty text when there are no items.
     */
    protected void showList() {
        if (listView == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the items again. Does nothing while the fragment is not attached to an activity.
     */
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        getLoaderManager().restartLoader(0, null, this);
    }
}
