/*
 * Shows purchasable bandwidth plans in a list fragment, with a district filter and a plan filter
 * picked from dialog fragments. Picking a district goes through refreshOrderList, which swaps in a
 * new list fragment with fresh arguments and so triggers a new load. Picking a plan only
 * re-filters the current fragment's adapter in memory. The fragment's loader callbacks toggle the
 * plan selector: it is disabled while loading and enabled afterwards only once a district is set.
 */
package cn.lorvotra.app.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.PlanTypeHelper;
import cn.lorvotra.app.util.ActivityCutoverHelper;

import com.umeng.analytics.MobclickAgent;

public class PurchaseBandwidthActivity extends BootstrapActivity implements View.OnClickListener, PurchaseBandwithListFragment.CustomLoaderListener,
		PurchaseCategoryDistrictSelectorFragment.DistrictSelectionCallback, PurchaseCategoryPlanSelectorFragment.PlanSelectionCallback {

	@InjectView(R.id.back)
	ImageView mBtnBack;

	@InjectView(R.id.tv_category_district)
	TextView mTvCategoryDistrict;

	@InjectView(R.id.tv_category_plan)
	TextView mTvCategoryPlan;

	@InjectView(R.id.category_selector_container)
	FrameLayout mCategorySelectorContainer;

	@InjectView(R.id.btn_customize_order)
	Button mBtnCustomizeOrder;

	/**
	 * Sort key forwarded to each list fragment: the adapter sorts by creation time for 1, by days
	 * for 2, and keeps the loaded order for anything else.
	 */
	private int mOrderBy;

	/**
	 * 0 means no district; onCustomLoaderFinished enables the plan selector only when this is
	 * above 0.
	 */
	private int mDistrictCode;
	private String mDistrictID;
	private String mDistrictName;
	/**
	 * 0 means no plan filter; values from PLAN_TYPE_ELSE_START upward are labelled through
	 * getPlanElseDescription instead of the fixed description list.
	 */
	private int mPlanType = 0;

	/**
	 * The list fragment currently shown; refreshOrderList replaces it, and the plan dialog and
	 * onPlanSelected read or filter its adapter.
	 */
	PurchaseBandwithListFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_bandwidth);

		// The injected view fields are used right after setContentView, so they must already be
		// filled at this point.
		mBtnBack.setOnClickListener(this);
		mTvCategoryDistrict.setOnClickListener(this);
		mTvCategoryPlan.setOnClickListener(this);

		// Starts with no district and no plan, which also resets both labels and disables the plan
		// selector until a district is chosen.
		refreshOrderList(0, 0);

		mTvCategoryDistrict.setText(R.string.district);
		mTvCategoryPlan.setText(R.string.plan);
		mTvCategoryPlan.setEnabled(false);

		mBtnCustomizeOrder.setOnClickListener(this);
	}

	/**
	 * Updates the filter state and labels, then builds a new list fragment from the current order,
	 * district and plan and replaces the container with it; the new fragment loads its own data.
	 */
	private void refreshOrderList(int district, int planType){
		mDistrictCode = district;
		if(0 == district){
			mTvCategoryDistrict.setText(R.string.district);
			mTvCategoryPlan.setEnabled(false);
			mPlanType = 0;
			mTvCategoryPlan.setText(R.string.plan);
		}else{
			// mDistrictName must be set before a nonzero district is passed; onDistrictSelected
			// stores it first.
			mTvCategoryDistrict.setText(mDistrictName);
			mPlanType = planType;
			if(mPlanType < PlanTypeHelper.PLAN_TYPE_ELSE_START) {
				mTvCategoryPlan.setText(PlanTypeHelper.PLAN_TYPE_DESCRIPTIONS.get(planType));
			}else{
				mTvCategoryPlan.setText(PlanTypeHelper.getPlanElseDescription(planType));
			}
		}

		mFragment = new PurchaseBandwithListFragment();
		Bundle args = new Bundle();
		args.putInt(PurchaseBandwithListFragment.ARG_ORDER_BY, mOrderBy);
		args.putInt(PurchaseBandwithListFragment.ARG_CATEGORY_DISTRICT, district);
		// Holds the last selected district's ID, or null before any selection; the fragment treats
		// "0" as no district filter.
		args.putString(PurchaseBandwithListFragment.ARG_CATEGORY_DISTRICT_ID, mDistrictID);
		args.putInt(PurchaseBandwithListFragment.ARG_CATEGORY_PLAN_TYPE, planType);

		mFragment.setArguments(args);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Replacing drops the old fragment together with its adapter, so earlier in-memory plan
		// filtering does not carry over.
		ft.replace(R.id.bandwidth_suite_container, mFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId() ){
			case R.id.back:
				finish();
				break;
			case R.id.tv_category_district:
				showDistrictDialog();
				break;
			case R.id.tv_category_plan:
				showPlanDialog();
				break;
			case R.id.btn_customize_order:
				// Opens the plan customization screen with FLAG_ACTIVITY_SINGLE_TOP, so an
				// instance already on top is reused.
				ActivityCutoverHelper.activitySwitchOverlay(this, PlanCustomizeActivity.class, false,
						Intent.FLAG_ACTIVITY_SINGLE_TOP, ActivityCutoverHelper.TRANS_NO_RIGHT);
				break;
		}
	}

	@Override
	public void onDistrictSelected(int district, String name, String id) {
		mDistrictCode = district;
		mDistrictName = name;
		mDistrictID = id;
		// A new district resets the plan filter to 0 and reloads, because the available plan days
		// come from the newly loaded plans.
		refreshOrderList(mDistrictCode, 0);
	}

	/**
	 * The chosen district comes back through onDistrictSelected.
	 */
	private void showDistrictDialog() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		PurchaseCategoryDistrictSelectorFragment newFragment = new PurchaseCategoryDistrictSelectorFragment();
		newFragment.show(ft, "PurchaseCategoryDistrictSelectorFragment");
	}

	@Override
	public void onPlanSelected(int planType) {
		mPlanType = planType;
		if(mPlanType < PlanTypeHelper.PLAN_TYPE_ELSE_START){
			mTvCategoryPlan.setText(PlanTypeHelper.PLAN_TYPE_DESCRIPTIONS.get(planType));
		}else{
			mTvCategoryPlan.setText(PlanTypeHelper.getPlanElseDescription(planType));
		}

		if(null != mFragment){
			mFragment.updateAdapterFilter(mPlanType);
		}
	}

	private void showPlanDialog(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		PurchaseCategoryPlanSelectorFragment dialog;

		Bundle args = new Bundle();
		if(null != mFragment){
			// Passes the distinct day values of the loaded plans so the dialog can offer them; the
			// key is absent without a fragment and holds null before its adapter exists.
			args.putIntegerArrayList("arg_available_days_list", mFragment.getAdapterAvailableDaysList());
		}
		dialog = new PurchaseCategoryPlanSelectorFragment();
		dialog.setArguments(args);
		dialog.show(ft, "PurchaseCategoryPlanSelectorFragment");
	}

	@Override
	public void onCustomLoaderStartLoading() {
		// Keeps the plan selector off while plans are loading, so a plan is only picked from a
		// finished result.
		mTvCategoryPlan.setEnabled(false);
	}

	@Override
	public void onCustomLoaderFinished() {
		// After loading, the plan selector is enabled only for a chosen district; with district 0
		// it stays disabled.
		if(mDistrictCode > 0){
			mTvCategoryPlan.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume and pause is reported to the analytics agent alongside the activity
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
