/*
 * Binds the six views of a CompanyServiceDetailActivity layout into its fields, and clears them
 * again. bind looks up each id in source through the ButterKnife finder and casts the view to the
 * field's type. The quoted text names the field in any error message. unbind nulls the same six
 * fields, so the fields are only valid between a bind and the matching unbind.
 */
package com.torlador.app.view.activity.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class CompanyServiceDetailActivity$$ViewBinder<T extends com.torlador.app.view.activity.main.CompanyServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: an id missing from source makes findRequiredView fail, so a field is
   * never left null after bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_detail_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.service_detail_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.socre, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.socre, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentQty'");
    target.commentQty = finder.castView(view, R.id.comment_num, "field 'commentQty'");
    view = finder.findRequiredView(source, R.id.flowsheet_img, "field 'flowsheetView'");
    target.flowsheetView = finder.castView(view, R.id.flowsheet_img, "field 'flowsheetView'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'allprice'");
    target.allprice = finder.castView(view, R.id.all_price, "field 'allprice'");
    view = finder.findRequiredView(source, R.id.commit_order_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_order_btn, "field 'commitBtn'");
  }

  /**
   * Clears exactly the fields bind set, so the target keeps no references to views of a layout
   * that has been torn down.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.scoreView = null;
    target.commentQty = null;
    target.flowsheetView = null;
    target.allprice = null;
    target.commitBtn = null;
  }
}
