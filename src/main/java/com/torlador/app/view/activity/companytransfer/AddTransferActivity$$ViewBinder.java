/*
 * Connects the sixteen view fields of AddTransferActivity to the views in its layout, and later
 * releases them. bind looks up each view by its resource id in the given source, casts it to the
 * field's type, and assigns it, one field at a time. unbind sets the same sixteen fields back to
 * null. The string passed with each lookup names the field, and ButterKnife uses it in its error
 * message when a required view is missing or has the wrong type.
 */
package com.torlador.app.view.activity.companytransfer;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

/**
 * Generic over AddTransferActivity and its subclasses. The target's fields are assigned directly,
 * so they must stay non-private for this binder to compile.
 */
public class AddTransferActivity$$ViewBinder<T extends AddTransferActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this, this) in initLayout brings the activity here as both target and source.
   * Each pair of lines finds one view and then assigns it. If a lookup or cast fails, binding
   * stops with an exception at that field, and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so after a complete bind every field is
    // non-null. castView then checks that the view matches the field's declared type, here
    // CustomGridView.
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'mGvPhotos'");
    target.mGvPhotos = finder.castView(view, R.id.gv_photo, "field 'mGvPhotos'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTv_Time'");
    target.mTv_Time = finder.castView(view, R.id.tv_time, "field 'mTv_Time'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'mTv_province'");
    target.mTv_province = finder.castView(view, R.id.tv_province, "field 'mTv_province'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTv_city'");
    target.mTv_city = finder.castView(view, R.id.tv_city, "field 'mTv_city'");
    view = finder.findRequiredView(source, R.id.tv_county, "field 'mTv_county'");
    target.mTv_county = finder.castView(view, R.id.tv_county, "field 'mTv_county'");
    view = finder.findRequiredView(source, R.id.edt_companyName, "field 'mEdt_companyName'");
    target.mEdt_companyName = finder.castView(view, R.id.edt_companyName, "field 'mEdt_companyName'");
    view = finder.findRequiredView(source, R.id.edt_Registered_Capital, "field 'mEdt_Registered_Capital'");
    target.mEdt_Registered_Capital = finder.castView(view, R.id.edt_Registered_Capital, "field 'mEdt_Registered_Capital'");
    view = finder.findRequiredView(source, R.id.edt_registered_Real_to, "field 'mEdt_registered_Real_to'");
    target.mEdt_registered_Real_to = finder.castView(view, R.id.edt_registered_Real_to, "field 'mEdt_registered_Real_to'");
    view = finder.findRequiredView(source, R.id.edt_address_detail, "field 'mEdt_address_detail'");
    target.mEdt_address_detail = finder.castView(view, R.id.edt_address_detail, "field 'mEdt_address_detail'");
    view = finder.findRequiredView(source, R.id.edt_Earnest, "field 'mEdt_Earnest'");
    target.mEdt_Earnest = finder.castView(view, R.id.edt_Earnest, "field 'mEdt_Earnest'");
    view = finder.findRequiredView(source, R.id.edt_Balance_due, "field 'mEdt_Balance_due'");
    target.mEdt_Balance_due = finder.castView(view, R.id.edt_Balance_due, "field 'mEdt_Balance_due'");
    view = finder.findRequiredView(source, R.id.edt_Contacts, "field 'mEdt_Contacts'");
    target.mEdt_Contacts = finder.castView(view, R.id.edt_Contacts, "field 'mEdt_Contacts'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'mEdt_phone'");
    target.mEdt_phone = finder.castView(view, R.id.edt_phone, "field 'mEdt_phone'");
    view = finder.findRequiredView(source, R.id.edt_Of_business, "field 'mEdt_Of_business'");
    target.mEdt_Of_business = finder.castView(view, R.id.edt_Of_business, "field 'mEdt_Of_business'");
    view = finder.findRequiredView(source, R.id.edt_The_Company, "field 'mEdt_The_Company'");
    target.mEdt_The_Company = finder.castView(view, R.id.edt_The_Company, "field 'mEdt_The_Company'");
    view = finder.findRequiredView(source, R.id.tv_registered_time, "field 'mTv_registered_time'");
    target.mTv_registered_time = finder.castView(view, R.id.tv_registered_time, "field 'mTv_registered_time'");
  }

  /**
   * Clears the same set of fields that bind assigns. Any activity code that reads these fields
   * after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.mGvPhotos = null;
    target.mTv_Time = null;
    target.mTv_province = null;
    target.mTv_city = null;
    target.mTv_county = null;
    target.mEdt_companyName = null;
    target.mEdt_Registered_Capital = null;
    target.mEdt_registered_Real_to = null;
    target.mEdt_address_detail = null;
    target.mEdt_Earnest = null;
    target.mEdt_Balance_due = null;
    target.mEdt_Contacts = null;
    target.mEdt_phone = null;
    target.mEdt_Of_business = null;
    target.mEdt_The_Company = null;
    target.mTv_registered_time = null;
  }
}
