/*
 * Wires the nickname screen's views into a ModifyNickNameActivity: bind looks up the edit field
 * and the commit button by resource id and stores them in the target's fields, and unbind sets
 * both back to null.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class ModifyNickNameActivity$$ViewBinder<T extends com.torlador.app.view.activity.usercenter.ModifyNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted field name labels that
    // error.
    view = finder.findRequiredView(source, R.id.modify_nick_name_ed, "field 'editText'");
    target.editText = finder.castView(view, R.id.modify_nick_name_ed, "field 'editText'");
    view = finder.findRequiredView(source, R.id.modify_nick_name_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.modify_nick_name_commit, "field 'commitBtn'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.commitBtn = null;
  }
}
