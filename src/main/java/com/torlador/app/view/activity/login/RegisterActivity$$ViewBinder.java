/*
 * Wires RegisterActivity's nine view fields to views in the given source and clears them again.
 * bind looks up each id as a required view, casts it to the field's declared type (EditText,
 * CheckBox or TextView) and assigns it, and unbind nulls all nine. The quoted field names appear
 * only in the failure raised when an id is absent or the view has the wrong type.
 */
package com.torlador.app.view.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The first absent id stops binding, which leaves the fields after it unassigned.
    View view;
    view = finder.findRequiredView(source, R.id.register_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.register_commit, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.register_phone_ed, "field 'phoneEd'");
    target.phoneEd = finder.castView(view, R.id.register_phone_ed, "field 'phoneEd'");
    view = finder.findRequiredView(source, R.id.register_psw_ed, "field 'pswEd'");
    target.pswEd = finder.castView(view, R.id.register_psw_ed, "field 'pswEd'");
    view = finder.findRequiredView(source, R.id.again_register_psw_ed, "field 'againPswEd'");
    target.againPswEd = finder.castView(view, R.id.again_register_psw_ed, "field 'againPswEd'");
    view = finder.findRequiredView(source, R.id.register_verifiy_ed, "field 'verifiyEd'");
    target.verifiyEd = finder.castView(view, R.id.register_verifiy_ed, "field 'verifiyEd'");
    view = finder.findRequiredView(source, R.id.register_verifiy_btn, "field 'verifiyBtn'");
    target.verifiyBtn = finder.castView(view, R.id.register_verifiy_btn, "field 'verifiyBtn'");
    view = finder.findRequiredView(source, R.id.register_invita_ed, "field 'invateEd'");
    target.invateEd = finder.castView(view, R.id.register_invita_ed, "field 'invateEd'");
    view = finder.findRequiredView(source, R.id.register_checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.register_checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocolBtn'");
    target.protocolBtn = finder.castView(view, R.id.protocol, "field 'protocolBtn'");
  }

  @Override
  public void unbind(T target) {
    // This runs from ButterKnife.unbind in onDestroy, and after it the activity's view fields are
    // null.
    target.commitBtn = null;
    target.phoneEd = null;
    target.pswEd = null;
    target.againPswEd = null;
    target.verifiyEd = null;
    target.verifiyBtn = null;
    target.invateEd = null;
    target.checkbox = null;
    target.protocolBtn = null;
  }
}
