/*
 * Dialog that lists districts (Country items) and reports the user's pick to the host activity
 * through DistrictSelectionCallback. onCreateDialog shows the list cached in preferences at once,
 * then starts handleGetCountries. That task fetches a fresh list from BootstrapService on a
 * background thread when preferences say an update is due or the adapter holds at most one item.
 * On the main thread, onSuccess swaps the fetched list into the adapter and saves it with a
 * timestamp, while failures show a toast and close the dialog. onAttach insists that the host
 * implements the callback, and Injector.inject in onCreate must run before onCreateDialog uses
 * bootstrapService.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.Country;
import cn.lorvotra.app.util.PlatformPreferenceUtiles;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class PurchaseCategoryDistrictSelectorFragment extends DialogFragment {
    protected ListView mListView;
    protected ProgressBar mProgressBar;

    /**
     * The same dialog is returned to the framework and dismissed from the task callbacks and from
     * the item click.
     */
    protected AlertDialog mDialog;
    /**
     * Non-null only while a fetch is running; handleGetCountries checks it to avoid a second
     * fetch, and onFinally resets it.
     */
    private SafeAsyncTask<Boolean> getCountriesTask;
    /** The countries the last refresh fetched, or null when the cached list was kept. */
    private List<Country> fetchedCountries;
    @Inject
    BootstrapService bootstrapService;
    /**
     * Created in onCreateDialog; the background call reads its count, so it must exist before
     * handleGetCountries runs.
     */
    DistrictListAdapter mAdapter;

    /**
     * Code of the last district picked; it is set only in the click handler.
     */
    int mDistrictCode;

    /**
     * The host activity must implement this: onAttach throws otherwise, and the click handler
     * casts getActivity() to it.
     */
    public interface DistrictSelectionCallback {
        void onDistrictSelected(int districtCode, String districtName, String districtId);
    }

    /**
     * Replaces the loading spinner with the list once data is ready.
     */
    private void updateUI() {
        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void handleGetCountries() {
        // While a fetch is in flight, further calls do nothing.
        if (getCountriesTask == null) {
            getCountriesTask = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Fetches when preferences mark the cache as stale, or when the adapter has 0
                    // or 1 items, e.g. on a first run with an empty cache; otherwise no request is
                    // made and true is returned.
                    if (PlatformPreferenceUtiles.neededUpdateOfDistrictList(getActivity()) || (mAdapter.getCount() <= 1)) {
                        fetchedCountries = bootstrapService.getCountries();

                        // A null list from the service counts as failure, so onSuccess shows a
                        // toast and closes the dialog.
                        if (fetchedCountries == null) {
                            return false;
                        }
                    }

                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {

                    if (!(e instanceof RetrofitError) && (e.getCause() != null ? e.getCause() : e) != null) {
                    }
                    // Any exception from call ends the same way as a null list: a long toast, then
                    // the dialog closes.
                    Toaster.showLong(getActivity(), "请检查网络连接后重试");
                    mDialog.dismiss();
                }

                @Override
                public void onSuccess(Boolean success) {

                    if (success) {
                        // The list shown changes here on the main thread, and the list is told.
                        if (fetchedCountries != null) {
                            // setItems appends, so the cached entries are dropped first; otherwise
                            // each refresh would show and save the list twice.
                            mAdapter.getItems().clear();
                            mAdapter.setItems(fetchedCountries);
                            mAdapter.notifyDataSetChanged();

                            // The adapter's items are saved, so preferences hold exactly what is
                            // displayed, and the update timestamp is written after the list.
                            PlatformPreferenceUtiles.savePreferenceDistrictList(getActivity(), mAdapter.getItems());
                            PlatformPreferenceUtiles.savePreferenceUpdateTimestamp(getActivity());
                        }
                        // Also reached when no fetch was needed, so the cached list is revealed.
                        updateUI();
                    } else {
                        Toaster.showLong(getActivity(), "请检查网络连接后重试");
                        mDialog.dismiss();
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Cleared after both success and failure, so a later handleGetCountries call
                    // can start a new fetch.
                    getCountriesTask = null;
                }
            };
            getCountriesTask.execute();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // The views below are looked up only after this layout is set, so findViewById searches
        // the custom layout.
        mDialog.setContentView(R.layout.category_district_fragment);

        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_loading);
        mListView = (ListView) mDialog.findViewById(R.id.category_district_list);

        mAdapter = new DistrictListAdapter(getActivity(), R.layout.category_list_item, true);

        // Fills the list from preferences first, so entries appear before the network answers; an
        // empty cache leaves the count at most 1 and forces a fetch.
        mAdapter.setItems(PlatformPreferenceUtiles.getPreferenceDistrictList(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Country item = (Country) adapterView.getItemAtPosition(position);
                // A null item reports nothing, but the dialog still closes.
                if (item != null) {
                    mDistrictCode = item.getCode();
                    ((DistrictSelectionCallback) getActivity()).onDistrictSelected(
                            mDistrictCode,
                            item.getName(),
                            item.get_id());
                }
                mDialog.dismiss();
            }
        });

        // Started last, after mAdapter exists, because the background call reads its count.
        handleGetCountries();

        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills bootstrapService; this must happen before onCreateDialog starts the fetch.
        Injector.inject(this);
    }

    /**
     * This and the other lifecycle overrides below, except onAttach and onDestroy, only delegate
     * to the superclass.
     */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fetch still running when the dialog closes or its activity goes is cancelled, so its
        // result callbacks, which need the activity, are dropped.
        if (getCountriesTask != null) {
            getCountriesTask.cancel(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Checked before attaching, so a host without the callback fails at once rather than at
        // the cast on the first click.
        if (!(activity instanceof DistrictSelectionCallback)) {
            throw new IllegalStateException(activity.toString()
                    + " must implement DialogDataCallback");
        }

        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
