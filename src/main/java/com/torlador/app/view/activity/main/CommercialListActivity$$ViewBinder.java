/*
 * Connects CommercialListActivity's pull-to-refresh frame and load-more container to their layout
 * views by id, and clears both fields on unbind. findRequiredView fails when an id is missing from
 * the inflated layout, so both views must exist before the activity uses them.
 */
package com.torlador.app.view.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class CommercialListActivity$$ViewBinder<T extends CommercialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'pullContent'");
    target.pullContent = finder.castView(view, R.id.parent_pull_content, "field 'pullContent'");
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views.
    target.pullContent = null;
    target.mLoadMoreListViewContainer = null;
  }
}
