/*
 * Binds and releases the three input views of AddUserAddressActivity. bind looks up each required
 * id in the source view tree, casts the view to the field's declared type and assigns it to the
 * target. unbind sets the same three fields back to null.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class AddUserAddressActivity$$ViewBinder<T extends AddUserAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name is what appears in that error.
    view = finder.findRequiredView(source, R.id.connect_people_edit, "field 'connentPeopleEdit'");
    target.connentPeopleEdit = finder.castView(view, R.id.connect_people_edit, "field 'connentPeopleEdit'");
    view = finder.findRequiredView(source, R.id.connect_address_detail_edit, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.connect_address_detail_edit, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.connect_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.connect_phone_edit, "field 'phoneEdit'");
  }

  @Override public void unbind(T target) {
    target.connentPeopleEdit = null;
    target.addressEdit = null;
    target.phoneEdit = null;
  }
}
