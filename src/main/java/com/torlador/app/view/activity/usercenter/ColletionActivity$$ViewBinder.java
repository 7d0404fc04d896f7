/*
 * Binds ColletionActivity's list view and its empty-state text view by id from the source, casting
 * each view to the field's declared type. unbind nulls both fields, so the activity keeps no view
 * references after teardown.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class ColletionActivity$$ViewBinder<T extends ColletionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collection_list, "field 'collectionList'");
    target.collectionList = finder.castView(view, R.id.collection_list, "field 'collectionList'");
    view = finder.findRequiredView(source, R.id.no_collection, "field 'noCollection'");
    target.noCollection = finder.castView(view, R.id.no_collection, "field 'noCollection'");
  }

  @Override public void unbind(T target) {
    target.collectionList = null;
    target.noCollection = null;
  }
}
