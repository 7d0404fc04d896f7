/*
 * Copies views from an inflated layout into the nine view fields of a MainFragment, then clears
 * them again. bind looks up each view by resource id through the Finder and casts it to the type
 * of its field, so the fields are set before the fragment uses them. unbind sets every field back
 * to null, so the fragment stops holding those views.
 */
package com.torlador.app.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

/**
 * T may be MainFragment or any subclass, because the binder only writes fields that MainFragment
 * declares.
 */
public class MainFragment$$ViewBinder<T extends com.torlador.app.view.fragment.main.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted field text
    // names the field in that failure. The same look-up-then-cast pair repeats for each field
    // below.
    view = finder.findRequiredView(source, R.id.fragment_main_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.fragment_main_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.current_city_btn, "field 'currentCityBtn'");
    target.currentCityBtn = finder.castView(view, R.id.current_city_btn, "field 'currentCityBtn'");
    view = finder.findRequiredView(source, R.id.current_city_tv, "field 'currentCityTv'");
    target.currentCityTv = finder.castView(view, R.id.current_city_tv, "field 'currentCityTv'");
    view = finder.findRequiredView(source, R.id.to_search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.to_search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.to_login, "field 'toLoginBtn'");
    target.toLoginBtn = finder.castView(view, R.id.to_login, "field 'toLoginBtn'");
    // to_msg and view_have_new_msg are declared as plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.to_msg, "field 'to_msg'");
    target.to_msg = view;
    view = finder.findRequiredView(source, R.id.view_have_new_msg, "field 'view_have_new_msg'");
    target.view_have_new_msg = view;
    view = finder.findRequiredView(source, R.id.parent_pull_content, "field 'pullContent'");
    target.pullContent = finder.castView(view, R.id.parent_pull_content, "field 'pullContent'");
    view = finder.findRequiredView(source, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = finder.castView(view, R.id.lmvc_load_more, "field 'mLoadMoreListViewContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.currentCityBtn = null;
    target.currentCityTv = null;
    target.searchBtn = null;
    target.toLoginBtn = null;
    target.to_msg = null;
    target.view_have_new_msg = null;
    target.pullContent = null;
    target.mLoadMoreListViewContainer = null;
  }
}
