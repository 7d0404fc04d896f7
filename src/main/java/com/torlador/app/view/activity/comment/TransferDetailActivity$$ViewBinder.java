/*
 * Connects TransferDetailActivity's annotated view fields and click handlers to the views of its
 * inflated layout. bind finds each required view by resource id, casts it into the matching
 * activity field, and attaches debounced listeners that forward clicks to onClick and buy. unbind
 * clears the same ten view fields.
 */
package com.torlador.app.view.activity.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlador.app.R;

/**
 * T is bounded by the activity so bind can write its package-private view fields directly.
 */
public class TransferDetailActivity$$ViewBinder<T extends TransferDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. The quoted description names the field or method in the
    // error thrown when a required id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.cb_convenientBanner, "field 'mCb_convenientBanner'");
    // castView converts the found view to the declared type of the field it is assigned to.
    target.mCb_convenientBanner = finder.castView(view, R.id.cb_convenientBanner, "field 'mCb_convenientBanner'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTv_company_name'");
    target.mTv_company_name = finder.castView(view, R.id.tv_company_name, "field 'mTv_company_name'");
    view = finder.findRequiredView(source, R.id.tv_pricesFrot, "field 'mTv_pricesFrot'");
    target.mTv_pricesFrot = finder.castView(view, R.id.tv_pricesFrot, "field 'mTv_pricesFrot'");
    view = finder.findRequiredView(source, R.id.tv_registeredCapital, "field 'mTv_registeredCapital'");
    target.mTv_registeredCapital = finder.castView(view, R.id.tv_registeredCapital, "field 'mTv_registeredCapital'");
    view = finder.findRequiredView(source, R.id.tv_describeInfo, "field 'mTv_describeInfo'");
    target.mTv_describeInfo = finder.castView(view, R.id.tv_describeInfo, "field 'mTv_describeInfo'");
    view = finder.findRequiredView(source, R.id.tv_companyAddress, "field 'mTv_companyAddress'");
    target.mTv_companyAddress = finder.castView(view, R.id.tv_companyAddress, "field 'mTv_companyAddress'");
    view = finder.findRequiredView(source, R.id.tv_businessArea, "field 'mTv_businessArea'");
    target.mTv_businessArea = finder.castView(view, R.id.tv_businessArea, "field 'mTv_businessArea'");
    view = finder.findRequiredView(source, R.id.tv_pricesAfter, "field 'mTv_pricesAfter'");
    target.mTv_pricesAfter = finder.castView(view, R.id.tv_pricesAfter, "field 'mTv_pricesAfter'");
    view = finder.findRequiredView(source, R.id.tv_registeredTime, "field 'mTv_registeredTime'");
    target.mTv_registeredTime = finder.castView(view, R.id.tv_registeredTime, "field 'mTv_registeredTime'");
    view = finder.findRequiredView(source, R.id.tv_businessTerm, "field 'mTv_businessTerm'");
    target.mTv_businessTerm = finder.castView(view, R.id.tv_businessTerm, "field 'mTv_businessTerm'");
    // The phone row is only wired for clicks and kept in no field.
    view = finder.findRequiredView(source, R.id.tv_tell_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on so onClick can switch on its id.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "method 'buy'");
    // DebouncingOnClickListener drops clicks that arrive while a previous one is still pending, so
    // a double tap triggers buy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buy();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mCb_convenientBanner = null;
    target.mTv_company_name = null;
    target.mTv_pricesFrot = null;
    target.mTv_registeredCapital = null;
    target.mTv_describeInfo = null;
    target.mTv_companyAddress = null;
    target.mTv_businessArea = null;
    target.mTv_pricesAfter = null;
    target.mTv_registeredTime = null;
    target.mTv_businessTerm = null;
  }
}
