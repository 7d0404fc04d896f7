/*
 * Connects UserInfoActivity's eleven view fields to views in its layout, and clears them again.
 * bind looks up each view by resource id in the source, casts it to the field's type and stores it
 * on the target. unbind sets the same fields to null, so the activity no longer holds the views.
 * bind must run before any of these fields is read.
 */
package com.torlador.app.view.activity.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlador.app.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, rather than returning null. The quoted
    // field description is used to name the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone'");
    // castView converts the view to the declared type of the target field, so the view type in the
    // layout must match that field's type.
    target.tvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'");
    view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
    target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
    view = finder.findRequiredView(source, R.id.Modify_head_img, "field 'modifyHead'");
    target.modifyHead = finder.castView(view, R.id.Modify_head_img, "field 'modifyHead'");
    view = finder.findRequiredView(source, R.id.Modify_phone, "field 'modifyPhone'");
    target.modifyPhone = finder.castView(view, R.id.Modify_phone, "field 'modifyPhone'");
    view = finder.findRequiredView(source, R.id.Modify_pass_word, "field 'modifyPassWord'");
    target.modifyPassWord = finder.castView(view, R.id.Modify_pass_word, "field 'modifyPassWord'");
    view = finder.findRequiredView(source, R.id.Modify_nick_name, "field 'modifyNickName'");
    target.modifyNickName = finder.castView(view, R.id.Modify_nick_name, "field 'modifyNickName'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.choose_take_Pic, "field 'takePic'");
    target.takePic = finder.castView(view, R.id.choose_take_Pic, "field 'takePic'");
    view = finder.findRequiredView(source, R.id.choose_load_Pic, "field 'loadPic'");
    target.loadPic = finder.castView(view, R.id.choose_load_Pic, "field 'loadPic'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancelbtn'");
    target.cancelbtn = finder.castView(view, R.id.cancel, "field 'cancelbtn'");
  }

  /**
   * Clears the same eleven fields that bind assigns, one for one. Any field bound above but left
   * out here would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvUserPhone = null;
    target.tvMerchantName = null;
    target.modifyHead = null;
    target.modifyPhone = null;
    target.modifyPassWord = null;
    target.modifyNickName = null;
    target.headImg = null;
    target.bottomLayout = null;
    target.takePic = null;
    target.loadPic = null;
    target.cancelbtn = null;
  }
}
