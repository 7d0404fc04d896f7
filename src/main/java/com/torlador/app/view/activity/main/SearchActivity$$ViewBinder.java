/*
 * Binds SearchActivity's result list, back button, search field and search button from their
 * layout IDs into its fields, and clears those fields on unbind. findRequiredView fails with the
 * quoted description if an ID is absent from the layout.
 */
package com.torlador.app.view.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.search_result_list, "field 'mListView'");

    view = finder.findRequiredView(source, R.id.search_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.search_back, "field 'backBtn'");

    view = finder.findRequiredView(source, R.id.search_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.search_edit, "field 'editText'");

    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    // The field is declared as a plain View, so no cast is needed.
    target.searchBtn = view;
  }

  /**
   * Only the field references are cleared. The click listeners set by the activity stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.backBtn = null;
    target.editText = null;
    target.searchBtn = null;
  }
}
