/*
 * Binds the activity's load-more list container and pull-to-refresh layout from the inflated
 * views, and clears both fields on unbind.
 */
package com.torlador.app.view.activity.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class CommentTransferActivity$$ViewBinder<T extends com.torlador.app.view.activity.comment.CommentTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a layout
    // without either view is rejected at bind time.
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'pullContent'");
    target.pullContent = finder.castView(view, R.id.parent_pull_content, "field 'pullContent'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields leaves the activity holding no view references after unbind.
    target.mLoadMoreListViewContainer = null;
    target.pullContent = null;
  }
}
