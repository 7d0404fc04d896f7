/*
 * Generated ButterKnife binder for SendOrderActivity that fills the three shipping-choice check
 * boxes, the tracking-number field and the commit view, then clears them. It is driven by
 * ButterKnife.bind(this) in initLayout and ButterKnife.unbind(this) in onDestroy.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class SendOrderActivity$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.order.SendOrderActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Any missing id makes ButterKnife fail the bind, and the quoted field name is used in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.choose1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.choose1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.choose2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.choose2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.choose3, "field 'checkBox3'");
    target.checkBox3 = finder.castView(view, R.id.choose3, "field 'checkBox3'");
    view = finder.findRequiredView(source, R.id.edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit, "field 'commitBtn'");
  }

  /**
   * Clearing the fields drops the activity's view references after it is destroyed.
   */
  @Override public void unbind(T target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.editText = null;
    target.commitBtn = null;
  }
}
