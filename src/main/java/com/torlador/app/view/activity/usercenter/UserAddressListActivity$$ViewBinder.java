/*
 * Binds the address list screen's ListView and empty-state TextView for ButterKnife. bind finds
 * each required view by id in the source and casts it to the field type, failing with the quoted
 * field name if the view is missing, and unbind nulls both fields again.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class UserAddressListActivity$$ViewBinder<T extends UserAddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_address_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.my_address_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.emptyTv = null;
  }
}
