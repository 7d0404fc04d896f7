/*
 * Copies nine views from a layout into FillOrderActivity's fields and clears them again. bind
 * looks each view up by resource ID through the ButterKnife finder, casts it to the field's type
 * and assigns it. unbind sets the same nine fields back to null so the activity stops holding its
 * views.
 */
package com.torlador.app.view.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class FillOrderActivity$$ViewBinder<T extends com.torlador.app.view.activity.order.FillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error naming the quoted field when the ID is absent from
   * source or the view has another type, so a layout change that drops one of these IDs shows up
   * here at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.combo, "field 'combo'");
    target.combo = finder.castView(view, R.id.combo, "field 'combo'");
    view = finder.findRequiredView(source, R.id.combo_detail, "field 'comboDetail'");
    target.comboDetail = finder.castView(view, R.id.combo_detail, "field 'comboDetail'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'allPrice'");
    target.allPrice = finder.castView(view, R.id.all_price, "field 'allPrice'");
    view = finder.findRequiredView(source, R.id.choose_company, "field 'chooseCompany'");
    target.chooseCompany = finder.castView(view, R.id.choose_company, "field 'chooseCompany'");
    // chooseAddress is read from R.id.user_information, not from an ID carrying its own name, so
    // renaming either side means updating this pair.
    view = finder.findRequiredView(source, R.id.user_information, "field 'chooseAddress'");
    target.chooseAddress = finder.castView(view, R.id.user_information, "field 'chooseAddress'");
    view = finder.findRequiredView(source, R.id.first_price, "field 'firstPrice'");
    target.firstPrice = finder.castView(view, R.id.first_price, "field 'firstPrice'");
    view = finder.findRequiredView(source, R.id.pay, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.pay, "field 'payBtn'");
    view = finder.findRequiredView(source, R.id.order_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_date, "field 'orderDate'");
  }

  @Override public void unbind(T target) {
    target.companyName = null;
    target.combo = null;
    target.comboDetail = null;
    target.allPrice = null;
    target.chooseCompany = null;
    target.chooseAddress = null;
    target.firstPrice = null;
    target.payBtn = null;
    target.orderDate = null;
  }
}
