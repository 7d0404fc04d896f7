/*
 * Connects the annotated view fields of UserCenterFragment to views in its layout and clears them
 * again. bind looks up each id in source through the Finder, uses the quoted field name in the
 * error raised when a required view is missing, and casts the view to the field's type. unbind
 * sets the same eleven fields to null. Both methods must cover the same field set, so adding a
 * bound field means changing both.
 */
package com.torlador.app.view.fragment.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

/**
 * T lets the binder fill the fields on UserCenterFragment or any subclass of it.
 */
public class UserCenterFragment$$ViewBinder<T extends com.torlador.app.view.fragment.usercenter.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_avatar_name, "field 'layout_avatar_name'");
    // This field is declared as a plain View, so it is assigned without a cast.
    target.layout_avatar_name = view;
    view = finder.findRequiredView(source, R.id.im_user_avatar, "field 'userAcatar'");
    // castView converts the found view to the ImageView type of the field, using the id and name
    // only for error reporting.
    target.userAcatar = finder.castView(view, R.id.im_user_avatar, "field 'userAcatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.tv_user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.tv_my_company, "field 'myCompany'");
    target.myCompany = finder.castView(view, R.id.tv_my_company, "field 'myCompany'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'myCollection'");
    target.myCollection = finder.castView(view, R.id.tv_collection, "field 'myCollection'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'myConnect'");
    target.myConnect = finder.castView(view, R.id.tv_connect, "field 'myConnect'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'share'");
    target.share = finder.castView(view, R.id.tv_share, "field 'share'");
    view = finder.findRequiredView(source, R.id.tv_my_cash, "field 'cash'");
    target.cash = finder.castView(view, R.id.tv_my_cash, "field 'cash'");
    view = finder.findRequiredView(source, R.id.parent_user_fresh, "field 'pullLayout'");
    // pullLayout receives the pull-to-refresh container that the fragment sets up in
    // initPullrefresh.
    target.pullLayout = finder.castView(view, R.id.parent_user_fresh, "field 'pullLayout'");
    view = finder.findRequiredView(source, R.id.tv_my_transfer, "field 'mTv_my_transfer'");
    target.mTv_my_transfer = finder.castView(view, R.id.tv_my_transfer, "field 'mTv_my_transfer'");
  }

  /**
   * Drops each reference set in bind so the views can be released once the fragment no longer
   * needs them.
   */
  @Override public void unbind(T target) {
    target.layout_avatar_name = null;
    target.userAcatar = null;
    target.userName = null;
    target.userPhone = null;
    target.myCompany = null;
    target.myCollection = null;
    target.myConnect = null;
    target.share = null;
    target.cash = null;
    target.pullLayout = null;
    target.mTv_my_transfer = null;
  }
}
