/*
 * Loads bandwidth plans for the district and plan type given as arguments, through the bootstrap
 * service inside a loader, and lists them with a PurchaseBandwidthListAdapter. The hosting
 * activity is told when a load starts and when it finishes, and uses this to toggle its plan
 * selector. The activity can also re-filter the current adapter by plan type and read the
 * available day counts. Arguments are read in onCreate and are fixed for the fragment's life, so a
 * new district needs a new fragment.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.LogoutService;
import cn.lorvotra.app.core.BandwidthPlan;
import cn.lorvotra.app.core.BootstrapService;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PurchaseBandwithListFragment extends ItemSimpleListFragment<BandwidthPlan> {

	/**
	 * Set in onAttach and cleared in onDetach; the loader callbacks call it without a null check,
	 * so they must run while attached.
	 */
	private CustomLoaderListener mCustomLoaderListener;
	private PurchaseBandwidthListAdapter mAdapter;
	public static final String ARG_ORDER_BY = "arg_order_by";
	public static final String ARG_CATEGORY_DISTRICT = "arg_category_district";
	public static final String ARG_CATEGORY_DISTRICT_ID = "arg_category_district_id";
	public static final String ARG_CATEGORY_PLAN_TYPE = "arg_category_plan_type";
	@Inject protected LogoutService logoutService;
	@Inject BootstrapService bootstrapService;

	private int mOrderBy;
	private int mDistrictCode;
	private String mDistrictId;
	private int mPlanType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casts to the concrete activity class, so any other host fails here with a
			// ClassCastException that names the activity.
			mCustomLoaderListener = (PurchaseBandwidthActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CustomLoaderListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCustomLoaderListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any injected field is used and fills bootstrapService and logoutService.
		Injector.inject(this);
		Bundle args = getArguments();
		if(args != null){
			// Bundle.getInt returns 0 for a missing key, so a missing district or plan means no
			// filter; a missing ID stays null.
			mDistrictCode = args.getInt(ARG_CATEGORY_DISTRICT);
			mDistrictId   = args.getString(ARG_CATEGORY_DISTRICT_ID);
			mPlanType = args.getInt(ARG_CATEGORY_PLAN_TYPE);
			mOrderBy = args.getInt(ARG_ORDER_BY);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.no_data);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		View header = getActivity().getLayoutInflater().inflate(R.layout.bandwidth_suite_list_item_header, null);
		View footer = getActivity().getLayoutInflater().inflate(R.layout.order_list_footer, null);
		// Added before delegating, because on older platform versions ListView accepts header
		// views only before an adapter is set.
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		listView.setFooterDividersEnabled(false);
		super.configureList(activity, listView);
	}

	@Override
	protected LogoutService getLogoutService() {
		return logoutService;
	}

	@Override
	public void onDestroyView() {
		setListAdapter(null);
		super.onDestroyView();
	}

	@Override
	public Loader<List<BandwidthPlan>> onCreateLoader(int id, Bundle args) {

		// Tells the activity to disable its plan selector during the load.
		mCustomLoaderListener.onCustomLoaderStartLoading();
		return new ThrowableLoader<List<BandwidthPlan>>(getActivity(), this.items) {
			@Override
			public List<BandwidthPlan> loadData() throws Exception {
				// Returns an empty list when the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					return Collections.emptyList();
				} else {
					// district id "0" and plan type 0 mean no filter
					String city = "";
					// Example: ID "0" gives an empty city, "12" gives "12", and a null ID is
					// passed on as null.
					if(!"0".equals(mDistrictId)){
						city = mDistrictId;
					}
					String days = "";
					// Example: plan type 5 asks for plans with days "5"; 0 sends an empty string.
					if(0 != mPlanType) {
						days = String.valueOf(mPlanType);
					}

					return bootstrapService.getPlans(city, days);
				}
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<List<BandwidthPlan>> loader, List<BandwidthPlan> items) {
		super.onLoadFinished(loader, items);
		// Called after the superclass has taken the loaded items, so the activity re-enables its
		// selector once the list has data.
		mCustomLoaderListener.onCustomLoaderFinished();
	}

	@Override
	protected SingleTypeAdapter<BandwidthPlan> createAdapter(List<BandwidthPlan> items) {

		mAdapter = new PurchaseBandwidthListAdapter(getActivity(), R.layout.purchase_order_list_item,
				getActivity().getLayoutInflater(), getResources(), items, mOrderBy, mPlanType);
		return mAdapter;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.no_data_exception_occurred;
	}

	/**
	 * Does nothing before an adapter exists; otherwise it keeps mPlanType in step so a later
	 * adapter gets the same filter.
	 */
	public void updateAdapterFilter(int planType){
		if(null != mAdapter){
			mPlanType = planType;
			mAdapter.updateFilter(planType);
		}
	}

	public interface CustomLoaderListener{
		public void onCustomLoaderStartLoading();
		public void onCustomLoaderFinished();
	}

	public ArrayList<Integer> getAdapterAvailableDaysList(){
		// Returns null until an adapter has been created.
		return null == mAdapter ? null : mAdapter.getAvailableDaysList();
	}
}
