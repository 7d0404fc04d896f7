/*
 * Binds six text views of the create-transfer-order screen to fields on the target activity and
 * sends pay-button clicks to its onClick, all through ButterKnife's finder; unbind clears the same
 * six fields.
 */
package com.torlador.app.view.activity.comment.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlador.app.R;

public class CreateTransferOrderActivity$$ViewBinder<T extends CreateTransferOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call makes ButterKnife fail during bind if the id is missing from the
   * layout, so the activity never runs with one of these fields left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_companyName, "field 'mTv_CompanyName'");
    target.mTv_CompanyName = finder.castView(view, R.id.tv_companyName, "field 'mTv_CompanyName'");
    view = finder.findRequiredView(source, R.id.tv_tell_phone, "field 'mTvTellPhone'");
    target.mTvTellPhone = finder.castView(view, R.id.tv_tell_phone, "field 'mTvTellPhone'");
    view = finder.findRequiredView(source, R.id.tv_Earnest, "field 'mTvEarnest'");
    target.mTvEarnest = finder.castView(view, R.id.tv_Earnest, "field 'mTvEarnest'");
    view = finder.findRequiredView(source, R.id.tv_Balance_due, "field 'mTvBalanceDue'");
    target.mTvBalanceDue = finder.castView(view, R.id.tv_Balance_due, "field 'mTvBalanceDue'");
    view = finder.findRequiredView(source, R.id.tv_information, "field 'mTvInformation'");
    target.mTvInformation = finder.castView(view, R.id.tv_information, "field 'mTvInformation'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTv_total'");
    target.mTv_total = finder.castView(view, R.id.tv_total, "field 'mTv_total'");
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap on pay sends one create-order request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the pay button view.
   */
  @Override public void unbind(T target) {
    target.mTv_CompanyName = null;
    target.mTvTellPhone = null;
    target.mTvEarnest = null;
    target.mTvBalanceDue = null;
    target.mTvInformation = null;
    target.mTv_total = null;
  }
}
