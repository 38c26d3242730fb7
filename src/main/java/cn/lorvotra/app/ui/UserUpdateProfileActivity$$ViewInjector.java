/*
 * Butter Knife view binder for UserUpdateProfileActivity: inject looks up five views in the source
 * through the finder and casts each into the matching activity field, and reset sets the same five
 * fields to null. findRequiredView fails, quoting the field description, when an id is absent from
 * the layout.
 */
package cn.lorvotra.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class UserUpdateProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.lorvotra.app.ui.UserUpdateProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_nickname_text, "field 'mNickname'");
    target.mNickname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.settings_signature_text, "field 'mSignature'");
    target.mSignature = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.settings_avatar, "field 'mSettingAvatar'");
    target.mSettingAvatar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.profile_login_avatar, "field 'mAvatar'");
    target.mAvatar = (android.widget.ImageView) view;
  }

  public static void reset(cn.lorvotra.app.ui.UserUpdateProfileActivity target) {
    // reset clears exactly the fields that inject sets, so the two lists must change together.
    target.mNickname = null;
    target.mSignature = null;
    target.mSubmit = null;
    target.mSettingAvatar = null;
    target.mAvatar = null;
  }
}
