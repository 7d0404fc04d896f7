/*
 * Connects each view field of OrderDetailActivity to the view with the matching id, and later lets
 * go of them again. bind looks up every id in source through the finder. The finder insists that
 * each view exists. For fields typed more narrowly than View, it also casts the view and passes a
 * field description that is reported when the lookup or the cast fails. unbind sets the same
 * fields back to null, so the target's views can no longer be reached through them once it has
 * run.
 */
package com.torlador.app.view.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlador.app.R;

/**
 * The type parameter lets one binder serve OrderDetailActivity or any subclass of it, since every
 * field it assigns is declared there. The fields are assigned directly, so they cannot be private
 * in the activity.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When reached through ButterKnife.bind(activity), source is the activity itself and each lookup
   * searches its content view, so binding only works after the layout has been set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Container fields are typed as plain View, so the found view is stored as it is, with no
    // cast.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_content = view;
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
    target.layout_loading = view;
    view = finder.findRequiredView(source, R.id.order_detail_orderNo, "field 'orderNoTv'");
    // castView checks the found view against the field's declared type, TextView here. A layout
    // that puts a different view type under this id fails at bind time rather than at first use.
    target.orderNoTv = finder.castView(view, R.id.order_detail_orderNo, "field 'orderNoTv'");
    view = finder.findRequiredView(source, R.id.order_detail_all_price, "field 'allPrice'");
    target.allPrice = finder.castView(view, R.id.order_detail_all_price, "field 'allPrice'");
    view = finder.findRequiredView(source, R.id.order_detail_buss_content, "field 'bussContent'");
    target.bussContent = finder.castView(view, R.id.order_detail_buss_content, "field 'bussContent'");
    view = finder.findRequiredView(source, R.id.order_detail_combo, "field 'combo'");
    target.combo = finder.castView(view, R.id.order_detail_combo, "field 'combo'");
    view = finder.findRequiredView(source, R.id.order_detail_company_buss, "field 'bussName'");
    target.bussName = finder.castView(view, R.id.order_detail_company_buss, "field 'bussName'");
    view = finder.findRequiredView(source, R.id.order_detail_company_first_price, "field 'firstPrice'");
    target.firstPrice = finder.castView(view, R.id.order_detail_company_first_price, "field 'firstPrice'");
    view = finder.findRequiredView(source, R.id.order_detail_second_price, "field 'secondPrice'");
    target.secondPrice = finder.castView(view, R.id.order_detail_second_price, "field 'secondPrice'");
    view = finder.findRequiredView(source, R.id.order_detail_company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.order_detail_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.order_detail_state, "field 'orderState'");
    target.orderState = finder.castView(view, R.id.order_detail_state, "field 'orderState'");
    view = finder.findRequiredView(source, R.id.order_detail_send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.order_detail_send_time, "field 'sendTime'");
    view = finder.findRequiredView(source, R.id.order_detail_logistics_num, "field 'logisticsNo'");
    target.logisticsNo = finder.castView(view, R.id.order_detail_logistics_num, "field 'logisticsNo'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_time, "field 'orderPayTime'");
    target.orderPayTime = finder.castView(view, R.id.order_detail_pay_time, "field 'orderPayTime'");
    view = finder.findRequiredView(source, R.id.order_detail_connect_address, "field 'connectAddress'");
    target.connectAddress = finder.castView(view, R.id.order_detail_connect_address, "field 'connectAddress'");
    view = finder.findRequiredView(source, R.id.order_detail_connect_people, "field 'connectPeople'");
    target.connectPeople = finder.castView(view, R.id.order_detail_connect_people, "field 'connectPeople'");
    view = finder.findRequiredView(source, R.id.order_detail_connect_phone, "field 'connectPhone'");
    target.connectPhone = finder.castView(view, R.id.order_detail_connect_phone, "field 'connectPhone'");
    view = finder.findRequiredView(source, R.id.order_detail_create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.order_detail_create_time, "field 'createTime'");
    // This is also a plain View; only the whole block is referenced, so no narrower type is
    // needed.
    view = finder.findRequiredView(source, R.id.layout_reg_company, "field 'layoutRegCompany'");
    target.layoutRegCompany = view;
    view = finder.findRequiredView(source, R.id.order_detail_my_company_name, "field 'myCompanyName'");
    target.myCompanyName = finder.castView(view, R.id.order_detail_my_company_name, "field 'myCompanyName'");
    view = finder.findRequiredView(source, R.id.order_detail_my_company_name_beixuan_one, "field 'myCompanyNameBeiXuanOne'");
    target.myCompanyNameBeiXuanOne = finder.castView(view, R.id.order_detail_my_company_name_beixuan_one, "field 'myCompanyNameBeiXuanOne'");
    view = finder.findRequiredView(source, R.id.order_detail_my_company_name_beixuan_two, "field 'myCompanyNameBeiXuanTwo'");
    target.myCompanyNameBeiXuanTwo = finder.castView(view, R.id.order_detail_my_company_name_beixuan_two, "field 'myCompanyNameBeiXuanTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_my_company_address, "field 'myCompanyAddress'");
    target.myCompanyAddress = finder.castView(view, R.id.order_detail_my_company_address, "field 'myCompanyAddress'");
    view = finder.findRequiredView(source, R.id.order_detail_my_company_registeredCapital, "field 'myCompanyRegMoney'");
    target.myCompanyRegMoney = finder.castView(view, R.id.order_detail_my_company_registeredCapital, "field 'myCompanyRegMoney'");
    view = finder.findRequiredView(source, R.id.order_detail_my_company_partner, "field 'myCompanyPartners'");
    target.myCompanyPartners = finder.castView(view, R.id.order_detail_my_company_partner, "field 'myCompanyPartners'");
    // Both buttons are kept as plain View, because the activity only sets their visibility and
    // click listener.
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'phoneBtn'");
    target.phoneBtn = view;
    view = finder.findRequiredView(source, R.id.msg_btn, "field 'msgBtn'");
    target.msgBtn = view;
    // The five step labels are cast to TextView one by one. After bind returns, the activity
    // gathers them in this order into its five-slot progress array.
    view = finder.findRequiredView(source, R.id.progress1, "field 'orderProgress1'");
    target.orderProgress1 = finder.castView(view, R.id.progress1, "field 'orderProgress1'");
    view = finder.findRequiredView(source, R.id.progress2, "field 'orderProgress2'");
    target.orderProgress2 = finder.castView(view, R.id.progress2, "field 'orderProgress2'");
    view = finder.findRequiredView(source, R.id.progress3, "field 'orderProgress3'");
    target.orderProgress3 = finder.castView(view, R.id.progress3, "field 'orderProgress3'");
    view = finder.findRequiredView(source, R.id.progress4, "field 'orderProgress4'");
    target.orderProgress4 = finder.castView(view, R.id.progress4, "field 'orderProgress4'");
    view = finder.findRequiredView(source, R.id.progress5, "field 'orderProgress5'");
    target.orderProgress5 = finder.castView(view, R.id.progress5, "field 'orderProgress5'");
    view = finder.findRequiredView(source, R.id.parent_progress, "field 'parent_progress'");
    target.parent_progress = view;
    view = finder.findRequiredView(source, R.id.view_margin, "field 'view_margin'");
    target.view_margin = view;
    // The bottom buttons are cast to TextView because the activity both sets their text and reads
    // it back to pick an action.
    view = finder.findRequiredView(source, R.id.order_button_btn1, "field 'bottomBtn1'");
    target.bottomBtn1 = finder.castView(view, R.id.order_button_btn1, "field 'bottomBtn1'");
    view = finder.findRequiredView(source, R.id.order_button_btn2, "field 'bottomBtn2'");
    target.bottomBtn2 = finder.castView(view, R.id.order_button_btn2, "field 'bottomBtn2'");
    view = finder.findRequiredView(source, R.id.order_button_btn3, "field 'bottomBtn3'");
    target.bottomBtn3 = finder.castView(view, R.id.order_button_btn3, "field 'bottomBtn3'");
    view = finder.findRequiredView(source, R.id.order_button_btn4, "field 'bottomBtn4'");
    target.bottomBtn4 = finder.castView(view, R.id.order_button_btn4, "field 'bottomBtn4'");
    // This view is cast to LinearLayout to match the field type, so the layout must use that
    // container class under this id.
    view = finder.findRequiredView(source, R.id.order_information, "field 'orderLayout'");
    target.orderLayout = finder.castView(view, R.id.order_information, "field 'orderLayout'");
    // The finder uses only the id, so the title view lands in refundInfo whatever the field is
    // called.
    view = finder.findRequiredView(source, R.id.order_information_title, "field 'refundInfo'");
    target.refundInfo = finder.castView(view, R.id.order_information_title, "field 'refundInfo'");
    view = finder.findRequiredView(source, R.id.sure_time, "field 'sureTime'");
    target.sureTime = finder.castView(view, R.id.sure_time, "field 'sureTime'");
    // This is the last required lookup. If any earlier id is missing, bind stops there and the
    // fields after it stay unassigned.
    view = finder.findRequiredView(source, R.id.parent_data_tranfer, "field 'parent_data_tranfer'");
    target.parent_data_tranfer = view;
  }

  /**
   * Clears the same fields that bind set, dropping the activity's references to its views.
   * Listeners that were set on those views are left as they are. Any later code that reads these
   * fields gets null.
   */
  @Override public void unbind(T target) {
    target.layout_content = null;
    target.layout_loading = null;
    target.orderNoTv = null;
    target.allPrice = null;
    target.bussContent = null;
    target.combo = null;
    target.bussName = null;
    target.firstPrice = null;
    target.secondPrice = null;
    target.companyName = null;
    target.orderState = null;
    target.sendTime = null;
    target.logisticsNo = null;
    target.orderPayTime = null;
    target.connectAddress = null;
    target.connectPeople = null;
    target.connectPhone = null;
    target.createTime = null;
    target.layoutRegCompany = null;
    target.myCompanyName = null;
    target.myCompanyNameBeiXuanOne = null;
    target.myCompanyNameBeiXuanTwo = null;
    target.myCompanyAddress = null;
    target.myCompanyRegMoney = null;
    target.myCompanyPartners = null;
    target.phoneBtn = null;
    target.msgBtn = null;
    target.orderProgress1 = null;
    target.orderProgress2 = null;
    target.orderProgress3 = null;
    target.orderProgress4 = null;
    target.orderProgress5 = null;
    target.parent_progress = null;
    target.view_margin = null;
    target.bottomBtn1 = null;
    target.bottomBtn2 = null;
    target.bottomBtn3 = null;
    target.bottomBtn4 = null;
    target.orderLayout = null;
    target.refundInfo = null;
    target.sureTime = null;
    target.parent_data_tranfer = null;
  }
}
