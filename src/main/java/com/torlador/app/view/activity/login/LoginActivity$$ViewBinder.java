/*
 * Wires LoginActivity's five view fields. bind finds each id as a required view in source, casts
 * it and stores it on the target, and unbind sets the same five fields back to null. A missing or
 * mistyped view fails with the quoted field name.
 */
package com.torlador.app.view.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View local is reused, and each field is assigned only after its lookup succeeds.
    View view;
    view = finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_phone_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.login_phone_password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.login_to_regsiter, "field 'toRegsiter'");
    target.toRegsiter = finder.castView(view, R.id.login_to_regsiter, "field 'toRegsiter'");
    view = finder.findRequiredView(source, R.id.login_forget_btn, "field 'forgetPswBtn'");
    target.forgetPswBtn = finder.castView(view, R.id.login_forget_btn, "field 'forgetPswBtn'");
  }

  @Override
  public void unbind(T target) {
    // After unbinding, the activity's view fields stay null until bind runs again.
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.loginBtn = null;
    target.toRegsiter = null;
    target.forgetPswBtn = null;
  }
}
