/*
 * Binds SearchCompanyActivity's back button, search field, search button and result list into its
 * fields. Clicks on the back and search buttons go to the activity's single onClick, which tells
 * them apart by view ID. Unbinding nulls the four fields.
 */
package com.torlador.app.view.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlador.app.R;

public class SearchCompanyActivity$$ViewBinder<T extends SearchCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_back, "field 'searchBack' and method 'onClick'");
    target.searchBack = finder.castView(view, R.id.search_back, "field 'searchBack'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap on search does
    // not send two requests.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });

    // The search field gets no listener. Searches start only from the button.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");

    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    // Shares the target's onClick with the back button.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });

    view = finder.findRequiredView(source, R.id.search_result_list, "field 'searchResultList'");
    target.searchResultList = finder.castView(view, R.id.search_result_list, "field 'searchResultList'");
  }

  /**
   * Listeners remain attached to the views. Only the activity's references are cleared.
   */
  @Override public void unbind(T target) {
    target.searchBack = null;
    target.searchEdit = null;
    target.searchBtn = null;
    target.searchResultList = null;
  }
}
