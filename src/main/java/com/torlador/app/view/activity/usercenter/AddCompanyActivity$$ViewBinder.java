/*
 * Fills the view fields of AddCompanyActivity from its layout as that class's
 * ButterKnife.ViewBinder. bind runs when the activity calls ButterKnife.bind(this), and unbind
 * runs when it calls ButterKnife.unbind. The ids looked up here must match the @Bind fields
 * declared in the activity.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class AddCompanyActivity$$ViewBinder<T extends AddCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails during bind,
   * with the quoted field name in the message, instead of leaving a null field. castView then
   * casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name_edit, "field 'companyNameEdit'");
    target.companyNameEdit = finder.castView(view, R.id.company_name_edit, "field 'companyNameEdit'");
    view = finder.findRequiredView(source, R.id.company_address_edit, "field 'companyAddressEdit'");
    target.companyAddressEdit = finder.castView(view, R.id.company_address_edit, "field 'companyAddressEdit'");
    view = finder.findRequiredView(source, R.id.update_img_btn, "field 'updateImageBtn'");
    target.updateImageBtn = finder.castView(view, R.id.update_img_btn, "field 'updateImageBtn'");
    view = finder.findRequiredView(source, R.id.tax_account_edit, "field 'taxAccountEdit'");
    target.taxAccountEdit = finder.castView(view, R.id.tax_account_edit, "field 'taxAccountEdit'");
    view = finder.findRequiredView(source, R.id.branch_edit, "field 'branchEdit'");
    target.branchEdit = finder.castView(view, R.id.branch_edit, "field 'branchEdit'");
    view = finder.findRequiredView(source, R.id.business_name_edit, "field 'busName'");
    target.busName = finder.castView(view, R.id.business_name_edit, "field 'busName'");
    view = finder.findRequiredView(source, R.id.business_phone_edit, "field 'busPhone'");
    target.busPhone = finder.castView(view, R.id.business_phone_edit, "field 'busPhone'");
    view = finder.findRequiredView(source, R.id.preview_iv, "field 'preViewIv'");
    target.preViewIv = finder.castView(view, R.id.preview_iv, "field 'preViewIv'");
    // preViewParent, changeTv and quit_preview_btn are declared as plain View, so the found view
    // is stored without a cast.
    view = finder.findRequiredView(source, R.id.parent_preview, "field 'preViewParent'");
    target.preViewParent = view;
    view = finder.findRequiredView(source, R.id.changeTv, "field 'changeTv'");
    target.changeTv = view;
    view = finder.findRequiredView(source, R.id.quit_preview_btn, "field 'quit_preview_btn'");
    target.quit_preview_btn = view;
  }

  /**
   * Sets all eleven bound fields back to null, so the activity stops holding references to its
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.companyNameEdit = null;
    target.companyAddressEdit = null;
    target.updateImageBtn = null;
    target.taxAccountEdit = null;
    target.branchEdit = null;
    target.busName = null;
    target.busPhone = null;
    target.preViewIv = null;
    target.preViewParent = null;
    target.changeTv = null;
    target.quit_preview_btn = null;
  }
}
