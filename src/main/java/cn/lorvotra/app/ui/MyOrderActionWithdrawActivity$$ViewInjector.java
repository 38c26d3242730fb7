/*
 * Binds the withdraw screen's views to the activity's fields by resource id, and clears them
 * again. inject looks up each of the seven views in source through the Finder and casts it to its
 * field's type; reset nulls the same seven fields.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class MyOrderActionWithdrawActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.MyOrderActionWithdrawActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, so each of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
        target.mIvBack = (ImageView) view;

        view = finder.findRequiredView(source, R.id.btn_action, "field 'mBtnAction'");
        target.mBtnAction = (Button) view;

        view = finder.findRequiredView(source, R.id.tv_buying_date, "field 'mTvBuyingDate'");
        target.mTvBuyingDate = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_using_date, "field 'mTvUsingDate'");
        target.mTvUsingDate = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = (TextView) view;
    }

    /**
     * Drops every view reference so the activity no longer holds them; reading any of these fields
     * afterwards gives null.
     */
    public static void reset(cn.lorvotra.app.ui.MyOrderActionWithdrawActivity target) {
        target.mIvBack = null;
        target.mBtnAction = null;
        target.mTvBuyingDate = null;
        target.mTvContent = null;
        target.mTvUsingDate = null;
        target.mTvDesc = null;
        target.mTvPrice = null;
    }
}
