/*
 * Connects the order-detail layout to its activity. bind looks up each required view in the source
 * by resource id, casts it, and stores it in the matching field of the target. It also wires four
 * clickable rows to the target's onClick. unbind undoes only the field part, by setting every
 * stored view field back to null. bind must run before the target touches any of these fields. The
 * four bottom buttons get no listener here; the activity attaches theirs itself.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlador.app.R;

public class BuyCompanyOrderDetailActivity$$ViewBinder<T extends BuyCompanyOrderDetailActivity> implements ButterKnife.ViewBinder<T>{
    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids fails at bind time
     * instead of leaving a null field. The quoted text names the field or method in that failure
     * message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.order_button_btn1, "field 'bottomBtn1'");
        // castView converts the found View to the field's declared type, TextView here, so a view
        // of an unrelated class under this id also fails at bind time rather than later.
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
        // The loading and content containers are stored without a cast because their fields are
        // declared as plain View; the activity only toggles their visibility.
        target.layout_content = view;
        view = finder.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
        target.layout_loading = view;
        view = finder.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession and
        // forwards the rest to the single onClick method. That method tells the four rows apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tranfer_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.parent_data_tranfer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears only the view fields; the click listeners set in bind remain attached to the views.
     */
    @Override public void unbind(T target) {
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
