/*
 * Wires the views of the transfer detail screen into the activity's fields and click handlers.
 * bind looks up each required view by resource id, casts it into the matching field and attaches
 * debounced click listeners that forward to buy and onClick. unbind nulls the fields that bind
 * assigned. bind has to run before any of those fields are read.
 */
package com.torlador.app.view.activity.companytransfer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlador.app.R;

/**
 * Generic over T, so one binder serves TransferDetailActivity or a subclass of it, writing the
 * package-visible fields directly.
 */
public class TransferDetailActivity$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.TransferDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view, then casts and stores
    // it.
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks the id, so
    // a missing view is caught here instead of as a later null.
    view = finder.findRequiredView(source, R.id.cb_convenientBanner, "field 'mCb_convenientBanner'");
    target.mCb_convenientBanner = finder.castView(view, R.id.cb_convenientBanner, "field 'mCb_convenientBanner'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTv_company_name'");
    target.mTv_company_name = finder.castView(view, R.id.tv_company_name, "field 'mTv_company_name'");
    // tv_buy is both stored as a field and given a click handler, which is why its description
    // names the field and the method 'buy'.
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first is
    // handled, so a double tap runs buy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View view
      ) {
        target.buy();
      }
    });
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
    // The phone view only gets a listener and is never stored, so unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.tv_tell_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View view
      ) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; the click listeners stay attached to their views.
    target.mCb_convenientBanner = null;
    target.mTv_company_name = null;
    target.tv_buy = null;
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
