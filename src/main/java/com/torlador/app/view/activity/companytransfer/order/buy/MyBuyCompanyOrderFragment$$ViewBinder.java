/*
 * Connects MyBuyCompanyOrderFragment's three bound fields to views in its layout, and clears them
 * again on unbind.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torlador.app.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class MyBuyCompanyOrderFragment$$ViewBinder<T extends com.torlador.app.view.activity.companytransfer.order.buy.MyBuyCompanyOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required by its id and cast to the field's type. The quoted string
   * names the field in the error ButterKnife raises when that view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'mPull_content'");
    target.mPull_content = finder.castView(view, R.id.parent_pull_content, "field 'mPull_content'");
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreContainer'");
    target.mLoadMoreContainer = finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreContainer'");
    view = finder.findRequiredView(source, R.id.lv_my_transfer_listview, "field 'mLv_MyOrder'");
    target.mLv_MyOrder = finder.castView(view, R.id.lv_my_transfer_listview, "field 'mLv_MyOrder'");
  }

  /**
   * Nulls the three references so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPull_content = null;
    target.mLoadMoreContainer = null;
    target.mLv_MyOrder = null;
  }
}
