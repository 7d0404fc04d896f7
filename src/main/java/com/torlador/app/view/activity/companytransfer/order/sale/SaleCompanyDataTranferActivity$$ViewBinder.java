/*
 * Attaches the handover screen's two row containers and its data and empty panels to the target.
 * The containers are cast to their field type, while the two panels are assigned as plain views
 * because their fields are typed View. unbind sets all four back to null.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class SaleCompanyDataTranferActivity$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.order.sale.SaleCompanyDataTranferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_top, "field 'parent_top'");
    target.parent_top = finder.castView(view, R.id.parent_top, "field 'parent_top'");
    view = finder.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
    target.parent_bottom = finder.castView(view, R.id.parent_bottom, "field 'parent_bottom'");
    view = finder.findRequiredView(source, R.id.parent_hava_data, "field 'parent_hava_data'");
    target.parent_hava_data = view;
    view = finder.findRequiredView(source, R.id.parent_empty, "field 'parent_empty'");
    target.parent_empty = view;
  }

  @Override public void unbind(T target) {
    target.parent_top = null;
    target.parent_bottom = null;
    target.parent_hava_data = null;
    target.parent_empty = null;
  }
}
