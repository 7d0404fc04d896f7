/*
 * Connects the password screen's three edit fields and its commit button to a
 * ModifyPassWordActivity: bind finds each view by resource id, casts it to the field's type and
 * assigns it, and fails if a required view is absent, while unbind sets all four fields back to
 * null.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class ModifyPassWordActivity$$ViewBinder<T extends com.torlador.app.view.activity.usercenter.ModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only to label the error raised when this id is not found in
    // the layout.
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPswEd'");
    target.oldPswEd = finder.castView(view, R.id.old_password, "field 'oldPswEd'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPswEd'");
    target.newPswEd = finder.castView(view, R.id.new_password, "field 'newPswEd'");
    view = finder.findRequiredView(source, R.id.again_new_password, "field 'againNewPswEd'");
    target.againNewPswEd = finder.castView(view, R.id.again_new_password, "field 'againNewPswEd'");
    view = finder.findRequiredView(source, R.id.modify_psw_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.modify_psw_commit, "field 'commitBtn'");
  }

  @Override
  public void unbind(T target) {
    target.oldPswEd = null;
    target.newPswEd = null;
    target.againNewPswEd = null;
    target.commitBtn = null;
  }
}
