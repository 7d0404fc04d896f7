/*
 * Wires ForgetActivity's six view fields to the views in a given source. bind looks up each id as
 * a required view, casts it to the field's type and assigns it, and unbind nulls the same six
 * fields. The quoted field names only label the view in the error raised when an id is missing or
 * of the wrong type.
 */
package com.torlador.app.view.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup, and each id is found before it is cast, so a
    // failure names the field it was meant for.
    View view;
    view = finder.findRequiredView(source, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.forget_psw_password_ed, "field 'pswEd'");
    target.pswEd = finder.castView(view, R.id.forget_psw_password_ed, "field 'pswEd'");
    view = finder.findRequiredView(source, R.id.forget_again_psw_password_ed, "field 'pswEdAgain'");
    target.pswEdAgain = finder.castView(view, R.id.forget_again_psw_password_ed, "field 'pswEdAgain'");
    view = finder.findRequiredView(source, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    target.verifiyEd = finder.castView(view, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.forget_psw_commit, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
    target.verifiyBtn = finder.castView(view, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field releases the views from the target, and the activity sees null
    // afterwards, which getVerifiy checks for.
    target.phoneNum = null;
    target.pswEd = null;
    target.pswEdAgain = null;
    target.verifiyEd = null;
    target.commitBtn = null;
    target.verifiyBtn = null;
  }
}
