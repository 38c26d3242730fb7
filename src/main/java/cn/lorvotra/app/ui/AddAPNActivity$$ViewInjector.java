/*
 * Binds the seven widgets of the new-APN screen to the activity's fields by view id, and clears
 * them again. inject looks up each id in the given source and casts it to EditText or Button.
 * reset sets the same fields to null so the activity no longer holds the views.
 */
package cn.lorvotra.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.lorvotra.app.R;

public class AddAPNActivity$$ViewInjector {
  /**
   * Each lookup is required, so ButterKnife fails with the quoted field description if an id is
   * not present in the source.
   */
  public static void inject(ButterKnife.Finder finder, final AddAPNActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_apnname, "field 'apn_name'");
    target.apn_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_apn, "field 'apn'");
    target.apn = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_apnmcc, "field 'apn_mcc'");
    target.apn_mcc = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_apnmnc, "field 'apn_mnc'");
    target.apn_mnc = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_apnuser, "field 'apn_user'");
    target.apn_user = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_apnpassword, "field 'apn_password'");
    target.apn_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'apn_submit'");
    target.apn_submit = (Button) view;
  }

  public static void reset(AddAPNActivity target) {
    target.apn_name = null;
    target.apn = null;
    target.apn_mcc = null;
    target.apn_mnc = null;
    target.apn_user = null;
    target.apn_password = null;
    target.apn_submit = null;
  }
}
