/*
 * Connects the order-detail screen's layout to its activity: bind looks up 17 views by resource
 * id, casts them and stores them in the activity's fields, then attaches debounced click handlers
 * to four views, each of which forwards to the activity's onClick. unbind sets the same 17 fields
 * back to null, so no view field can be used after it runs. bind must run before the activity
 * touches any of these fields; the activity does this with ButterKnife.bind in initLayout.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlador.app.R;

/**
 * T is the activity or a subclass, and the fields it writes are package-private there, so this
 * class has to stay in the same package as the activity.
 */
public class SaleCompanyOrderDetailActivity$$ViewBinder<T extends SaleCompanyOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception that includes the quoted description if the
        // layout has no view with this id, so a removed or renamed id breaks binding at startup
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_link_phone, "field 'tv_link_phone'");
        // castView converts the found view to the field's declared type (TextView here), and uses
        // the same id and description in its error if the view has another type.
        target.tv_link_phone = finder.castView(view, R.id.tv_link_phone, "field 'tv_link_phone'");
        view = finder.findRequiredView(source, R.id.order_button_btn1, "field 'bottomBtn1'");
        target.bottomBtn1 = finder.castView(view, R.id.order_button_btn1, "field 'bottomBtn1'");
        view = finder.findRequiredView(source, R.id.order_button_btn2, "field 'bottomBtn2'");
        target.bottomBtn2 = finder.castView(view, R.id.order_button_btn2, "field 'bottomBtn2'");
        view = finder.findRequiredView(source, R.id.order_button_btn3, "field 'bottomBtn3'");
        target.bottomBtn3 = finder.castView(view, R.id.order_button_btn3, "field 'bottomBtn3'");
        view = finder.findRequiredView(source, R.id.order_button_btn4, "field 'bottomBtn4'");
        target.bottomBtn4 = finder.castView(view, R.id.order_button_btn4, "field 'bottomBtn4'");
        view = finder.findRequiredView(source, R.id.tv_order_detail_orderNo, "field 'mTv_order_detail'");
        target.mTv_order_detail = finder.castView(view, R.id.tv_order_detail_orderNo, "field 'mTv_order_detail'");
        view = finder.findRequiredView(source, R.id.tv_order_detail_create_time, "field 'mTv_order_create_time'");
        target.mTv_order_create_time = finder.castView(view, R.id.tv_order_detail_create_time, "field 'mTv_order_create_time'");
        view = finder.findRequiredView(source, R.id.tv_order_detail_state, "field 'mTv_detail_state'");
        target.mTv_detail_state = finder.castView(view, R.id.tv_order_detail_state, "field 'mTv_detail_state'");
        view = finder.findRequiredView(source, R.id.transfer_order_detail_name, "field 'mTv_detail_name'");
        target.mTv_detail_name = finder.castView(view, R.id.transfer_order_detail_name, "field 'mTv_detail_name'");
        view = finder.findRequiredView(source, R.id.order_detail_first_price, "field 'mTv_first_price'");
        target.mTv_first_price = finder.castView(view, R.id.order_detail_first_price, "field 'mTv_first_price'");
        view = finder.findRequiredView(source, R.id.order_detail_second_price, "field 'mTv_second_price'");
        target.mTv_second_price = finder.castView(view, R.id.order_detail_second_price, "field 'mTv_second_price'");
        view = finder.findRequiredView(source, R.id.order_detail_all_price, "field 'mTv_all_price'");
        target.mTv_all_price = finder.castView(view, R.id.order_detail_all_price, "field 'mTv_all_price'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_address, "field 'connectAddress'");
        target.connectAddress = finder.castView(view, R.id.order_detail_connect_address, "field 'connectAddress'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_people, "field 'connectPeople'");
        target.connectPeople = finder.castView(view, R.id.order_detail_connect_people, "field 'connectPeople'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_phone, "field 'connectPhone'");
        target.connectPhone = finder.castView(view, R.id.order_detail_connect_phone, "field 'connectPhone'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        // The two layout containers are stored as plain View, so no cast is done; the activity
        // only toggles their visibility.
        target.layout_content = view;
        view = finder.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
        target.layout_loading = view;
        view = finder.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
        // Each click goes through DebouncingOnClickListener, which drops rapid repeat clicks
        // before doClick passes the view to the activity's single onClick, where the view id
        // chooses the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tranfer_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.parent_data_tranfer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views and still hold a reference to target.
        target.tv_link_phone = null;
        target.bottomBtn1 = null;
        target.bottomBtn2 = null;
        target.bottomBtn3 = null;
        target.bottomBtn4 = null;
        target.mTv_order_detail = null;
        target.mTv_order_create_time = null;
        target.mTv_detail_state = null;
        target.mTv_detail_name = null;
        target.mTv_first_price = null;
        target.mTv_second_price = null;
        target.mTv_all_price = null;
        target.connectAddress = null;
        target.connectPeople = null;
        target.connectPhone = null;
        target.layout_content = null;
        target.layout_loading = null;
    }
}
