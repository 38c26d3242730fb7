/*
 * Looks up the eleven views of the user profile screen in source and stores each in the matching
 * field on target: six clickable rows, four text views and the back image. Each view is cast to
 * its field's type, so a layout that uses another widget class for one of these ids fails here
 * with a cast error. findRequiredView fails earlier when an id is absent, and its message names
 * the given field. reset clears all eleven fields to null.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class UserMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.UserMessageActivity target, Object source) {
    View view;
    // re_logo is bound to id ll_setting_header rather than to an id named after the field.
    view = finder.findRequiredView(source, R.id.ll_setting_header, "field 're_logo'");
    target.re_logo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_nickname, "field 're_nickname'");
    target.re_nickname = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_gender, "field 're_gender'");
    target.re_gender = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_phone, "field 're_phone'");
    target.re_phone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_email, "field 're_email'");
    target.re_email = (RelativeLayout) view;
    // re_modefypwd comes from rv_modefypwd, and the other rv_ ids likewise fill re_ fields.
    view = finder.findRequiredView(source, R.id.rv_modefypwd, "field 're_modefypwd'");
    target.re_modefypwd = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_userphone, "field 'tv_userphone'");
    target.tv_userphone = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
  }

  public static void reset(cn.lorvotra.app.ui.UserMessageActivity target) {
    target.re_logo = null;
    target.re_nickname = null;
    target.re_gender = null;
    target.re_phone = null;
    target.re_email = null;
    target.re_modefypwd = null;
    target.tv_nickname = null;
    target.tv_gender = null;
    target.tv_email = null;
    target.tv_userphone = null;
    target.mIvBack = null;
  }
}
