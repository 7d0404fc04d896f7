/*
 * Butter Knife binder for DataTranferActivity. bind finds the two LinearLayout containers and the
 * two state panels by id and assigns them, and unbind clears all four fields.
 */
package com.torlador.app.view.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

// Generated code from Butter Knife. Do not modify!
public class DataTranferActivity$$ViewBinder<T extends com.torlador.app.view.activity.order.DataTranferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_top, "field 'parent_top'");
    target.parent_top = finder.castView(view, R.id.parent_top, "field 'parent_top'");
    view = finder.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
    target.parent_bottom = finder.castView(view, R.id.parent_bottom, "field 'parent_bottom'");
    // The two panels are plain View fields, so they are assigned directly with no cast, while the
    // containers go through castView to become LinearLayouts.
    view = finder.findRequiredView(source, R.id.parent_hava_data, "field 'parent_hava_data'");
    target.parent_hava_data = view;
    view = finder.findRequiredView(source, R.id.parent_empty, "field 'parent_empty'");
    target.parent_empty = view;
  }

  @Override
  public void unbind(T target) {
    target.parent_top = null;
    target.parent_bottom = null;
    target.parent_hava_data = null;
    target.parent_empty = null;
  }
}
