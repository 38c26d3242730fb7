/*
 * Shows bandwidth plans as rows with a logo, name, price and buy button, filtered by day count and
 * sorted by a chosen key. Data comes in through setItems(Object[]), which keeps the full array,
 * filters it by days, sorts it and hands the result to the base adapter. updateFilter changes the
 * day filter and runs that path again on the kept array. getAvailableDaysList lists the distinct
 * day counts of the full array and caches them until the next setItems(Object[]).
 */
package cn.lorvotra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.lorvotra.app.BootstrapApplication;
import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BandwidthPlan;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class PurchaseBandwidthListAdapter extends SingleTypeAdapter<BandwidthPlan> {

	private Object[] mSourceItems;
	private Object[] mFilterItems;
	/**
	 * 1 sorts by creation time, 2 by days; any other value leaves the filtered order as it is.
	 */
	private int mOrderBy = 1;
	/**
	 * Day count a plan must match to be shown; 0 or less shows every plan.
	 */
	private int mFilterDays;
	Resources mResources;

	private Context mContext;

	/**
	 * Cached distinct day counts; null means they must be recomputed from mSourceItems.
	 */
	private ArrayList<Integer> mAvailableDaysList;

	/**
	 * Sets up only the base adapter with inflater and layout; the longer constructors store the
	 * remaining settings.
	 */
	public PurchaseBandwidthListAdapter(int layoutResourceId,
			LayoutInflater inflater, Resources res, List<BandwidthPlan> items) {
		super(inflater, layoutResourceId);
	}

	public PurchaseBandwidthListAdapter(int layoutResourceId,
			LayoutInflater inflater, Resources res, List<BandwidthPlan> items, int orderBy, int filterDays) {
		this(layoutResourceId, inflater, res, items);
		mResources = res;
		mOrderBy = orderBy;
		mFilterDays = filterDays;
	}

	/**
	 * The only constructor that sets mContext, which the buy button's click handler needs to start
	 * the payment screen.
	 */
	public PurchaseBandwidthListAdapter(Context _context, int layoutResourceId,
			LayoutInflater inflater, Resources res, List<BandwidthPlan> items, int orderBy, int filterDays) {
		this(layoutResourceId, inflater, res, items);
		mResources = res;
		mOrderBy = orderBy;
		mFilterDays = filterDays;
		mContext = _context;
	}

	@Override
	public void setItems(Collection<?> items) {
		// Passes the collection straight to the base adapter, without the filtering and sorting of
		// the array overload.
		super.setItems(items);
	}

	public void setItems(Object[] items) {
		// Example: source plans with days [30, 7, 30] and filter 30 keep the two 30-day plans,
		// then sort them; the cache is cleared so available days follow the new source.
		mAvailableDaysList = null;
		mSourceItems       = items;
		mFilterItems       = filterByInt(items, "day", mFilterDays);
		sortItems(mFilterItems);
		super.setItems(mFilterItems);
	}

	public class ComparatorOrderByBuyTime implements Comparator{

		public int compare(Object a, Object b){
			BandwidthPlan plan1=(BandwidthPlan)a;
			BandwidthPlan plan2=(BandwidthPlan)b;
			// Orders by creation time ascending; both plans need a non-null creation time.
			return plan1.getCreatedAt().compareTo(plan2.getCreatedAt());
		}
	}

	public class ComparatorOrderBySuite implements Comparator{

		public int compare(Object a, Object b){
			BandwidthPlan plan1=(BandwidthPlan)a;
			BandwidthPlan plan2=(BandwidthPlan)b;

			int o1 = plan1.getDays();
			int o2 = plan2.getDays();

			// Orders by days ascending, comparing directly instead of subtracting so large values
			// cannot overflow.
			return (o1 == o2 ? 0 : (o1 > o2 ? 1 : -1));
		}
	}

	/**
	 * Arrays.sort on objects is stable, so plans with equal keys keep their loaded order.
	 */
	protected void sortItems(Object[] items){
		if(1 == mOrderBy){
			Arrays.sort(items, new ComparatorOrderByBuyTime());
		}else if(2 == mOrderBy){
			Arrays.sort(items, new ComparatorOrderBySuite());
		}
	}

	public void updateFilter(int planType){
		// The new filter is stored even before any items exist; it then applies on the first
		// setItems.
		mFilterDays = planType;
		if(null != mSourceItems) {
			setItems(mSourceItems);
		}
	}

	/**
	 * Builds a new array and leaves the input as it is. Example: days [7, 30, 7] with filterVal 7
	 * give the two 7-day plans; filterVal 0 gives all three.
	 */
	private Object[] filterByInt(Object[] _items, String filterParam, int filterVal) {
		List<BandwidthPlan> items = new ArrayList<BandwidthPlan>(_items.length);
		if(filterVal <= 0){
			if (_items.length > 0) {
				for (Object item : _items) {
					BandwidthPlan plan = (BandwidthPlan) item;
					items.add(plan);
				}
			}
		}else{
			if (_items.length > 0) {
				for (Object item : _items) {
					BandwidthPlan plan = (BandwidthPlan) item;
					if(plan.getDays() == filterVal){
						items.add(plan);
					}
				}
			}
		}
		return items.toArray();
	}

	@Override
	protected int[] getChildViewIds() {
		// The order of these IDs sets the indexes used in update: 0 logo, 1 name, 2 price, 3
		// button.
		return new int[]{R.id.iv_logo, R.id.tv_name, R.id.tv_price, R.id.btn_action};
	}

	protected void update(int position, final BandwidthPlan item) {
		// Fallback sizes for when no Resources were given; getDimension returns pixels and the
		// cast drops the fraction.
		int dp_120 = 120;
		int dp_90 = 90;
		if ( null != mResources ){
			dp_120 = (int)mResources.getDimension(R.dimen.bandwidth_suite_logo_width);
			dp_90  = (int)mResources.getDimension(R.dimen.bandwidth_suite_logo_height);
		}

		// Loads the plan image from its address through the application context, resized and
		// center-cropped, and shows the placeholder until it arrives.
		Picasso.with(BootstrapApplication.getInstance()).load(item.getImg())
				.resize(dp_120, dp_90).centerCrop().placeholder(R.drawable.demo_district_logo).into(imageView(0));

		setText(1, item.getName());
		// Price text is the amount followed by the character "元".
		setText(2, item.getAmount() + "元");

		Button op = (Button)view(3);
		// Rows are reused, so each bind sets a new listener that captures this row's plan.
		op.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The plan goes into the intent as an extra, so BandwidthPlan must be a type an
				// Intent extra accepts.
				intent.putExtra("meal_info", item);
				intent.putExtra("meal_type", "fixed");
				intent.setClass(mContext, AliPayActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Requires setItems(Object[]) to have run. It reads the unfiltered source, so every day count
	 * stays available while a filter is set, in order of first appearance.
	 */
	public ArrayList<Integer> getAvailableDaysList(){
		if(null == mAvailableDaysList) {
			mAvailableDaysList = new ArrayList<Integer>(mSourceItems.length);
			for (Object item : mSourceItems) {
				BandwidthPlan plan = (BandwidthPlan) item;
				Integer i = plan.getDays();
				if (!mAvailableDaysList.contains(i)) {
					mAvailableDaysList.add(i);
				}
			}
		}
		return mAvailableDaysList;
	}
}
