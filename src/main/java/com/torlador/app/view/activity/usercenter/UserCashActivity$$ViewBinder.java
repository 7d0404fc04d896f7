/*
 * Binds the balance screen's balance TextView and withdraw view for ButterKnife. bind finds each
 * required view by id and casts it to its field, failing with the quoted field name if the view is
 * absent, and unbind nulls both fields.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class UserCashActivity$$ViewBinder<T extends UserCashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_merchant_balance, "field 'tvMerchantBalance'");
    target.tvMerchantBalance = finder.castView(view, R.id.tv_merchant_balance, "field 'tvMerchantBalance'");
    view = finder.findRequiredView(source, R.id.rlt_with_draws, "field 'withDraw'");
    target.withDraw = finder.castView(view, R.id.rlt_with_draws, "field 'withDraw'");
  }

  @Override
  public void unbind(T target) {
    target.tvMerchantBalance = null;
    target.withDraw = null;
  }
}
