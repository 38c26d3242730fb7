/*
 * Binds the five views of the version screen to SettingVersionActivity's fields by id, and reset
 * clears them again. findRequiredView looks up each id in source and fails with the quoted field
 * description if the view is absent. Each cast assumes the layout declares the matching widget
 * type.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class SettingVersionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.SettingVersionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBtnBack'");
    target.mBtnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_current_version, "field 'mTvCurrentVersion'");
    target.mTvCurrentVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_newest_version, "field 'mTvNewetVersion'");
    target.mTvNewetVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_update_log, "field 'mTvUpdateLog'");
    target.mTvUpdateLog = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate'");
    target.mBtnUpdate = (Button) view;
  }

  /**
   * Nulls every bound field so the activity stops holding views after teardown.
   */
  public static void reset(cn.lorvotra.app.ui.SettingVersionActivity target) {
    target.mBtnBack = null;
    target.mTvCurrentVersion = null;
    target.mTvNewetVersion = null;
    target.mTvUpdateLog = null;
    target.mBtnUpdate = null;
  }
}
