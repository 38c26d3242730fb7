/*
 * Binds the activity's five view fields to the views found in the source by resource ID, and
 * clears them again. Each lookup goes through findRequiredView, which fails with the given field
 * description when the ID is absent, so inject must run only after the layout holding all five IDs
 * exists. reset nulls the same five fields.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class PurchaseBandwidthActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.PurchaseBandwidthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBtnBack'");
    // The cast is not checked ahead of time, so a different widget type under this ID ends in a
    // ClassCastException here.
    target.mBtnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_category_district, "field 'mTvCategoryDistrict'");
    target.mTvCategoryDistrict = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_category_plan, "field 'mTvCategoryPlan'");
    target.mTvCategoryPlan = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_selector_container, "field 'mCategorySelectorContainer'");
    target.mCategorySelectorContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_customize_order, "field 'mBtnCustomizeOrder'");
    target.mBtnCustomizeOrder = (Button) view;
  }

  public static void reset(cn.lorvotra.app.ui.PurchaseBandwidthActivity target) {
    target.mBtnBack = null;
    target.mTvCategoryDistrict = null;
    target.mTvCategoryPlan = null;
    target.mCategorySelectorContainer = null;
    target.mBtnCustomizeOrder = null;
  }
}
