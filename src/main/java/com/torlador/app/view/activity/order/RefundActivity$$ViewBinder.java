/*
 * Binds RefundActivity's annotated views for ButterKnife: bind finds each required view by id in
 * the source, casts it to the field's type and assigns it, and unbind sets the same six fields
 * back to null. Because the fields are assigned directly, they cannot be private in
 * RefundActivity.
 */
package com.torlador.app.view.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class RefundActivity$$ViewBinder<T extends com.torlador.app.view.activity.order.RefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.other_reason, "field 'otherEdit'");
    target.otherEdit = finder.castView(view, R.id.other_reason, "field 'otherEdit'");
    view = finder.findRequiredView(source, R.id.radioGroup_refund, "field 'radioGroup_refund'");
    target.radioGroup_refund = finder.castView(view, R.id.radioGroup_refund, "field 'radioGroup_refund'");
    view = finder.findRequiredView(source, R.id.RadioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.RadioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.RadioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.RadioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.RadioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.RadioButton3, "field 'radioButton3'");
  }

  @Override public void unbind(T target) {
    target.commit = null;
    target.otherEdit = null;
    target.radioGroup_refund = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
  }
}
