/*
 * Wires the registration screen's views into its fields for the ButterKnife binding library. bind
 * looks up each required view by id in the source and casts it to the target field's type, and
 * unbind clears the same eight fields. The two calls pair with ButterKnife.bind in the activity's
 * initLayout and ButterKnife.unbind in its onDestroy, so the fields can only be used between those
 * points.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class RegisterCompanyActivity$$ViewBinder<T extends RegisterCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of calls reuses this one local. findRequiredView fails with the quoted field
    // description if the id is absent from the source, and castView then converts the view to the
    // field's declared type, such as EditText or ImageView.
    View view;
    view = finder.findRequiredView(source, R.id.company_name_edit, "field 'companyNameEdit'");
    target.companyNameEdit = finder.castView(view, R.id.company_name_edit, "field 'companyNameEdit'");
    view = finder.findRequiredView(source, R.id.company_name_edit2, "field 'companyNameEdit2'");
    target.companyNameEdit2 = finder.castView(view, R.id.company_name_edit2, "field 'companyNameEdit2'");
    view = finder.findRequiredView(source, R.id.company_name_edit3, "field 'companyNameEdit3'");
    target.companyNameEdit3 = finder.castView(view, R.id.company_name_edit3, "field 'companyNameEdit3'");
    view = finder.findRequiredView(source, R.id.register_address, "field 'companyAddress'");
    target.companyAddress = finder.castView(view, R.id.register_address, "field 'companyAddress'");
    view = finder.findRequiredView(source, R.id.register_money_edit, "field 'moneyEdit'");
    target.moneyEdit = finder.castView(view, R.id.register_money_edit, "field 'moneyEdit'");
    view = finder.findRequiredView(source, R.id.layout_partner, "field 'layoutPartner'");
    target.layoutPartner = finder.castView(view, R.id.layout_partner, "field 'layoutPartner'");
    view = finder.findRequiredView(source, R.id.iv_add_partner, "field 'ivAddPartner'");
    target.ivAddPartner = finder.castView(view, R.id.iv_add_partner, "field 'ivAddPartner'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'ivDelPartner'");
    target.ivDelPartner = finder.castView(view, R.id.iv_del, "field 'ivDelPartner'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the destroyed activity drop its references to the inflated
    // views.
    target.companyNameEdit = null;
    target.companyNameEdit2 = null;
    target.companyNameEdit3 = null;
    target.companyAddress = null;
    target.moneyEdit = null;
    target.layoutPartner = null;
    target.ivAddPartner = null;
    target.ivDelPartner = null;
  }
}
