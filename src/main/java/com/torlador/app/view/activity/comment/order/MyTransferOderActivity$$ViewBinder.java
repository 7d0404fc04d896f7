/*
 * Binds the pull-to-refresh frame, the load-more container and the order list of the
 * my-transfer-orders screen to the target's fields, and unbind nulls those same three fields.
 */
package com.torlador.app.view.activity.comment.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torlador.app.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class MyTransferOderActivity$$ViewBinder<T extends MyTransferOderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All three ids are required views. Each castView result is cast explicitly to the field's type,
   * so a view of another class fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'mPull_content'");
    target.mPull_content = (PtrClassicFrameLayout) finder.castView(view, R.id.parent_pull_content, "field 'mPull_content'");
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreContainer'");
    target.mLoadMoreContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreContainer'");
    view = finder.findRequiredView(source, R.id.lv_my_transfer_listview, "field 'mLv_MyOrder'");
    target.mLv_MyOrder = (ListView) finder.castView(view, R.id.lv_my_transfer_listview, "field 'mLv_MyOrder'");
  }

  /**
   * Clearing the fields lets the views be released once the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.mPull_content = null;
    target.mLoadMoreContainer = null;
    target.mLv_MyOrder = null;
  }
}
