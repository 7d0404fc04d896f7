/*
 * Fills OrderProgressActivity's listView from R.id.progress_list on bind, failing if that view is
 * missing or not a ListView, and sets it back to null on unbind.
 */
package com.torlador.app.view.activity.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class OrderProgressActivity$$ViewBinder<T extends com.torlador.app.view.activity.order.OrderProgressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.progress_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
