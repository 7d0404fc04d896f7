/*
 * Attaches the four views of the add-material layout to the target activity's fields. bind looks
 * up each view by resource id in the source and casts it to the field's type, and the description
 * names the field in any failure. unbind sets the same four fields back to null.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class DataTranferAddActivity$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.order.sale.DataTranferAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_add_data_img, "field 'iv_add_data_img'");
    target.iv_add_data_img = finder.castView(view, R.id.iv_add_data_img, "field 'iv_add_data_img'");
    view = finder.findRequiredView(source, R.id.et_data_name, "field 'et_data_name'");
    target.et_data_name = finder.castView(view, R.id.et_data_name, "field 'et_data_name'");
    view = finder.findRequiredView(source, R.id.et_data_desc, "field 'et_data_desc'");
    target.et_data_desc = finder.castView(view, R.id.et_data_desc, "field 'et_data_desc'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
  }

  @Override public void unbind(T target) {
    target.iv_add_data_img = null;
    target.et_data_name = null;
    target.et_data_desc = null;
    target.btn_submit = null;
  }
}
