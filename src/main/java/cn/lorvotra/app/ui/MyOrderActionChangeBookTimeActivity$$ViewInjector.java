/*
 * ButterKnife view binder for MyOrderActionChangeBookTimeActivity: inject looks up eight views by
 * id through the Finder, casts each to its field's type and assigns it, and reset clears the same
 * fields. inject must run after the layout holding these ids is set, since every lookup is
 * required.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class MyOrderActionChangeBookTimeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.MyOrderActionChangeBookTimeActivity target, Object source) {
        View view;
        // findRequiredView throws when the id is absent; the quoted field name goes into that
        // error message.
        view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
        // A view of another type under this id would fail this cast.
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
        view = finder.findRequiredView(source, R.id.rl_select_date, "field 'mRlSelectDate'");
        target.mRlSelectDate = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) view;
    }

    /**
     * Nulls every field inject set, so the activity holds no view references afterwards.
     */
    public static void reset(cn.lorvotra.app.ui.MyOrderActionChangeBookTimeActivity target) {
        target.mIvBack = null;
        target.mBtnAction = null;
        target.mTvBuyingDate = null;
        target.mTvContent = null;
        target.mTvUsingDate = null;
        target.mTvDesc = null;
        target.mRlSelectDate = null;
        target.mTvDate = null;
    }
}
