/*
 * Copies the load-more container and pull-to-refresh layout found by id in the source into the
 * activity's fields, and nulls both on unbind.
 */
package com.torlador.app.view.activity.companytransfer;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class CommentTransferActivity$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.CommentTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so the layout must contain both ids before
    // this screen can open.
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'pullContent'");
    target.pullContent = finder.castView(view, R.id.parent_pull_content, "field 'pullContent'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadMoreListViewContainer = null;
    target.pullContent = null;
  }
}
