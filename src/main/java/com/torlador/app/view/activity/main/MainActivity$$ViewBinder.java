/*
 * Binds the four bottom-tab TextViews of a MainActivity layout into its fields through the
 * ButterKnife finder, failing on any missing id. unbind nulls the same four fields, so the fields
 * are usable only between the two calls.
 */
package com.torlador.app.view.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class MainActivity$$ViewBinder<T extends com.torlador.app.view.activity.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each tab label is required, and each is cast to the type of its field.
    view = finder.findRequiredView(source, R.id.main_home, "field 'homeBtn'");
    target.homeBtn = finder.castView(view, R.id.main_home, "field 'homeBtn'");
    view = finder.findRequiredView(source, R.id.main_order, "field 'orderBtn'");
    target.orderBtn = finder.castView(view, R.id.main_order, "field 'orderBtn'");
    view = finder.findRequiredView(source, R.id.main_people, "field 'peopleBtn'");
    target.peopleBtn = finder.castView(view, R.id.main_people, "field 'peopleBtn'");
    view = finder.findRequiredView(source, R.id.main_more, "field 'moreBtn'");
    target.moreBtn = finder.castView(view, R.id.main_more, "field 'moreBtn'");
  }

  @Override public void unbind(T target) {
    target.homeBtn = null;
    target.orderBtn = null;
    target.peopleBtn = null;
    target.moreBtn = null;
  }
}
