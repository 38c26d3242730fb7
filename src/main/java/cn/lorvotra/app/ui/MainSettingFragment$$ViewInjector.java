/*
 * Binds fourteen views from the inflated settings layout to MainSettingFragment's fields, and
 * clears them again. inject looks up each id through the Finder, where findRequiredView throws
 * with the quoted description when an id is absent, then casts the view to the field's declared
 * type. reset nulls the same fields so the fragment no longer holds its views.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

/**
 * ButterKnife view injector for MainSettingFragment.
 */
public class MainSettingFragment$$ViewInjector {
  /**
   * source is whatever the Finder searches, here the fragment's root view; a cast fails with
   * ClassCastException if the layout holds a different widget type under an id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.MainSettingFragment target, Object source) {
    View view;
    // The quoted string only feeds the error message that names the field which could not be
    // bound.
    view = finder.findRequiredView(source, R.id.ll_setting_header, "field 'mLlSettingHeader'");
    target.mLlSettingHeader = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_password, "field 'mRlUpdatePassword'");
    target.mRlUpdatePassword = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_mytugou, "field 'mReMytugou'");
    target.mReMytugou = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_update_app, "field 'mRlUpdateApp'");
    target.mRlUpdateApp = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_contact, "field 'mRlContactCompany'");
    target.mRlContactCompany = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_share, "field 'mRlShareApp'");
    target.mRlShareApp = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_help, "field 'mRlHelp'");
    target.mRlHelp = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rv_menu_setting_clear_cache, "field 'mRlClearCache'");
    target.mRlClearCache = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = (Button) view;

    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_device_sn, "field 'mTvConnectedDeviceSN'");
    target.mTvConnectedDeviceSN = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_no_login_hint, "field 'mTvNoLoginHints'");
    target.mTvNoLoginHints = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_mytugou, "field 'tv_mytugou'");
    target.tv_mytugou = (TextView) view;

    view = finder.findRequiredView(source, R.id.iv_version_updated_tipball, "field 'mIvVersionUpdatedTipball'");
    target.mIvVersionUpdatedTipball = (ImageView) view;
  }

  /**
   * Field membership must mirror inject; a field added there but not here keeps its old view after
   * reset.
   */
  public static void reset(cn.lorvotra.app.ui.MainSettingFragment target) {
    target.mLlSettingHeader = null;
    target.mRlUpdatePassword = null;
    target.mReMytugou = null;
    target.mRlUpdateApp = null;
    target.mRlContactCompany = null;
    target.mRlShareApp = null;
    target.mRlHelp = null;
    target.mRlClearCache = null;
    target.mBtnLogout = null;
    target.mTvUserName = null;
    target.mTvConnectedDeviceSN = null;
    target.mTvNoLoginHints = null;
    target.tv_mytugou = null;
    target.mIvVersionUpdatedTipball = null;
  }
}
