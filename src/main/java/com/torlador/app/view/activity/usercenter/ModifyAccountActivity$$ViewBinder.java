/*
 * Connects the five views of ModifyAccountActivity. bind finds each required id in the source and
 * casts it to the field's declared type: three EditText inputs and two TextView buttons. It then
 * stores each view on the target. unbind nulls every one of those fields so no views are held
 * after the activity is destroyed.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class ModifyAccountActivity$$ViewBinder<T extends ModifyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    // The password-entry id is bound to the field named oldPhoneEd, whose text the activity
    // validates and sends as a password.
    view = finder.findRequiredView(source, R.id.forget_psw_password_ed, "field 'oldPhoneEd'");
    target.oldPhoneEd = finder.castView(view, R.id.forget_psw_password_ed, "field 'oldPhoneEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    target.verifiyEd = finder.castView(view, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.forget_psw_commit, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
    target.verifiyBtn = finder.castView(view, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
  }

  /**
   * Run from the activity's onDestroy after the superclass teardown.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.oldPhoneEd = null;
    target.verifiyEd = null;
    target.commitBtn = null;
    target.verifiyBtn = null;
  }
}
