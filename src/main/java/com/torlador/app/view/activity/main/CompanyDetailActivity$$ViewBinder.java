/*
 * Connects each annotated field of CompanyDetailActivity to its view in the layout and disconnects
 * them again. bind looks up every id in source and stores the result in the matching field, and
 * unbind sets those same fields back to null. The quoted field descriptions passed to the finder
 * are only used to label lookup or cast failures.
 */
package com.torlador.app.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.widget.CustomListView;

/**
 * Implements ButterKnife's ViewBinder contract for the activity type, so ButterKnife.bind and
 * ButterKnife.unbind on a CompanyDetailActivity arrive here.
 */
public class CompanyDetailActivity$$ViewBinder<T extends com.torlador.app.view.activity.main.CompanyDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails during binding instead of
   * leaving a null field; castView then converts the found View to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.company_img, "field 'companyLogo'");
    target.companyLogo = finder.castView(view, R.id.company_img, "field 'companyLogo'");
    view = finder.findRequiredView(source, R.id.company_age, "field 'commpanyAge'");
    target.commpanyAge = finder.castView(view, R.id.company_age, "field 'commpanyAge'");
    view = finder.findRequiredView(source, R.id.company_address, "field 'commpanyAddress'");
    target.commpanyAddress = finder.castView(view, R.id.company_address, "field 'commpanyAddress'");
    view = finder.findRequiredView(source, R.id.company_buss, "field 'commpanyBuss'");
    target.commpanyBuss = finder.castView(view, R.id.company_buss, "field 'commpanyBuss'");
    view = finder.findRequiredView(source, R.id.company_sales_volume, "field 'commpanySales'");
    target.commpanySales = finder.castView(view, R.id.company_sales_volume, "field 'commpanySales'");
    view = finder.findRequiredView(source, R.id.item_company_score, "field 'commpanyScore'");
    target.commpanyScore = finder.castView(view, R.id.item_company_score, "field 'commpanyScore'");
    view = finder.findRequiredView(source, R.id.item_company_evaluate, "field 'commpanyEvaluate'");
    target.commpanyEvaluate = finder.castView(view, R.id.item_company_evaluate, "field 'commpanyEvaluate'");
    view = finder.findRequiredView(source, R.id.company_intro, "field 'companyIntro'");
    target.companyIntro = finder.castView(view, R.id.company_intro, "field 'companyIntro'");
    view = finder.findRequiredView(source, R.id.service_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.service_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.intro_layout, "field 'introLayout'");
    target.introLayout = finder.castView(view, R.id.intro_layout, "field 'introLayout'");
    // parent_company is declared as a plain View, so the found view is stored directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.parent_company, "field 'parent_company'");
    target.parent_company = view;
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'mLL_btn_phone'");
    target.mLL_btn_phone = finder.castView(view, R.id.phone_btn, "field 'mLL_btn_phone'");
  }

  /**
   * Called from ButterKnife.unbind in the activity's onDestroy; clearing every field drops the
   * activity's references to its views, which is why later callbacks must not touch them.
   */
  @Override public void unbind(T target) {
    target.companyName = null;
    target.companyLogo = null;
    target.commpanyAge = null;
    target.commpanyAddress = null;
    target.commpanyBuss = null;
    target.commpanySales = null;
    target.commpanyScore = null;
    target.commpanyEvaluate = null;
    target.companyIntro = null;
    target.mListView = null;
    target.introLayout = null;
    target.parent_company = null;
    target.mLL_btn_phone = null;
  }
}
