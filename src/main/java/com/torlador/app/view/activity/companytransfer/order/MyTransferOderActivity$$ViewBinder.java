/*
 * Connects MyTransferOderActivity's five view fields to views in its layout and clears them on
 * unbind. Each view is found with findRequiredView, which fails if the id is absent, and then cast
 * to the field's type. left_layout is a plain View, so it is assigned without a cast. The ids must
 * agree with the @Bind annotations on the activity's fields.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class MyTransferOderActivity$$ViewBinder<T extends MyTransferOderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.parent_content, "field 'parent_content'");
        target.parent_content = finder.castView(view, R.id.parent_content, "field 'parent_content'");
        view = finder.findRequiredView(source, R.id.left_layout, "field 'left_layout'");
        target.left_layout = view;
        view = finder.findRequiredView(source, R.id.radiobtn_buy, "field 'radiobtnBuy'");
        target.radiobtnBuy = finder.castView(view, R.id.radiobtn_buy, "field 'radiobtnBuy'");
        view = finder.findRequiredView(source, R.id.radiobtn_sale, "field 'radiobtnSale'");
        target.radiobtnSale = finder.castView(view, R.id.radiobtn_sale, "field 'radiobtnSale'");
        view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
        target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    }

    /**
     * Nulls every field that bind set, so the activity drops its view references.
     */
    @Override
    public void unbind(T target) {
        target.parent_content = null;
        target.left_layout = null;
        target.radiobtnBuy = null;
        target.radiobtnSale = null;
        target.radiogroup = null;
    }
}
